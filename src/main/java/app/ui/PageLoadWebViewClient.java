/*
 * WebViewClient that shows a short "Finished loading" toast on the stored activity each time a
 * page finishes loading; all other callbacks keep WebViewClient's default behaviour.
 */
package app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import sylevo.music.cally.video.mxzone;

public class PageLoadWebViewClient extends WebViewClient {
    public final mxzone activity;


    public PageLoadWebViewClient(mxzone context) {
        this.activity = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        Toast.makeText(this.activity, "Finished loading", Toast.LENGTH_SHORT).show();

    }
}
