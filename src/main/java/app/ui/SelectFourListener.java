/*
 * Dialog button handler that casts the spinner's selected item id to int, passes it with the fixed
 * value 4 to activity.applyLayoutManager, then closes the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import sylevo.music.cally.video.mxzone;

public class SelectFourListener implements View.OnClickListener {

    public final Spinner spinner;
    public final mxzone activity;
    public final Dialog dialog;

    public SelectFourListener(mxzone activity, Spinner spinner, Dialog dialog) {
        this.spinner = spinner;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int selectedPosition = (int) spinner.getSelectedItemId();
        activity.applyLayoutManager(4,selectedPosition);
        // Dismissal comes last, so an exception thrown by applyLayoutManager leaves the dialog
        // open.
        dialog.dismiss();
    }
}
