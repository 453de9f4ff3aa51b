package app.ui;

import android.app.Activity;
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
        String selectedItem = items[which].toString();
        if (selectedItem.equals("Add New Category( + )")) {
            mxzone desa = activity;

            // prepare the alert box
            Activity currentActivity = mxzone.currentActivity;
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(desa);
            alertBuilder.setTitle("Create Bookmark Category");
            alertBuilder.setMessage("Enter New Bookmark Category Name");
            final EditText userInput = new EditText(desa);
            alertBuilder.setView(userInput);

            alertBuilder.setPositiveButton("OK", new AddCategoryListener(desa, userInput));
            alertBuilder.setNegativeButton("Cancel", new NoOpListener(desa));
            alertBuilder.show();
        } else if (selectedItem.equals("All Boomark Video")) {
            mxzone.loadBookmarks(this.activity, null);
        } else {
            mxzone.loadBookmarks(this.activity, selectedItem);
        }
    }
}
