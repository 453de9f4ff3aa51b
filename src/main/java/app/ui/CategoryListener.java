/*
 * Reacts to a pick in a list of bookmark categories. One fixed entry opens a dialog for creating a
 * category, another loads bookmarks with a null category, and any other entry loads bookmarks by
 * its own label text.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import sylevo.music.cally.video.mxzone;

public class CategoryListener implements DialogInterface.OnClickListener {

    public final mxzone activity;
    public final CharSequence[] items;

    public CategoryListener(mxzone activity, CharSequence[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the tapped row, so items must be the same array the list dialog
        // was built from, in the same order.
        String selectedItem = items[which].toString();
        if (selectedItem.equals("Add New Category( + )")) {
            // prepare the alert box
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            alertBuilder.setTitle("Create Bookmark Category");
            alertBuilder.setMessage("Enter New Bookmark Category Name");
            final EditText userInput = new EditText(activity);
            alertBuilder.setView(userInput);

            // OK inserts whatever was typed into userInput through AddCategoryListener, while
            // Cancel gets a handler that does nothing.
            alertBuilder.setPositiveButton("OK", new AddCategoryListener(activity, userInput));
            alertBuilder.setNegativeButton("Cancel", new NoOpListener(activity));
            alertBuilder.show();
        } else if (selectedItem.equals("All Boomark Video")) {
            // This entry passes null to loadBookmarks, while every other entry passes its own
            // label as the category.
            mxzone.loadBookmarks(this.activity, null);
        } else {
            mxzone.loadBookmarks(this.activity, selectedItem);
        }
    }
}
