/*
 * Resumable download task that stores each thread's progress in ThreadDM and requests only the
 * bytes still missing. ensureThread adds a row the first time a thread is seen, updateProgress
 * rewrites its finished count, and buildHeaders turns the stored range and progress into an HTTP
 * Range header. The insert and the update both lock on the shared dao, so tasks given the same dao
 * do not run them at once.
 */
package app.download.task;

import android.database.Cursor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import app.DownloadConfig;
import app.core.BaseDownloadTask;
import app.download.db.ThreadDao;
import app.download.db.ThreadInfo;

public class DbDownloadTask extends BaseDownloadTask {

    public ThreadDao dao;

    public DbDownloadTask(DownloadConfig config, ThreadInfo threadInfo, ThreadDao dao, TaskCallback callback) {
        super(config, threadInfo, callback);
        this.dao = dao;
    }

    @Override
    public RandomAccessFile openFile(File path, String name, long startPos) throws IOException {
        File downloadFile = new File(path, name);
        // Mode rwd writes every change to file content straight to the storage device; the pointer
        // then moves to the given startPos.
        RandomAccessFile threadFile = new RandomAccessFile(downloadFile, "rwd");
        threadFile.seek(startPos);
        return threadFile;
    }

    @Override
    public Map<String, String> buildHeaders(ThreadInfo threadInfo) {
        Map<String, String> headers = new HashMap<>();
        // Example: startPos 1000, finished 200 and endPos 1999 give bytes=1200-1999; the end is
        // inclusive in HTTP ranges.
        long start = threadInfo.startPos + threadInfo.finished;
        long end = threadInfo.endPos;
        headers.put("Range", "bytes=" + (start) + "-" + end);
        return headers;
    }

    @Override
    public String getName() {
        return DbDownloadTask.class.getSimpleName();
    }

    @Override
    public void ensureThread(ThreadInfo threadInfo) {
        // The existence check runs outside the lock; only the insert is synchronized
        Cursor cursor = dao.store.helper.getReadableDatabase()
                .rawQuery("select * from ThreadDM where tag = ? and id = ?",
                        new String[]{threadInfo.tag, "" + threadInfo.threadId});
        // An existing row keeps its stored finished value; only a missing one is inserted.
        boolean exists = cursor.moveToNext();
        cursor.close();
        if (!exists) {
            synchronized (dao) {
                dao.store.insertThread(threadInfo);
            }
        }
    }

    @Override
    public void updateProgress(ThreadInfo threadInfo) {
        synchronized (dao) {
            dao.store.getDatabase().execSQL("update ThreadDM set finished = ? where tag = ? and id = ? ",
                    new Object[]{threadInfo.finished, threadInfo.tag, threadInfo.threadId});
        }
    }

    @Override
    public int getSuccessCode() {
        // 206 Partial Content is the expected reply to a Range request.
        return HttpURLConnection.HTTP_PARTIAL;
    }


}
