/*
 * Dialog button handler that cancels the dialog and then opens the system screen for picking a
 * Wi-Fi network.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import sylevo.music.cally.video.mxzone;

public class WifiSettingsListener implements DialogInterface.OnClickListener {

    public final mxzone activity;

    public WifiSettingsListener(mxzone activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // This is an implicit intent, so startActivity throws ActivityNotFoundException if no
        // activity on the device handles that action.
        activity.startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
    }
}
