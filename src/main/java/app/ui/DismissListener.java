/*
 * Click handler that closes the given dialog when a view is tapped; the activity argument is
 * ignored.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import sylevo.music.cally.video.mxzone;

public class DismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissListener(mxzone activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
