/*
 * Text watcher that reruns the web view's findAll on every edit with the whole current text, so
 * the highlighted matches follow what is typed; the before and after callbacks do nothing.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import sylevo.music.cally.video.soapx.BrowserActivity;
import sylevo.music.cally.video.soapx.lib.views.BrowserWebView;

public class FindAllTextWatcher implements TextWatcher {
    public final BrowserWebView finder;

    public FindAllTextWatcher(BrowserActivity host, BrowserWebView finder) {
        this.finder = finder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        finder.findAll(s.toString());
    }

    @Override
    public void afterTextChanged(Editable e) {}
}
