/*
 * Click handler that dismisses the dialog given at construction; the mxzone argument is accepted
 * but not stored.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import sylevo.music.cally.video.mxzone;

public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(mxzone context, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
