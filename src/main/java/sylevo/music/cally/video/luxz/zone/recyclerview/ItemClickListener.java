/*
 * Handles a tap on a bookmark row. It reads the row's _id from the list's cursor, then shows a
 * dialog whose three buttons delete the bookmark, change its category or edit its sid. Each
 * button's listener receives this object and that id.
 */
package sylevo.music.cally.video.luxz.zone.recyclerview;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final view owner;

    public ItemClickListener(view owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // To know which Item the user clicked
                    // we need to get some info from the underlying Database
                    Cursor cr = (Cursor)parent.getItemAtPosition(position);
                    int _id = cr.getInt(cr.getColumnIndex("_id"));

				AlertDialog.Builder alert = new AlertDialog.Builder(owner);
				alert.setTitle("Delete?");
				// Only the positive button changes data at once; the neutral and negative buttons
				// open further dialogs.
				alert.setPositiveButton("OK", new DeleteListener(this, _id));
				alert.setNeutralButton("Change Category", new CategoryChangeListener(this,_id) );

				alert.setNegativeButton("edit", new EditDialogListener(this, _id));
				alert.show();
    }
}
