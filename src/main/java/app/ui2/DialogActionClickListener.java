package app.ui2;

import android.content.DialogInterface;

import sylevo.music.cally.video.soapx.BrowserActivity;

/**
 * Dialog button handler that forwards a press of any button, whatever which is, to confirmAction
 * on the BrowserActivity given at construction.
 */
public class DialogActionClickListener implements DialogInterface.OnClickListener {

    public final BrowserActivity host;

    public DialogActionClickListener(BrowserActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.confirmAction();
    }
}
