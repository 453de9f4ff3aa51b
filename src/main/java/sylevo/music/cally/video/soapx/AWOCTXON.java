package sylevo.music.cally.video.soapx;

import app.download.notify.DownloadManager2;

/** The in-app browser as the app starts it (the screen itself is BrowserActivity). */
public class AWOCTXON extends BrowserActivity {
    /** Where the pages' downloads go: the app's download folder. */
    public static String downloadDir = DownloadManager2.downloadDir;
}
