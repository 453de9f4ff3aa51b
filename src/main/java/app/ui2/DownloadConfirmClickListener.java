/*
 * Dialog button handler that gives url to the system DownloadManager in a plain request, then
 * shows a short download-started toast and a DownloadNotice.
 */
package app.ui2;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.BrowserActivity;

public class DownloadConfirmClickListener implements DialogInterface.OnClickListener {
    public final String url;

    public DownloadConfirmClickListener(BrowserActivity host, String url) {
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadManager dm = (DownloadManager) BrowserActivity.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri source = Uri.parse(url);
        // The Request constructor throws IllegalArgumentException for a URI whose scheme is not
        // http or https.
        DownloadManager.Request request = new DownloadManager.Request(source);
        // The request sets no destination or notification options, so the system defaults apply.
        dm.enqueue(request);
        Toast.makeText(BrowserActivity.activity, R.string.download_start, Toast.LENGTH_SHORT).show();
        new DownloadNotice(BrowserActivity.activity).show();
    }
}
