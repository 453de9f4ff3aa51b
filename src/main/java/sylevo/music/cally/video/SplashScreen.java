package sylevo.music.cally.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.config.HttpRequestTask;
import app.news.bookmark.ServerEndpoints;
import app.ui.ResponseHandler;

import sylevo.music.cally.video.soapx.Properties;

/** The launcher: asks the server for the config; ResponseHandler stores it and opens the next screen. */
public class SplashScreen extends Activity {
    /** The app's version code, sent to the server and part of the update link's key. */
    public final int code = 20;
    public Context context;
    /** The update link a former start stored; UPD opens while it is set. */
    public String uplink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        context = this;
        uplink = Properties.Utils.getStringPrefOrNull(this, "uplink" + code);
        new HttpRequestTask(new ResponseHandler(this)).get(ServerEndpoints.apiRoot + "/c.php?va=" + code, true, "", "");
    }
}
