/*
 * Builds a list of storage root directories by merging a primary source with secondary storage
 * entries. The primary source is the emulated storage target when StoragePaths provides one.
 * Otherwise it is the external files directory roots on API 23 and up, or primary or existing
 * candidate paths below that. Every entry passes through one HashSet, so duplicates collapse and
 * the returned order is unspecified.
 */
package app.config;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import common.storage.StoragePaths;
import common.util.text.helper.TextHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.soapx.Properties;

public class StorageDirs {
    /**
     * The result is never null; it may be empty if no source yields a path.
     */
    public static String[] getStorageDirs(Context context) {
        String[] secondaryDirs;
        String emulatedTarget = StoragePaths.emulatedStorageTarget;
        HashSet dirs = new HashSet();
        if (!TextUtils.isEmpty(emulatedTarget)) {
            String[] split = Environment.getExternalStorageDirectory().getAbsolutePath().split(File.separator);
            // For "/storage/emulated/0" the last segment is "0", which is all digits, so the
            // result becomes emulatedTarget + "/0". A non-numeric last segment is dropped.
            String lastSegment = split[split.length - 1];
                if (TextUtils.isEmpty(lastSegment) || !TextUtils.isDigitsOnly(lastSegment)) {
                    lastSegment = "";
                }
           // A numeric last path segment is appended to the emulated storage target
           dirs.add(!TextUtils.isEmpty(lastSegment) ? TextHelper.concatTriple(emulatedTarget, File.separator, lastSegment) : emulatedTarget);
        }
        else {
            HashSet mounts = new HashSet();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // getExternalFilesDirs can hold null entries for unavailable volumes, hence the
                // null check.
                for (File file : context.getExternalFilesDirs(null)) {
                    if (file != null) {
                        String absolutePath = file.getAbsolutePath();
                        // Cuts each path at "Android/data", so
                        // ".../emulated/0/Android/data/pkg/files" becomes ".../emulated/0/" with a
                        // trailing separator. This relies on the substring being present: indexOf
                        // returning -1 would make substring throw.
                        mounts.add(absolutePath.substring(0, absolutePath.indexOf("Android/data")));
                    }
                }
            }
            else {
                String primaryPath = StoragePaths.primaryStorage;
                if (android.text.TextUtils.isEmpty(primaryPath)) {
                    ArrayList existing = new ArrayList();
                    // Only candidate paths that currently exist on disk are kept.
                    for (String path : StoragePaths.candidatePaths) {
                        if (new File(path).exists()) {
                            existing.add(path);
                        }
                    }
                  mounts.addAll(existing);
                }
                else {
                    mounts.add(primaryPath);
                }
            }
            dirs.addAll(mounts);
        }
        String secondary = StoragePaths.secondaryStorage;

        if (!TextUtils.isEmpty(secondary)) {
            // Secondary storage is one string of paths joined by the path separator, which is ":"
            // on Android.
            secondaryDirs = secondary.split(File.pathSeparator);
        }
        else {
            secondaryDirs = new String[0];
        }
        Collections.addAll(dirs, secondaryDirs);
        // The array follows HashSet iteration order, not insertion order.
        return (String[]) dirs.toArray(new String[dirs.size()]);
    }


    /**
     * The fallback is the external storage root plus "/Download_DM", evaluated once at class
     * initialisation.
     */
    public static  String downloadPath=Properties.Utils.getStringPref( MainApplicationX.appContext,"set_loc_path",Environment.getExternalStorageDirectory().getPath()+"/Download_DM");
}
