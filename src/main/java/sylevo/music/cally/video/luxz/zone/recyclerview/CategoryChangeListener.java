/*
 * Opens a dialog for moving one bookmark to another category. It reads the category names and
 * counts from the BMCAT table of the BOOKMARK2 database. It then hands that list, the counts, the
 * bookmark id and the open database to CategoryRenameListener, which acts on the entry the user
 * picks.
 */
package sylevo.music.cally.video.luxz.zone.recyclerview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.news.bookmark.CategoryRenameListener;

import java.util.ArrayList;

public class CategoryChangeListener implements DialogInterface.OnClickListener {
    public final ItemClickListener itemClickListener;
    public final int itemId;

    public CategoryChangeListener(ItemClickListener itemClickListener, int itemId) {
        this.itemClickListener = itemClickListener;
        this.itemId = itemId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view owner = itemClickListener.owner;
        int _id = itemId;
        SQLiteDatabase myDb = owner.openOrCreateDatabase("BOOKMARK2", owner.MODE_PRIVATE, null);
        // All four tables are created if absent, so the BMCAT query below works even before any
        // category has been saved.
        myDb.execSQL("CREATE TABLE IF NOT EXISTS BMCAT(cat VARCHAR,count INT);");
        myDb.execSQL("CREATE TABLE IF NOT EXISTS HISTORY(name TEXT,json TEXT,date TEXT);");
        myDb.execSQL("CREATE TABLE IF NOT EXISTS Channel(name TEXT,url TEXT,des TEXT,img TEXT);");
        myDb.execSQL("CREATE TABLE IF NOT EXISTS TikTokC(uid TEXT,name TEXT,type TEXT,url TEXT,img TEXT,date TEXT);");
        ArrayList<String> arrayList= new ArrayList<>();
        ArrayList<String> coList= new ArrayList<>();

        // A leading entry with count 0 keeps arrayList and coList aligned, so dialog row i matches
        // coList index i, and the real categories start at index 1.
        arrayList.add("All Boomark Video");
        coList.add("0");
        String query = "SELECT * FROM BMCAT";
        Cursor cursor = myDb.rawQuery(query, null);
        cursor.getCount();
        while (cursor.moveToNext()) {
            arrayList.add(cursor.getString(0));
            coList.add(cursor.getString(1));
        }
        cursor.close();
        String itemsListDialog[] = arrayList.toArray(new String[arrayList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
        builder.setTitle("Change BookMark Category");
        // myDb is left open here because CategoryRenameListener receives it to apply the chosen
        // change.
        builder.setItems(itemsListDialog,new CategoryRenameListener(owner,itemsListDialog,coList,_id,myDb));

        AlertDialog alert = builder.create();
        alert.show();
        // show returns at once, so this requery runs as soon as the dialog appears, not after a
        // category is chosen.
        itemClickListener.owner.cursor.requery();
    }
}
