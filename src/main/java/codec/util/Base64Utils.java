package codec.util;

import android.app.Activity;

import com.cgfay.video.bean.UTIL1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/** The short-video player's helpers: the form field "data" before its Base64, and the watermark of a shared video. */
public class Base64Utils {
    /** The text as the server reads it: UTF-8 bytes. */
    public static byte[] encode(String text) throws UnsupportedEncodingException {
        return text.getBytes("UTF-8");
    }

    /** Writes the app's logo (asset img1.png) to <cache>/img/gdxlib.png, the watermark that a shared video gets. */
    public static void prepare(Activity activity) {
        File file = new File(UTIL1.getCachePath(activity) + "/img/gdxlib.png");
        file.getParentFile().mkdirs();
        try (InputStream in = activity.getAssets().open("img1.png"); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // no watermark file: the editor reports the failure
        }
    }
}
