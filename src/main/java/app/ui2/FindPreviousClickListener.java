/*
 * Click handler that steps the web view's find-in-page results with findNext(false), the backward
 * direction, the counterpart of FindNextClickListener.
 */
package app.ui2;

import android.view.View;

import sylevo.music.cally.video.soapx.BrowserActivity;
import sylevo.music.cally.video.soapx.lib.views.BrowserWebView;

public class FindPreviousClickListener implements View.OnClickListener {
    public final BrowserWebView finder;

    public FindPreviousClickListener(BrowserActivity host, BrowserWebView finder) {
        this.finder = finder;
    }

    @Override
    public void onClick(View v) {
        finder.findNext(false);
    }
}
