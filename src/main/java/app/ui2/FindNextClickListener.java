/*
 * Click handler that steps the web view's find-in-page results with findNext(true), the forward
 * direction, the counterpart of FindPreviousClickListener.
 */
package app.ui2;

import android.view.View;

import sylevo.music.cally.video.soapx.BrowserActivity;
import sylevo.music.cally.video.soapx.lib.views.BrowserWebView;

public class FindNextClickListener implements View.OnClickListener {
    public final BrowserWebView finder;

    public FindNextClickListener(BrowserActivity host, BrowserWebView finder) {
        this.finder = finder;
    }

    @Override
    public void onClick(View v) {
        finder.findNext(true);
    }
}
