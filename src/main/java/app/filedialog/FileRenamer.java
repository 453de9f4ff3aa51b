/*
 * Renames the file behind one FileInfo when the rename dialog reports a new name. It builds the
 * target path in the same parent folder, renames on disk, and tells the hub's FileOperations
 * listener about the changed paths. On success it updates the item and refreshes the list. On any
 * failure it shows an alert and returns false.
 */
package app.filedialog;

import android.app.AlertDialog;
import android.text.TextUtils;

import app.managerfvid.filemanager.FileViewInteractionHub;
import app.managerfvid.filemanager.Util;

import explorer.core.FileInfo;
import explorer.core.FileOperations;

import java.io.File;

import sylevo.music.cally.video.R;

public class FileRenamer implements RenameDialog.RenameListener {

    public final FileViewInteractionHub hub;
    public final FileInfo item;

    public FileRenamer(FileViewInteractionHub hub, FileInfo item) {
        this.hub = hub;
        this.item = item;
    }

    @Override
    public boolean onRename(String name) {
        // Null and "" both count as empty here; this returns false at once, with no failure alert.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        FileOperations operations = hub.fileOperations;
        boolean renamed = false;
        if (item != null && name != null) {
            File file = new File(item.filePath);
            String path = item.filePath;
            // For "/sdcard/a.txt" the index is 7 and the parent is "/sdcard"; a path with no slash
            // gets "" as its parent.
            int lastIndexOf = path.lastIndexOf('/');
            // New name goes into the same parent folder
            String newPath = Util.joinPath(lastIndexOf != -1 ? path.substring(0, lastIndexOf) : "", name);
            // Read before renaming, because after a successful rename nothing exists at the old
            // path and isFile would report false.
            boolean isFile = file.isFile();
            try {
                renamed = file.renameTo(new File(newPath));
                if (renamed) {
                    if (isFile) {
                        operations.listener.onFileChanged(item.filePath);
                    }
                    operations.listener.onFileChanged(newPath);
                    item.filePath = newPath;
                }
            } catch (SecurityException e) {
                // A denied rename is handled like any other failed rename.
                renamed = false;
            }
        }
        // RenameDialog uses this false result to decide not to call dismiss itself.
        if (!renamed) {
            // File not renamed.
            new AlertDialog.Builder(hub.context)
                    .setMessage(hub.context.getString(R.string.fm_rename_failed))
                    .setPositiveButton(R.string.fm_ok, null)
                    .create().show();
            return false;
        }
        // File renamed.
        item.fileName = name;
        // The item's path and name are set before the list host is told to redraw.
        hub.fileListHost.onDataChanged();
        return true;
    }
}
