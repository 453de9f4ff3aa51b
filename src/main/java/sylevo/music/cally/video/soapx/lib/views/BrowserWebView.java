package sylevo.music.cally.video.soapx.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The browser's page view; find in page runs on its findAll and findNext. */
public class BrowserWebView extends WebView {
    public BrowserWebView(Context context) {
        super(context);
    }

    public BrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
