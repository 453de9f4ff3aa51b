/*
 * Stores download records in a local SQLite database with two tables, MT for music tracks and COM
 * for file records. Callers must call open first: it builds the inner helper and keeps one
 * writable database in the db field, which every insert and query then uses. Calling any other
 * method before open dereferences a null db. insertMusicTrack checks for a stored URL before
 * inserting and shows a toast either way, while insertFileRecord inserts with no check.
 * lastInsertId reads the last inserted row id from the same connection.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.R;

public class DownloadDatabase {
    public Context context;
    public SQLiteDatabase db;
    public DatabaseHelper helper;

    public DownloadDatabase(Context context) {
        this.context = context;
    }


    /**
     * Creates both tables when the database file is first created. onUpgrade is empty, so raising
     * the version number keeps the old schema unchanged.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            // The factory argument is ignored and null is passed on, so SQLite uses its default
            // cursor.
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table MT (_id integer primary key autoincrement, title text not null, t_url text not null,hurl integer,imgurl text not null);");
            db.execSQL("create table COM (_id integer primary key autoincrement, title text not null, t_url text not null,hurl integer,filename text not null,info text not null);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }


    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails, for instance
     * when a not-null column receives null.
     */
    public long insertFileRecord(String title, String t_url, String filename, String info, int hurl) {
        ContentValues newValues = new ContentValues();
        newValues.put("title", title);
        newValues.put("t_url", t_url);
        newValues.put("filename", filename);
        newValues.put("info", info);
        newValues.put("hurl", Integer.valueOf(hurl));
        return this.db.insert("COM", null, newValues);
    }


    // Returns 999 when a track with the same URL is already stored
    public long insertMusicTrack(String title, String t_url, String imgurl, int hurl) {

        ContentValues newValues = new ContentValues();

        // The lookup has to run before the insert. If any MT row already has this t_url, the
        // method stops, shows the already-listed toast and returns the 999 marker instead of a row
        // id.
        Cursor c = this.db.rawQuery("SELECT * FROM MT WHERE t_url=?", new String[]{String.valueOf(t_url)});
        boolean stored = c.moveToFirst();
        c.close();
        if (stored) {
            Toast.makeText(MainApplicationX.appContext,R.string.dm_already_listed,Toast.LENGTH_LONG).show();
            return 999;
        }
        newValues.put("title", title);
        newValues.put("t_url", t_url);
        newValues.put("imgurl", imgurl);
        newValues.put("hurl", Integer.valueOf(hurl));
        Toast.makeText(MainApplicationX.appContext,R.string.dm_added,Toast.LENGTH_LONG).show();

        return this.db.insert("MT", null, newValues);
    }


    public int lastInsertId() {
        // last_insert_rowid is tracked per connection, so it reflects only inserts made through
        // this db. It stays 0 when the query returns no row.
        Cursor cursor = this.db.rawQuery("select last_insert_rowid()", null);
        int newId = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    newId = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        return newId;
    }

    public DownloadDatabase open() {
        // Opens or creates the database named DM2 at schema version 1. getWritableDatabase
        // triggers onCreate the first time the file is made.
        this.helper = new DatabaseHelper(this.context, "DM2", null, 1);
        this.db = this.helper.getWritableDatabase();
        return this;
    }
}
