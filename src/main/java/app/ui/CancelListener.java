/*
 * Dialog button handler that cancels the dialog it belongs to; the activity argument is accepted
 * but not stored.
 */
package app.ui;

import android.content.DialogInterface;

import sylevo.music.cally.video.mxzone;

public class CancelListener implements DialogInterface.OnClickListener {

    public CancelListener(mxzone activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
