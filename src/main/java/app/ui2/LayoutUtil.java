package app.ui2;

import android.app.Activity;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.BrowserActivity;

/** Measures of the browser's top bar, and small helpers of the pages' downloads. */
public class LayoutUtil {
    private static final Pattern FILE_NAME = Pattern.compile("filename\\*?=(?:[\\w-]+'[\\w-]*')?\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);

    /** Where the bar and the content start: the browser lays them out from the top of its window. */
    public static int topInset() {
        return 0;
    }

    public static int getOffset() {
        return topInset();
    }

    /** The top bar's height in pixels. */
    public static int getBarHeight() {
        return BrowserActivity.activity.getResources().getDimensionPixelSize(R.dimen.browser_bar_height);
    }

    public static int panelHeight() {
        return getBarHeight();
    }

    /** The file name of a Content-Disposition header, or null when it names none. */
    public static String getFileName(String contentDisposition) {
        Matcher m = FILE_NAME.matcher(String.valueOf(contentDisposition));
        return m.find() ? m.group(1).trim() : null;
    }

    public static void showToast(int resId, Activity activity) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }
}
