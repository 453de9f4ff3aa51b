package app.download.notify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.Properties;

/** The old download manager: downloads through DownloadManager3 with a progress notification. */
public class DownloadManager2 {
    /** The download folder: the save location of the settings, else the app's "downloads" folder. */
    public static String savePath = Properties.Utils.getStringPref(MainApplicationX.appContext, "set_loc_path2", MainApplicationX.appContext.getExternalFilesDir("downloads").getPath());
    public static String defaultDir = savePath;
    public static String downloadDir = savePath;
    public static int mode;

    public static void startDownload(String url, Context context) {
        download(url, savePath, null);
    }

    /** Downloads url into dir as fileName, or under the name that the URL gives when it has none. */
    public static void download(String url, String dir, String fileName) {
        String name = TextUtils.isEmpty(fileName) ? URLUtil.guessFileName(url, null, null) : fileName;
        DownloadRequest request = new DownloadRequest(url, dir, name, name, null);
        DownloadManager3 manager = DownloadManager3.getInstance(MainApplicationX.appContext);
        manager.enqueue(request, new NotificationProgressListener(MainApplicationX.appContext, request));
        manager.start(request);
    }

    /** Tells the user that a download is complete; downloads report on their own threads. */
    public static void onDownloadFinished(final Context context, int mode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.download_complete, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
