/*
 * Handles a choice in the category picker of a bookmark. It stores the chosen category on that
 * bookmark's row in ST, raises the chosen category's count in BMCAT, and reloads the bookmark
 * screen's cursor so the list shows the change.
 */
package app.news.bookmark;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.util.ArrayList;

import sylevo.music.cally.video.luxz.zone.recyclerview.view;

/**
 * Moves bookmark bookmarkId to the chosen category of items, whose first entry stands for no category, and
 * counts it there; counts holds each category's count at the same index as items.
 */
public class CategoryRenameListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String[] items;
    public final ArrayList<String> counts;
    public final int bookmarkId;
    public final SQLiteDatabase database;

    public CategoryRenameListener(Activity activity, String[] items, ArrayList<String> counts, int bookmarkId, SQLiteDatabase database) {
        this.activity = activity;
        this.items = items;
        this.counts = counts;
        this.bookmarkId = bookmarkId;
        this.database = database;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContentValues values = new ContentValues();
        // Index 0 clears the category by storing null in cats; any other index stores that
        // category's name.
        values.put("cats", which == 0 ? null : items[which]);
        database.update("ST", values, "_id=?", new String[]{String.valueOf(bookmarkId)});
        // Only a real category is counted; choosing no category changes no count.
        if (which > 0) {
            // The new count is one more than the stored string, e.g. "3" becomes "4"; counts must
            // hold integers at the same indices as items, or parseInt throws.
            database.execSQL("UPDATE BMCAT SET count=? WHERE cat=?", new Object[]{String.valueOf(Integer.parseInt(counts.get(which)) + 1), items[which]});
        }
        // Only the bookmark list screen has a cursor to reload; on any other activity the list is
        // not refreshed.
        if (activity instanceof view) {
            ((view) activity).cursor.requery();
        }
        Toast.makeText(activity, "Bookmark Category Changed: " + items[which], Toast.LENGTH_SHORT).show();
    }
}
