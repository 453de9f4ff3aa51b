/*
 * Asks the user which downloader to use for a URL and starts the download with the chosen one.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.helper.DownloadStarter;
import app.news.bookmark.ServerEndpoints;
import app.download.notify.DownloadManager2;

import java.util.ArrayList;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.R;

public class DownloaderChooser {
    public static final int defaultMode = 0;

    static {
        ServerEndpoints.decodeBase64("ZG0udGhyZWFkZG0uZnJlZQ==");
    }


    public static void showDownloaderChooser(String url, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.download_from);

        ArrayList<String> objects = new ArrayList<>();
        objects.add("Default Downloader");
        objects.add("WoHo MulTiThread DManager");
        objects.add("NORMAL (OLD) DManager");

        CharSequence[] types = objects.toArray(new CharSequence[objects.size()]);
        builder.setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Indexes follow the list order. Items 0 and 1 both call
                // DownloadStarter.downloadToFile with two empty strings, item 0 with the caller's
                // context and item 1 with the application context; item 2 calls DownloadManager2
                // with the application context.
                switch (i) {
                    case 0:
                        DownloadStarter.downloadToFile(url, context, "","");
                        break;
                    case 1:
                        DownloadStarter.downloadToFile(url, MainApplicationX.appContext,"","");
                        break;
                    case 2:
                        DownloadManager2.startDownload(url, MainApplicationX.appContext);
                        break;
                }
            }
        });
        builder.show();
    }
}
