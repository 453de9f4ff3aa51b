package app.ui2;

import android.content.DialogInterface;
import android.widget.Toast;

import app.ui.dialog.DownloaderChooser;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.BrowserActivity;

/**
 * Starts a download for url via DownloaderChooser, then shows the same toast and DownloadNotice as
 * DownloadConfirmClickListener.
 */
public class DownloaderChooserClickListener implements DialogInterface.OnClickListener {

    public final BrowserActivity host;
    public final String url;

    public DownloaderChooserClickListener(BrowserActivity host, String url) {
        this.host = host;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        //do download
        DownloaderChooser.showDownloaderChooser(url, host);
        Toast.makeText(BrowserActivity.activity, R.string.download_start, Toast.LENGTH_SHORT).show();
        new DownloadNotice(BrowserActivity.activity).show();
    }
}
