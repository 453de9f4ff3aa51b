/*
 * Swaps the top bar's content between the two layouts by checking which one is present, and
 * reaches the browser only through BrowserActivity's static fields.
 */
package sylevo.music.cally.video.soapx;

import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import app.ui2.FindAllTextWatcher;
import app.ui2.FindNextClickListener;
import app.ui2.FindPreviousClickListener;
import app.ui2.ToggleLayoutClickListener;
import sylevo.music.cally.video.R;

/** Switches the browser's top bar between the URL bar and the find-in-page bar (webButtons2), and wires the one it shows. */
public class SetupLayouts {
    public static void toggleLayout() {
        BrowserActivity host = (BrowserActivity) BrowserActivity.activity;
        ViewGroup bar = BrowserActivity.rootView.findViewById(R.id.barContainer);
        // The URL bar's presence decides the direction: if it is there, the find bar comes in; if
        // not, for example in an empty container, the URL bar does.
        boolean find = bar.findViewById(R.id.urlBarEdit) != null;
        // The old views are removed first, so the container never holds both bars.
        bar.removeAllViews();
        BrowserActivity.inflater.inflate(find ? R.layout.browser_find : R.layout.browser_urlbar, bar);
        if (find) {
            EditText text = bar.findViewById(R.id.findText);
            // The listeners go on freshly inflated views, so nothing from an earlier find bar
            // carries over.
            text.addTextChangedListener(new FindAllTextWatcher(host, host.webView));
            bar.findViewById(R.id.findNext).setOnClickListener(new FindNextClickListener(host, host.webView));
            bar.findViewById(R.id.findPrevious).setOnClickListener(new FindPreviousClickListener(host, host.webView));
            bar.findViewById(R.id.findClose).setOnClickListener(new ToggleLayoutClickListener(host));
            text.requestFocus();
        } else {
            // Leaving find mode clears the highlighted matches in the page.
            host.webView.clearMatches();
            host.setupUrlBar((AutoCompleteTextView) bar.findViewById(R.id.urlBarEdit));
        }
    }
}
