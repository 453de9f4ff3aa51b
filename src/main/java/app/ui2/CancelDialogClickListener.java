/*
 * Dialog button handler that cancels the dialog it is attached to; cancel also runs any cancel
 * listener set on that dialog.
 */
package app.ui2;

import android.content.DialogInterface;

import sylevo.music.cally.video.soapx.BrowserActivity;

public class CancelDialogClickListener implements DialogInterface.OnClickListener {

    public CancelDialogClickListener(BrowserActivity host) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
