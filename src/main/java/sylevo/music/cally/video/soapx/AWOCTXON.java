package sylevo.music.cally.video.soapx;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** The in-app browser: opens the page "web_u" when "web_custom" is set, else its home page. */
public class AWOCTXON extends AppCompatActivity {
    public static final String HOME_PAGE = "file:///android_asset/home.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        boolean custom = Properties.Utils.getBooleanPref(this, "web_custom", false);
        webView.loadUrl(custom ? Properties.Utils.getStringPref(this, "web_u", HOME_PAGE) : HOME_PAGE);
    }
}
