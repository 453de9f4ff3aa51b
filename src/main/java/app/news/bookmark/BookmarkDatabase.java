package app.news.bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The saved items in the app's database BOOKMARK2: table ST holds one row per bookmark (sid its shown
 * name, sname the item's id, cats its category or null), BMCAT the bookmark categories.
 */
public class BookmarkDatabase {
    public SQLiteDatabase database;
    private final Context context;

    public BookmarkDatabase(Context context) {
        this.context = context;
    }

    public void open() {
        database = context.openOrCreateDatabase("BOOKMARK2", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS ST(_id INTEGER PRIMARY KEY AUTOINCREMENT, sname TEXT, sid TEXT, date TEXT, url TEXT, type TEXT, cats TEXT);");
        database.execSQL("CREATE TABLE IF NOT EXISTS BMCAT(cat VARCHAR,count INT);");
    }

    public Cursor queryAll() {
        return database.rawQuery("SELECT * FROM ST", null);
    }

    public void insertBookmark(String title, String id, String date, String url, String type, String category) {
        ContentValues values = new ContentValues();
        values.put("sid", title);
        values.put("sname", id);
        values.put("date", date);
        values.put("url", url);
        values.put("type", type);
        values.put("cats", category);
        database.insert("ST", null, values);
    }

    public void deleteById(int id) {
        database.delete("ST", "_id=?", new String[]{String.valueOf(id)});
    }
}
