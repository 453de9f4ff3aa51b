/*
 * Handles the reply to a page request for Taki: what 1 shows the exception through
 * Taki.showNetworkError and closes the dialog; what 2 searches the response with the
 * case-insensitive pattern and hands the first match to requestVideo via ttk.php (the whole match
 * for format "All", group 1 otherwise), or the encoded fallbackUrl via ttk2.php when nothing
 * matches.
 */
package app.video.playback;

import android.os.Handler;
import android.os.Message;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.news.bookmark.ServerEndpoints;

import sylevo.music.cally.video.uitxlit.obplay.Taki;

public class TakiResultHandler extends Handler {
    public final Taki taki;
    public final String pattern;
    public final String format;
    public final String fallbackUrl;

    public TakiResultHandler(Taki taki, String pattern, String format, String fallbackUrl) {

        this.taki = taki;
        this.pattern = pattern;
        this.format = format;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                Exception error = (Exception) message.obj;
                Taki.showNetworkError(error.toString());
                Taki.loadingDialog.dismiss();
                break;
            case 2:
                String response = (String) message.obj;

                try {
                    // Compiled anew for every message; only the first match counts.
                    Matcher matcher = Pattern.compile(this.pattern, Pattern.CASE_INSENSITIVE).matcher(response);
                    if (matcher.find()) {
                        // Read before the format check, so a pattern with no capturing group
                        // throws here even for "All" and ends in the catch below.
                        String hd = matcher.group(1);
                        Taki.statusText.setText("Format Decoding...");
                        // The comparison is exact and case-sensitive.
                        if (this.format.equals("All")) {
                            this.taki.requestVideo(ServerEndpoints.apiRoot + "/ttk.php", matcher.group(), true);
                        } else {
                            this.taki.requestVideo(ServerEndpoints.apiRoot + "/ttk.php", hd, true);
                        }

                    } else {
                        Taki.statusText.setText("Loading FullUP...");
                        // URLEncoder encodes in UTF-8 here, so a space becomes "+" and "/" becomes
                        // "%2F".
                        this.taki.requestVideo(ServerEndpoints.apiRoot + "/ttk2.php?url=" + URLEncoder.encode(this.fallbackUrl, "UTF-8"), this.fallbackUrl, true);
                    }
                } catch (Exception e) {
                    // Covers regex, encoding and requestVideo failures alike.
                    Taki.showNetworkError(e.toString());
                    Taki.loadingDialog.dismiss();
                }
            // Case 2 falls through into this empty default with no effect.
            default:
        }
    }
}
