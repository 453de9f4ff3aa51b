/*
 * Offers, right after a download starts, to jump to the downloads screen.
 */
package app.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import sylevo.music.cally.video.R;

/** The notice shown right after a download starts; it can open the list of downloads. */
public class DownloadNotice {
    private final Activity activity;

    public DownloadNotice(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // The positive button starts an activity by the app's own downloads action; the OK button
        // only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.notice_download_started)
                .setMessage(R.string.notice_download_where)
                .setPositiveButton(R.string.notice_open_downloads, (dialog, which) -> activity.startActivity(new Intent("sylevo.music.cally.video.DOWNLOADS")))
                .setNegativeButton(android.R.string.ok, null)
                .show();
    }
}
