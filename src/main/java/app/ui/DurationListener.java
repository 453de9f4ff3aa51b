/*
 * On click, passes the spinner's selected item id to the activity's applyLayoutManager along with
 * a fixed first argument of 9, then closes the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import sylevo.music.cally.video.mxzone;

public class DurationListener implements View.OnClickListener {

    public final mxzone activity;
    public final Spinner spinner;
    public final Dialog dialog;

    public DurationListener(mxzone activity, Spinner spinner, Dialog dialog) {
        this.activity = activity;
        this.spinner = spinner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With nothing selected, getSelectedItemId returns AdapterView.INVALID_ROW_ID
        // (Long.MIN_VALUE), which the int cast below turns into 0.
        long itemId = spinner.getSelectedItemId();
        activity.applyLayoutManager(9, (int) itemId);
        dialog.dismiss();
    }
}
