package app.download.notify;

import android.content.Context;
import android.database.Cursor;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: a fresh manager, download folder and FileProvider roots for each test (Robolectric gives each
 * test new folders, while statics stay).
 */
public final class Downloads {

    public static void reset() throws Exception {
        Field instance = DownloadManager3.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        Context context = RuntimeEnvironment.getApplication();
        DownloadManager2.savePath = DownloadManager2.defaultDir = DownloadManager2.downloadDir = context.getExternalFilesDir("downloads").getPath();
    }

    public static DownloadManager3 manager() {
        return DownloadManager3.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The state stored in the file's row, or null without a row. */
    public static String state(String filename) {
        try (Cursor c = manager().dbHelper.getReadableDatabase().query("download", new String[]{"downloadState"}, "filename=?", new String[]{filename}, null, null, null)) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    /** A listener that holds the download at its first progress report until release is counted down. */
    public static class Hold implements ProgressListener {
        public final CountDownLatch release = new CountDownLatch(1);
        public volatile String last = "";

        @Override
        public void onProgress(int progress, int total, int speed) {
            last = "progress";
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onComplete(String path) {
            last = "complete";
        }

        @Override
        public void onFailed() {
            last = "failed";
        }

        @Override
        public void onPaused() {
            last = "paused";
        }

        @Override
        public void onStopped() {
            last = "stopped";
        }

        @Override
        public void onStarted() {
            last = "started";
        }
    }

    private Downloads() {
    }
}
