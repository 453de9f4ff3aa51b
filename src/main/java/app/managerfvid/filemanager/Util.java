/*
 * Small formatting helpers of the file list: joining paths, titling the selection's action mode,
 * and turning sizes and timestamps into row text.
 */
package app.managerfvid.filemanager;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.ActionMode;

import java.io.File;
import java.util.Date;
import java.util.Locale;

import sylevo.music.cally.video.R;

public class Util {

    public static String joinPath(String dir, String name) {
        // Adds a separator only when dir lacks one, e.g. "/sdcard" and "a.mp3" give
        // "/sdcard/a.mp3", and so does "/sdcard/".
        return dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
    }

    /** Titles the selection's action mode with the count of selected files. */
    public static void updateActionModeTitle(ActionMode mode, Context context, int count) {
        if (mode != null) {
            mode.setTitle(context.getString(R.string.fm_selected, count));
        }
    }

    /** The size in the largest unit that keeps it at least 1, e.g. 1536 gives "1.5 KB". */
    public static String humanReadableSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until under 1024 or at TB, e.g. 5242880 gives "5.0 MB"; sizes under 1024
        // print as whole bytes, e.g. "512 B".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    public static String formatDate(Context context, long time) {
        Date date = new Date(time);
        // Uses the device's own date and time formats, joined by a space.
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }
}
