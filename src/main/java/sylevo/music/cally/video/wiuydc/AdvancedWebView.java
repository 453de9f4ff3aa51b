package sylevo.music.cally.video.wiuydc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView that reports its pages to a Listener: progress, errors, addresses it can't open, starts and ends of
 * pages, and files offered for download. Each page is loaded with the extra headers of extraHeaders. The clients set on it
 * still get their calls.
 */
public class AdvancedWebView extends WebView {
    /** The listener of an AdvancedWebView. */
    public interface Listener {
        /** Loading progress, 0 to 100. */
        void onProgressChanged(int progress);

        /** The page failed to load. */
        void onPageError(int errorCode, String description, String failingUrl);

        /** An address that is not a web page (mailto:, intent:, ...). */
        void onExternalPageRequest(String url);

        /** A page started. */
        void onPageStarted(String url, Bitmap favicon);

        /** A page finished. */
        void onPageFinished(String url);

        /** The page offers a file to download. */
        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);
    }

    /** Extra HTTP headers sent with every page this view loads. */
    public final Map<String, String> extraHeaders = new HashMap<>();
    public Activity activity;
    public Listener listener;
    public WebViewClient client = new WebViewClient();
    public WebChromeClient chromeClient = new WebChromeClient();
    public ValueCallback<Uri[]> fileCallback;

    public AdvancedWebView(Context context) {
        this(context, null);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(url, favicon);
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
                client.onPageFinished(view, url);
            }

            /** The page's own failure (the form that every Android version calls for the main frame). */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onPageError(errorCode, description, failingUrl);
                client.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!URLUtil.isNetworkUrl(url) && !URLUtil.isFileUrl(url) && !URLUtil.isAssetUrl(url)) {
                    listener.onExternalPageRequest(url);
                    return true;
                }
                return client.shouldOverrideUrlLoading(view, url);
            }
        });
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                listener.onProgressChanged(progress);
                chromeClient.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                chromeClient.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                fileCallback = callback;
                activity.startActivityForResult(params.createIntent(), 1);
                return true;
            }
        });
        setDownloadListener((url, userAgent, contentDisposition, mimeType, length) ->
                listener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, length, contentDisposition, userAgent));
    }

    /** Sets the activity that picks files for the pages, and the listener. */
    public void setListener(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.client = client;
    }

    @Override
    public void setWebChromeClient(WebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url, extraHeaders);
    }

    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }

    public void setMixedContentAllowed(boolean allowed) {
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public void setCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    /** The activity's result: the files picked for the page that asked. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            fileCallback = null;
        }
    }
}
