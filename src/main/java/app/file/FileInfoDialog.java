package app.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

import fvid.application.activity.entity.AppInfo;
import fvid.application.activity.ui.activity.WW;
import fvid.application.activity.ui.activity.XX;

/** A download's address, file, size on disk and state; "Details" opens its screen WW. */
public class FileInfoDialog extends AlertDialog {

    public FileInfoDialog(final Activity activity, final AppInfo info) {
        super(activity);
        File file = new File(XX.downloadDir, info.getName());
        setTitle(info.getName());
        setMessage("URL: " + info.getUrl() + "\nFile: " + file.getPath() + "\nSize: " + file.length() + " bytes\nStatus: " + info.getStatusText());
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (OnClickListener) null);
        setButton(BUTTON_NEUTRAL, "Details", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(activity, WW.class).putExtra("EXTRA_APPINFO", info));
            }
        });
    }
}
