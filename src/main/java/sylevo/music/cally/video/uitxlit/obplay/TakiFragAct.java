/*
 * Hosts TakiFrag in fragment_container. onCreate copies the intent extras into TakiFrag's static
 * fields and gives the first fragment its url, an empty JSON string and the screen mode. The
 * static instance, fetchCount and alreadyFetched are shared with next(), which swaps in a fresh
 * TakiFrag. onCreate must therefore run before next().
 */
package sylevo.music.cally.video.uitxlit.obplay;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.video.playback.SystemUiListener;

import org.json.JSONArray;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.Properties;

public class TakiFragAct extends AppCompatActivity {
    public static JSONArray args = null;
    public static JSONArray extraArray = null;
    public static int fetchCount = 0;
    public static int pageIndex = 0;
    public static boolean alreadyFetched = false;
    public static Activity instance = null;
    public String json;

    /**
     * Sets FLAG_FULLSCREEN (1024) and visibility 4102 (hide navigation 2, fullscreen 4, immersive
     * 4096). SystemUiListener is notified when those flags change.
     */
    public void setupFullscreen() {
        getWindow().setFlags(1024, 1024);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(4102);
        decorView.setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupFullscreen();
        setContentView(R.layout.activity_taki_frag);
        View container = findViewById(R.id.fragment_container);
        // These statics survive across launches, so each new activity resets them.
        alreadyFetched = false;
        AudioManager audioManager = (AudioManager) getSystemService("audio");
        instance = this;
        // json stays empty here and is passed to the fragment as its "JSON" argument.
        this.json = "";
        if (Properties.Utils.getBooleanPref(this, "playmobfull", true)) {
            try {
                requestWindowFeature(1);
                getWindow().getDecorView().setSystemUiVisibility(4);
                getActionBar().hide();
            } catch (Exception unused) {
            }
        }
        // fetchCount starts at 10, or 0 when the intent says "alreadyfetch" is "yes". A missing extra
        // throws and is ignored, keeping 10.
        fetchCount = 10;
        pageIndex = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Intent values are written straight into TakiFrag's static fields, which outlive any
            // fragment instance.
            TakiFrag.videoUrl = extras.getString("videourl");
            try {
                TakiFrag.tempHeader = extras.getString("EXagent");
                TakiFrag.tempUrl = extras.getString("EXURL");
                TakiFrag.tempPattern = extras.getString("EXPATTERN");
                TakiFrag.tempExtra = extras.getString("EXFindAll");
            } catch (Exception unused2) {
                TakiFrag.tempUrl = "";
            }
            try {
                TakiFrag.screenMode = extras.getString("screen");
            } catch (Exception unused3) {
            }
            try {
                if (extras.getString("alreadyfetch").equals("yes")) {
                    alreadyFetched = true;
                    fetchCount = 0;
                }
            } catch (Exception unused4) {
            }
        }
        // replace drops any fragment already in the container.
        Fragment fragment = new TakiFrag();
        Bundle bundle2 = new Bundle();
        bundle2.putString("url", TakiFrag.videoUrl);
        bundle2.putString("JSON", this.json);
        bundle2.putString("screen", TakiFrag.screenMode);
        fragment.setArguments(bundle2);
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.fragment_container, fragment);
        beginTransaction.commit();
    }

    /** Shows the feed's next entry in a new TakiFrag: entry 0 after the first video, then one further each time. */
    public static void next() {
        // On the first call after a fresh launch (alreadyFetched false) the count is left as is,
        // and every later call raises it by one.
        if (alreadyFetched) {
            fetchCount++;
        }
        alreadyFetched = true;
        Fragment fragment = new TakiFrag();
        // Unlike onCreate, the new fragment gets an empty argument bundle with no url, JSON or
        // screen.
        fragment.setArguments(new Bundle());
        // instance is set only in onCreate, so next() needs that activity to have been created.
        instance.getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
