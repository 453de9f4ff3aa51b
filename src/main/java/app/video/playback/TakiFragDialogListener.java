/*
 * Handles the download dialog for one url; the target file name comes from the static
 * TakiFrag.fileName, read at click time rather than when the listener was built. Items 0 and 1
 * differ only in the context passed to DownloadStarter; item 2 builds a DownloadRequest for
 * DownloadManager3 with a notification progress listener.
 */
package app.video.playback;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.helper.DownloadStarter;

import app.download.notify.DownloadManager2;
import app.download.notify.DownloadManager3;
import app.download.notify.DownloadRequest;
import app.download.notify.NotificationProgressListener;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.uitxlit.obplay.TakiFrag;

/**
 * Acts on the chosen item. Items 0 and 1 download through DownloadStarter, item 2 queues a notified
 * download, and other items do nothing.
 */
public final class TakiFragDialogListener implements DialogInterface.OnClickListener {

    public final String url;
    public final Context context;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Uses the context supplied to the constructor.
                DownloadStarter.downloadToFile(this.url, context, "", TakiFrag.fileName);
                break;
            case 1:
                // Uses the application context instead of the stored one.
                DownloadStarter.downloadToFile(this.url, MainApplicationX.appContext, "", TakiFrag.fileName);
                break;
            case 2: {
                Context appContext = MainApplicationX.appContext;
                // Example: "media/clip.mp4?sig=ab#t" becomes "clip.mp4"; a name with no slash
                // keeps its start, since lastIndexOf returns -1 and the substring begins at 0.
                String finalFileName = TakiFrag.fileName;
                // strip query, fragment and extra parameters from the name
                try {
                    // If this throws, the name stays as TakiFrag.fileName.
                    finalFileName = finalFileName.substring(finalFileName.lastIndexOf('/') + 1).split("\\?")[0].split("#")[0].split("&")[0];
                } catch (Exception e) {
                }
                // A failure while queuing is shown as a failed download.
                try {
                    // The stripped name is passed twice, with the default directory from
                    // DownloadManager2.
                    DownloadRequest request = new DownloadRequest(this.url, DownloadManager2.defaultDir, finalFileName, finalFileName, null);
                    // The notification image points at an asset bundled with the app.
                    request.imageUrl = "file:///android_asset/img1.png";

                    // The request is enqueued with its progress listener before start is called on
                    // the same manager instance.
                    DownloadManager3.getInstance(appContext)
                            .enqueue(request, new NotificationProgressListener(appContext, request));
                    DownloadManager3.getInstance(appContext).start(request);
                } catch (Exception e) {
                    Toast.makeText(appContext, R.string.download_failed, Toast.LENGTH_LONG).show();
                }
                break;
            }
            default:
        }
    }

    /**
     * url and context are fixed per dialog; only the file name is read from shared state.
     */
    public TakiFragDialogListener(String url, Context context) {
        this.url = url;
        this.context = context;
    }
}
