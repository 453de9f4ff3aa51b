/*
 * Wraps the database helper and inserts new thread rows into ThreadDM; ThreadDao and
 * DbDownloadTask reach the public helper field directly for reads and updates.
 */
package app.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DownloadStore {

    public DownloadDbHelper helper;

    public DownloadStore(Context context) {
        helper = new DownloadDbHelper(context);
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public void insertThread(ThreadInfo threadInfo) {
        String sql = "insert into ThreadDM(id, tag, uri, start, end, finished) values(?, ?, ?, ?, ?, ?)";
        // Arguments follow the column order of the insert: threadId goes to id, startPos to start
        // and endPos to end.
        Object[] args = {threadInfo.threadId, threadInfo.tag, threadInfo.uri,
                threadInfo.startPos, threadInfo.endPos, threadInfo.finished};
        getDatabase().execSQL(sql, args);
    }

}
