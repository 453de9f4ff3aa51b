package app.news.bookmark;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.soapx.Properties;

/** Where the update APK is fetched when the server gave no link: the setting "apk_url". */
public class ApkLinkHolder {
    public static final String apkUrl = Properties.Utils.getStringPref(MainApplicationX.appContext, "apk_url", ServerEndpoints.apiRoot + "/files/update.apk");
}
