package sylevo.music.cally.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.mainapp.activity.MainActivity;

import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sylevo.music.cally.video.app.FF;
import sylevo.music.cally.video.soapx.AWOCTXON;
import sylevo.music.cally.video.soapx.Properties.Utils;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static JSONObject config() throws Exception {
        // Reads the untouched default data folder, not StandIn.data, so edits written through
        // StandIn.config by an earlier test never carry over into the next config.
        return new JSONObject(Files.readString(standin.StandInServer.defaultDataDir().resolve("config.json")));
    }

    /** Starts the app with this config on the stand-in and gives the screen it opens. */
    static Intent start(JSONObject config) throws Exception {
        StandIn.config(config.toString());
        StandIn.url();
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        Intent next = StandIn.nextStarted();
        // A start counts as done only once the splash has finished itself, as well as starting the
        // next screen.
        assertTrue(splash.get().isFinishing());
        return next;
    }

    @Test
    public void startStoresTheConfigAndOpensTheMainScreen() throws Exception {
        Intent next = start(config());

        assertEquals(mxzone.class.getName(), next.getComponent().getClassName());
        assertTrue(Utils.getBooleanPref(context, "ShowSetting", false));
        assertTrue(Utils.getBooleanPref(context, "adunit", false));
        assertEquals("standin-banner", Utils.getStringPref(context, "bnxer", null));
        assertEquals("standin-interstitial", Utils.getStringPref(context, "fullxer", null));
        assertEquals("standin-native", Utils.getStringPref(context, "nativeX", null));
        assertTrue(Utils.getBooleanPref(context, "moads", false));
        // "show" and "close" are read with getInt straight from the default shared preferences, so
        // they must be stored as ints; any other stored type makes getInt throw.
        assertEquals(30000, PreferenceManager.getDefaultSharedPreferences(context).getInt("show", 0));
        assertEquals(180000, PreferenceManager.getDefaultSharedPreferences(context).getInt("close", 0));
        assertFalse(Utils.getBooleanPref(context, "BlockMX", true));
        assertEquals("file:///android_asset/home.html", Utils.getStringPref(context, "web_u", null));
        assertTrue(Utils.getStringPref(context, "webagent", "").endsWith("ATO/20"));
    }

    @Test
    public void anInactiveZoneOpensMainActivity() throws Exception {
        // "zone" set to "off" is the only change from the default config, and it alone moves the
        // route from mxzone to Main_Activity.
        assertEquals(Main_Activity.class.getName(), start(config().put("zone", "off")).getComponent().getClassName());
    }

    @Test
    public void serverPrefsChooseTheScreen() throws Exception {
        JSONObject config = config();
        // One config object is edited and sent again in turn. Each step sets the previous key back
        // to "false", so only one of @BlockMX, @FF and @CAMERA is "true" at a time.
        config.getJSONObject("prefs").put("@BlockMX", "true");
        assertEquals(AWOCTXON.class.getName(), start(config).getComponent().getClassName());
        config.getJSONObject("prefs").put("@BlockMX", "false").put("@FF", "true");
        assertEquals(FF.class.getName(), start(config).getComponent().getClassName());
        config.getJSONObject("prefs").put("@FF", "false").put("@CAMERA", "true");
        assertEquals(MainActivity.class.getName(), start(config).getComponent().getClassName());
    }

    @Test
    public void withTheServerDownTheDefaultsAndStoredPrefsRule() throws Exception {
        Utils.setBooleanPref(context, "ShowSetting", true);
        // These stored values decide the route when the server gives no reply; here "FF" is what
        // sends the start to FF.
        Utils.setBooleanPref(context, "FF", true);
        StandIn.down();
        try {
            // url() still writes the server prefs, so the app tries the stopped port and has to
            // fall back.
            StandIn.url();
            Robolectric.buildActivity(SplashScreen.class).setup();
            assertEquals(FF.class.getName(), StandIn.nextStarted().getComponent().getClassName());
        } finally {
            // Restarted in finally on the same fixed port, because StandIn.port is set once per
            // JVM and the app reads the address only once.
            StandIn.up();
        }
        assertTrue(Utils.getBooleanPref(context, "moads", false));
        assertEquals(20000, PreferenceManager.getDefaultSharedPreferences(context).getInt("show", 0));
        assertEquals(210000, PreferenceManager.getDefaultSharedPreferences(context).getInt("close", 0));
    }

    @Test
    public void aMissingRequiredKeyStopsStoringButStillRoutes() throws Exception {
        JSONObject config = config();
        // Without "ads", storing stops partway: "adunit" is still written, but "moads" and "web_u"
        // are not, and the route stays mxzone.
        config.remove("ads");

        assertEquals(mxzone.class.getName(), start(config).getComponent().getClassName());
        assertTrue(Utils.getBooleanPref(context, "adunit", false));
        assertFalse(Utils.getBooleanPref(context, "moads", false));
        assertEquals(null, Utils.getStringPref(context, "web_u", null));
    }
}
