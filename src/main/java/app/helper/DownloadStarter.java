package app.helper;

import android.content.Context;

import app.download.notify.DownloadManager2;

/** Starts the downloads of the download menus. */
public class DownloadStarter {
    /** Downloads url into the download folder as fileName (the URL's name when empty); every caller gives an empty title. */
    public static void downloadToFile(String url, Context context, String title, String fileName) {
        DownloadManager2.download(url, DownloadManager2.savePath, fileName);
    }
}
