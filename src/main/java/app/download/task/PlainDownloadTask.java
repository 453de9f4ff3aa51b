/*
 * Single-pass download with no persistence: it ignores startPos, sends no extra headers and
 * records no progress, so each run fetches the whole resource into the file from byte 0.
 */
package app.download.task;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Map;

import app.DownloadConfig;
import app.core.BaseDownloadTask;
import app.download.db.ThreadInfo;

public class PlainDownloadTask extends BaseDownloadTask {
    public PlainDownloadTask(DownloadConfig config, ThreadInfo threadInfo, TaskCallback callback) {
        super(config, threadInfo, callback);
    }

    @Override
    public RandomAccessFile openFile(File path, String name, long startPos) throws IOException {
        File downloadFile = new File(path, name);
        RandomAccessFile threadFile = new RandomAccessFile(downloadFile, "rwd");
        // Writes from the start of the file whatever startPos is passed.
        threadFile.seek(0);
        return threadFile;
    }

    @Override
    public void ensureThread(ThreadInfo threadInfo) {

    }

    @Override
    public void updateProgress(ThreadInfo threadInfo) {

    }

    @Override
    public String getName() {
        return PlainDownloadTask.class.getSimpleName();
    }

    @Override
    public Map<String, String> buildHeaders(ThreadInfo threadInfo) {
        // Null means no Range header, so the server is expected to send the full body with 200 OK.
        return null;
    }

    @Override
    public int getSuccessCode() {
        return HttpURLConnection.HTTP_OK;
    }
}
