/*
 * Reads saved thread rows back as ThreadInfo objects keyed by tag, and exposes its DownloadStore
 * so callers insert and update through the same helper; DbDownloadTask also locks on the dao
 * instance.
 */
package app.download.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ThreadDao {

    public static ThreadDao instance;
    public final DownloadStore store;

    public ThreadDao(Context context) {
        store = new DownloadStore(context);
    }

    public List<ThreadInfo> queryByTag(String tag) {
        ArrayList<ThreadInfo> list = new ArrayList<>();
        // Returns an empty list when no row carries this tag.
        Cursor cursor = store.helper.getReadableDatabase().rawQuery("select * from ThreadDM where tag = ?", new String[]{tag});
        while (cursor.moveToNext()) {
            ThreadInfo threadInfo = new ThreadInfo();
            // Columns are looked up by name, so the mapping holds whatever their order in the
            // table.
            threadInfo.threadId = cursor.getInt(cursor.getColumnIndex("id"));
            threadInfo.tag = cursor.getString(cursor.getColumnIndex("tag"));
            threadInfo.uri = cursor.getString(cursor.getColumnIndex("uri"));
            threadInfo.endPos = cursor.getLong(cursor.getColumnIndex("end"));
            threadInfo.startPos = cursor.getLong(cursor.getColumnIndex("start"));
            threadInfo.finished = cursor.getLong(cursor.getColumnIndex("finished"));
            list.add(threadInfo);
        }
        cursor.close();
        return list;
    }


}
