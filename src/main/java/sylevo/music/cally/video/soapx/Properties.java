package sylevo.music.cally.video.soapx;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import app.download.notify.UpgradeProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's preference helper over the default SharedPreferences, with the values the players and the
 * video cache share.
 */
public class Properties {
    /** How far the browser's top bar slides up to hide: its height in pixels. */
    public static int count;

    public static class Utils {
        /** Buffered share of the current video, 0 to 100. */
        public static int level;
        /** Which player's width a swipe is measured against: 1 FragSuperPlayer, 2 TSuperPlayer, else SuperVideoPlayer. */
        public static int limit;
        /** The player's height in pixels, the divisor of a vertical swipe. */
        public static int offset;
        /** The address of the video that is playing, and its cached copy. */
        public static String videoUrl;
        public static String localPath;

        private static SharedPreferences prefs(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }

        public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
            return prefs(context).getBoolean(key, defaultValue);
        }

        public static void setBooleanPref(Context context, String key, boolean value) {
            prefs(context).edit().putBoolean(key, value).apply();
        }

        public static String getStringPref(Context context, String key, String defaultValue) {
            return prefs(context).getString(key, defaultValue);
        }

        /** The stored value, or null when the key is unset. */
        public static String getStringPrefOrNull(Context context, String key) {
            return getStringPref(context, key, null);
        }

        public static void setStringPref(Context context, String key, String value) {
            prefs(context).edit().putString(key, value).apply();
        }

        public static void setIntPref(Context context, String key, int value) {
            prefs(context).edit().putInt(key, value).apply();
        }

        public static float dpToPixels(Context context, float dp) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }

        /** Deletes everything inside dir; dir itself stays. */
        public static void clearDir(File dir) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    clearDir(child);
                    child.delete();
                }
            }
        }

        /** Copies a file; true when the whole file was copied. */
        public static boolean copyFile(String sourcePath, String targetPath) {
            try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(targetPath)) {
                copy(in, out, -1, null);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Downloads the new version's APK into the app's download folder on a worker thread, showing its
         * progress through UpgradeProgressListener, which offers to install it when it is complete.
         */
        public static void downloadNewVersion(final Activity activity, final String url) {
            final UpgradeProgressListener listener = new UpgradeProgressListener(activity);
            listener.onStarted();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new java.io.IOException("HTTP " + connection.getResponseCode());
                        }
                        String name = url.substring(url.lastIndexOf('/') + 1);
                        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name.isEmpty() ? "update.apk" : name);
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            copy(in, out, connection.getContentLength(), listener);
                        }
                        listener.onComplete(file.getPath());
                    } catch (Exception e) {
                        listener.onFailed();
                    }
                }
            }).start();
        }

        /** Copies in to out, reporting (copied, total, kbps) to the listener when there is one. */
        private static void copy(InputStream in, OutputStream out, int total, UpgradeProgressListener listener) throws java.io.IOException {
            byte[] buffer = new byte[8192];
            long start = System.currentTimeMillis();
            int copied = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                copied += n;
                if (listener != null && total > 0) {
                    long millis = Math.max(1, System.currentTimeMillis() - start);
                    listener.onProgress(copied, total, (int) (copied * 8L / millis));
                }
            }
        }
    }

    /** The same helper under the name some callers use. */
    public static class Preferences extends Utils {
    }
}
