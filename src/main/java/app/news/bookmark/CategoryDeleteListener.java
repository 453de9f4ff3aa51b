package app.news.bookmark;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

/** Deletes the chosen category of items from BMCAT; its bookmarks stay and are still listed under all bookmarks. */
public class CategoryDeleteListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String[] items;
    public final SQLiteDatabase database;

    public CategoryDeleteListener(Activity activity, String[] items, SQLiteDatabase database) {
        this.activity = activity;
        this.items = items;
        this.database = database;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        database.delete("BMCAT", "cat=?", new String[]{items[which]});
        Toast.makeText(activity, "Bookmark Category Deleted: " + items[which], Toast.LENGTH_SHORT).show();
    }
}
