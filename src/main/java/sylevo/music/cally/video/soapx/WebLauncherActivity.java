package sylevo.music.cally.video.soapx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import sylevo.music.cally.video.R;

/**
 * Saves the incoming URL in preferences and then starts the browser AWOCTXON.
 */
public class WebLauncherActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.afoutd);

        try {
            // Open the URL passed in the extras of a WEBBR intent
            Intent intent = getIntent();
            // A null action throws here and is swallowed, so only the data block below can run; a
            // WEBBR url that started the browser ends here.
            if (intent != null && intent.getAction().equals("sylevo.music.cally.video.WEBBR")) {
                Bundle bundle = intent.getExtras();
                String shortcutUrl = bundle.getString("url");
                // Both preferences are written before the browser activity starts.
                Properties.Utils.setBooleanPref(this, "web_custom", true);
                Properties.Utils.setStringPref(this, "web_u", shortcutUrl);
                Intent mainActivity = new Intent(WebLauncherActivity.this, AWOCTXON.class);
                WebLauncherActivity.this.startActivity(mainActivity);
                return;
            }
        } catch (Exception e) {
        }

        try {
            // Open the URL the activity was launched with
            String link = getIntent().getDataString();
            if (link != null) {
                Properties.Utils.setBooleanPref(this, "web_custom", true);
                Properties.Utils.setStringPref(this, "web_u", link);
                Intent mainActivity = new Intent(WebLauncherActivity.this, AWOCTXON.class);
                WebLauncherActivity.this.startActivity(mainActivity);
            }
        } catch (Exception e) {
        }
    }
}
