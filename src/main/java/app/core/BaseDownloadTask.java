package app.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.DownloadConfig;
import app.download.db.ThreadInfo;
import app.storage.IoUtils;
import fvid.application.activity.ui.activity.XX;

/**
 * One thread of a download: fetches the bytes of its ThreadInfo from the download's address into the
 * download's file, keeps the thread's progress in threadInfo.finished and reports to its callback. The
 * subclasses choose the request headers, the answer code taken as success, where writing starts and
 * whether the progress is saved.
 */
public abstract class BaseDownloadTask implements Runnable {

    /** What a download hears from its threads, on the threads' own workers. */
    public interface TaskCallback {
        void onProgress(long bytes);

        void onPaused();

        void onCompleted();

        void onFailed(Exception e);
    }

    public final DownloadConfig config;
    public final ThreadInfo threadInfo;
    public final TaskCallback callback;
    /** Set to stop the thread after its current buffer; it then saves its progress and reports onPaused. */
    public volatile boolean paused;

    public BaseDownloadTask(DownloadConfig config, ThreadInfo threadInfo, TaskCallback callback) {
        this.config = config;
        this.threadInfo = threadInfo;
        this.callback = callback;
    }

    public abstract RandomAccessFile openFile(File path, String name, long startPos) throws IOException;

    public abstract Map<String, String> buildHeaders(ThreadInfo threadInfo);

    public abstract String getName();

    public abstract void ensureThread(ThreadInfo threadInfo);

    public abstract void updateProgress(ThreadInfo threadInfo);

    public abstract int getSuccessCode();

    @Override
    public void run() {
        HttpURLConnection connection = null;
        InputStream in = null;
        RandomAccessFile file = null;
        try {
            ensureThread(threadInfo);
            connection = (HttpURLConnection) new URL(threadInfo.uri).openConnection();
            if (XX.userAgent != null) {
                connection.setRequestProperty("User-Agent", XX.userAgent);
            }
            Map<String, String> headers = buildHeaders(threadInfo);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (connection.getResponseCode() != getSuccessCode()) {
                throw new IOException(getName() + ": HTTP " + connection.getResponseCode() + " for " + threadInfo.uri);
            }
            in = connection.getInputStream();
            file = openFile(config.dir, config.name, threadInfo.startPos + threadInfo.finished);
            byte[] buffer = new byte[8192];
            for (int n; !paused && (n = in.read(buffer)) != -1; ) {
                file.write(buffer, 0, n);
                threadInfo.finished += n;
                callback.onProgress(n);
            }
            updateProgress(threadInfo);
            if (paused) {
                callback.onPaused();
            } else {
                callback.onCompleted();
            }
        } catch (Exception e) {
            updateProgress(threadInfo);
            callback.onFailed(e);
        } finally {
            try {
                IoUtils.closeSafely(in);
                IoUtils.closeSafely(file);
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
