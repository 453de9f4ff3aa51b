/*
 * Handles the OK button of the new-category dialog. It reads the typed name, inserts it as a row
 * into the BMCAT table of the activity's database, and reports success or failure with a toast.
 */
package app.ui;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.widget.EditText;

import sylevo.music.cally.video.mxzone;

public class AddCategoryListener implements DialogInterface.OnClickListener {

    public final mxzone activity;
    public final EditText input;

    public AddCategoryListener(mxzone activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String categoryName = input.getText().toString();
        try {
            // The name is bound as a query argument rather than spliced into the SQL, so quotes in
            // it cannot break the statement. Any SQLiteException raised by the insert is caught
            // below and only produces a toast.
            activity.database.execSQL("INSERT INTO BMCAT VALUES(?,'0');", new Object[]{categoryName});
            activity.showToast("Successfully Added Category:, " + categoryName + "!");
        } catch (SQLiteException e) {
            activity.showToast("Category not added: " + categoryName);
        }
    }

}
