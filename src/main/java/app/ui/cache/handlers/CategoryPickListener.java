/*
 * Dialog item listener that bookmarks the ControlBARSet's current vid, date and url with type
 * "music" under the picked category label. It then raises that category's count in the BMCAT table
 * and confirms with a toast. The label "Main Category(None)" is saved with a null category; any
 * other label is saved as is.
 */
package app.ui.cache.handlers;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import sylevo.music.cally.video.luxz.zone.ControlBARSet;

public class CategoryPickListener implements DialogInterface.OnClickListener {

    public final String category;
    public final Cursor cursor;
    public final CharSequence[] cats;
    public final ControlBARSet controlBar;

    public CategoryPickListener(ControlBARSet controlBARSet, CharSequence[] cats, String category, Cursor cursor) {
        controlBar = controlBARSet;
        this.cats = cats;
        this.category = category;
        this.cursor = cursor;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        String selectionArg = this.cats[item].toString();

        if (selectionArg.equals("Main Category(None)")) {
            controlBar.bookmarkHelper.insertBookmark(this.category, controlBar.vid, controlBar.date, controlBar.url, "music", null);

        } else {
            controlBar.bookmarkHelper.insertBookmark(this.category, controlBar.vid, controlBar.date, controlBar.url, "music", selectionArg);
        }
        // The count comes from column 1 of the chosen category's row and must parse as an integer;
        // for example, "4" is written back as "5". The UPDATE matches the chosen label.
        if (this.cursor.moveToPosition(item - 1)) {
            int newcount = Integer.parseInt(this.cursor.getString(1)) + 1;
            this.controlBar.database.execSQL("UPDATE BMCAT SET count=? WHERE cat=?", new Object[]{String.valueOf(newcount), selectionArg});
        }
        Toast.makeText(controlBar, "Bookmark Added" + " Category:" + selectionArg, Toast.LENGTH_SHORT).show();

    }
}
