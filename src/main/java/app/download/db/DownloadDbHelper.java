/*
 * Creates and versions the local SQLite database that holds per-thread download progress in one
 * ThreadDM table. SQLiteOpenHelper calls onCreate on first open and onUpgrade when the stored
 * version is lower than the one passed here.
 */
package app.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
    public DownloadDbHelper(Context context) {
        // Version 1 with no cursor factory; raising this number makes the next open run onUpgrade.
        super(context, "MTdownload.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table ThreadDM(" +
                "_id integer primary key autoincrement, " +
                "id integer, " +
                "tag text, " +
                "uri text, " +
                "start long, " +
                "end long, " +
                "finished long" +
                ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table first discards every saved progress row; the recreated table matches
        // the one onCreate builds.
        String sql = "drop table if exists ThreadDM";
        db.execSQL(sql);
        String sql1 = "create table ThreadDM(" +
                "_id integer primary key autoincrement, " +
                "id integer, " +
                "tag text, " +
                "uri text, " +
                "start long, " +
                "end long, " +
                "finished long" +
                ")";
        db.execSQL(sql1);
    }
}
