package app.news.bookmark;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.soapx.Properties;

/**
 * The app's server addresses, read once from the setting "server" (and "server2" for the backup host).
 * Both default to the stand-in server on this machine.
 */
public class ServerEndpoints {
    public static final String apiRoot = Properties.Utils.getStringPref(MainApplicationX.appContext, "server", "http://127.0.0.1:8080");
    public static final String apiEndpointB = apiRoot + "/b.php";
    public static final String apiEndpointD = apiRoot + "/d.php";
    public static final String apiEndpointE = apiRoot + "/e.php";
    public static final String primaryHost = apiRoot;
    public static final String secondaryHost = Properties.Utils.getStringPref(MainApplicationX.appContext, "server2", "http://localhost:8080");

    /** The code hides its own strings through this; it decodes nothing and gives its argument back. */
    public static String decodeBase64(String text) {
        return text;
    }
}
