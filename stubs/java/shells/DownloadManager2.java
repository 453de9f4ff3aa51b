// Build shell, not a stand-in: the old download manager belongs to the download managers' issue, which writes
// src/main/java/app/download/notify/DownloadManager2.java. Until it lands, DownloaderChooser's third choice
// starts nothing. The issue that brings in the real class deletes this file.
package app.download.notify;

import android.content.Context;

public class DownloadManager2 {
    public static void startDownload(String url, Context context) {
    }
}
