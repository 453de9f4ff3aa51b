/*
 * Dialog button handler with an empty body, for buttons that need a listener but have no action of
 * their own.
 */
package app.ui2;

import android.content.DialogInterface;

import sylevo.music.cally.video.soapx.BrowserActivity;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    public NoOpDialogClickListener(BrowserActivity host) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing...
    }
}
