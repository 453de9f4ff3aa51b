/*
 * Shows the title of each page loaded in the web view as the activity's action bar subtitle,
 * wrapped in a green font tag and rendered through Html.fromHtml.
 */
package app.ui;

import android.text.Html;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import sylevo.music.cally.video.mxzone;

public class TitleChromeClient extends WebChromeClient {

    public final mxzone activity;

    public TitleChromeClient(mxzone activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        ActionBar actionBar = activity.getSupportActionBar();
        // fromHtml parses the whole string, so tags inside the page title are read as markup as
        // well.
        actionBar.setSubtitle(Html.fromHtml("<font color='#00FF00'>" + title + " </font>"));
    }
}
