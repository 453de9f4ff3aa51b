package common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.soapx.Properties;

/**
 * The preference helper under the name the multi-thread download manager uses, and the store of its row
 * icons: PNG files in the app's assets under icons/, named by the key of a download's name; and the colour of
 * the browser's toolbar icons and texts (the setting "toolbarColor", read when the browser starts).
 */
public class Base64Utils extends Properties.Utils {
    public static int toolbarColor = Color.WHITE;

    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    /** The icon key of a name: its UTF-8 bytes in URL-safe Base64. */
    public static String encode(String name) {
        return Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static boolean exists(String fileName) throws IOException {
        return Arrays.asList(MainApplicationX.appContext.getAssets().list("icons")).contains(fileName);
    }

    public static Bitmap loadBitmap(String fileName) throws IOException {
        try (InputStream in = MainApplicationX.appContext.getAssets().open("icons/" + fileName)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
