/*
 * View click handler that dismisses the dialog passed at construction, so a view inside a custom
 * dialog can close it.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;

import sylevo.music.cally.video.soapx.BrowserActivity;

public class DismissDialogClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogClickListener(BrowserActivity host, Dialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
