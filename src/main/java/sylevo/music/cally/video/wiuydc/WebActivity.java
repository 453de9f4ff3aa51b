/*
 * Hosts a web view that loads a bundled asset page and turns its listener callbacks into UI: a
 * progress dialog on each progress update, dismissed when the page finishes; an error dialog plus
 * an asset error page on failure; and a three-button dialog for each download request. onCreate
 * must run before any callback, since it creates the progress dialog and registers the activity as
 * listener. The lifecycle, back-press and activity-result methods forward to the same web view,
 * and onDestroy detaches and destroys it. The neutral download button rebuilds the URL and queues
 * a system DownloadManager request on a background thread.
 */
package sylevo.music.cally.video.wiuydc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.ui2.DownloadNotice;
import app.core.shared.common.ui2.DownloadUrl;
import app.ui2.LayoutUtil;
import app.download.notify.DownloadManager2;
import app.ui.DownloadEnqueueThread;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.AWOCTXON;
import sylevo.music.cally.video.soapx.Properties.Utils;

/**
 * Activity that hosts an AdvancedWebView, registers itself as its AdvancedWebView.Listener and
 * asks the user how to download each file the page offers.
 */
public class WebActivity extends Activity implements AdvancedWebView.Listener {

    /**
     * Zero serves both as the progress dialog style, which is the spinner style, and as the start
     * index of the path scan in the download handler.
     */
    public static final int DEFAULT_FLAG = 0;
    public AdvancedWebView webView;
    public Context context;
    public ProgressDialog progressDialog;

    @Override
    public void onDownloadRequested(final String url, final String suggestedFilename, final String mimeType, long contentLength, final String contentDisposition, final String userAgent) {
        // Text after the last slash; with no slash, lastIndexOf gives -1 and the whole URL is
        // used.
        final String filename = url.substring(url.lastIndexOf('/') + 1);
        // APK links are not offered for download
        if (filename.split("\\?")[0].split("#")[0].split("&")[0].endsWith(".apk")) {
            // Query, fragment and '&' parts are cut off before the check, so "x/app.apk?v=2" ends
            // in ".apk" and no dialog is shown.
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
        // Name taken from the Content-Disposition header and reduced by baseName, so it can be
        // null.
        final String fileName = baseName(LayoutUtil.getFileName(contentDisposition));
        builder.setTitle(R.string.dialog_title2);
        builder.setMessage("Choose Download Manager\nFor Downloading Content :" + mimeType);
        builder.setCancelable(false).setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                // The first button passes the URL, the directory held in AWOCTXON.downloadDir and
                // the header-derived name to DownloadManager2.
                DownloadManager2.download(url, AWOCTXON.downloadDir, fileName);
                Toast.makeText(WebActivity.this, R.string.download_start, Toast.LENGTH_SHORT).show();
                new DownloadNotice(WebActivity.this).show();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        }).setNeutralButton(R.string.dl_download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                final Uri filepath = Uri.parse(url);
                String success = filepath.getLastPathSegment();
                new DownloadNotice(WebActivity.this).show();
                // Name priority: the Content-Disposition name, then the base name of the URL's
                // last path segment, then URLUtil.guessFileName as a last fallback.
                success = fileName != null ? fileName : baseName(success);
                if (success == null) {
                    success = URLUtil.guessFileName(url, contentDisposition, mimeType);
                }
                final Activity activity = WebActivity.this;
                int n = DEFAULT_FLAG;
                final DownloadUrl downloadUrl;
                try {
                    downloadUrl = new DownloadUrl(url);
                    final String path = downloadUrl.path;
                    final char[] charArray = path.toCharArray();
                    final int length = charArray.length;
                    // Scans the path only to find whether any '[', ']' or '|' is present; the loop
                    // stops at the first one.
                    int j = n;
                    boolean b2 = false;
                    while (j < length) {
                        final char c = charArray[j];
                        if (c == '[' || c == ']' || c == '|') {
                            b2 = true;
                            break;
                        }
                        ++j;
                    }
                    // percent-encode the characters the download request does not accept in a path
                    String s = null;
                    if (b2) {
                        final StringBuilder sb = new StringBuilder("");
                        for (final char c2 : charArray) {
                            if (c2 == '[' || c2 == ']' || c2 == '|') {
                                // Integer.toHexString gives lowercase hex, so '[' becomes "%5b",
                                // ']' becomes "%5d" and '|' becomes "%7c"; every other character
                                // is copied unchanged.
                                sb.append('%').append(Integer.toHexString(c2));
                            } else {
                                sb.append(c2);
                            }
                        }
                        s = sb.toString();
                    }
                    // s stays null when no such character was found, so the path is left
                    // untouched.
                    if (s != null) {
                        downloadUrl.path = s;
                    }
                } catch (Exception ignored) {
                    // Any failure while parsing the URL or rewriting its path ends the handler;
                    // the download notice shown earlier stays and nothing is queued.
                    return;
                }
                final String address = downloadUrl.toString();
                final Uri parse = Uri.parse(address);
                DownloadManager.Request request;
                try {
                    // The Request constructor throws IllegalArgumentException for URIs that are
                    // not http or https, so such links end here.
                    request = new DownloadManager.Request(parse);
                } catch (IllegalArgumentException ex) {
                    return;
                }
                request.setTitle(success);
                request.setMimeType(mimeType);
                // Saved under the public Downloads directory with the chosen name, which is also
                // the notification title.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, success);
                request.allowScanningByMediaScanner();
                request.setDescription(downloadUrl.description);
                // Cookies are looked up for the original URL, not the rewritten one, so the
                // download carries the page's session cookies.
                request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
                request.addRequestHeader("NEXTONE", "true");
                request.addRequestHeader("User-Agent", userAgent);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // Only returns early when the MIME type is null and the rebuilt address is empty;
                // otherwise the request is enqueued.
                if (mimeType == null) {
                    if (TextUtils.isEmpty(address)) {
                        return;
                    }
                }
                DownloadManager systemService = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                // Enqueueing is handed to a separate thread named "Browser download" together with
                // the system DownloadManager.
                new DownloadEnqueueThread("Browser download", systemService, request).start();
                LayoutUtil.showToast(R.string.download_start, activity);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Keeps only the part after the last '/' or '\\', so "dir\\a.mp3" gives "a.mp3"; null input,
     * an empty result such as from "x/", "." and ".." all give null.
     */
    private static String baseName(final String name) {
        if (name == null) {
            return null;
        }
        final String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        return base.isEmpty() || base.equals(".") || base.equals("..") ? null : base;
    }

    @Override
    public void onExternalPageRequest(String url) {

    }


    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onProgressChanged(final int progress) {
        // Every progress update reapplies style, title and background and calls show again on the
        // same dialog, so the message always holds the latest percentage.
        this.progressDialog.setProgressStyle(DEFAULT_FLAG);
        this.progressDialog.setTitle("Progress Request");
        this.progressDialog.setMessage("Loading:" + progress + " %");
        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.show();
    }

    @Override
    public void onPageError(final int errorCode, final String description, final String failingUrl) {
        final AlertDialog.Builder alertDialog_Builder = new AlertDialog.Builder(this);
        alertDialog_Builder.setMessage(description).setPositiveButton(R.string.error_ok, null).setTitle("Error");
        alertDialog_Builder.show();
        // Empty strings remain only if encoding fails, which UTF-8 support makes unlikely.
        String encode = "";
        String error = "";
        try {
            encode = URLEncoder.encode(failingUrl, "UTF-8");
            error = URLEncoder.encode(description, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
        }
        // Both values are URL-encoded so that '&', '?' or '#' in the failing URL or description do
        // not break the query string of the asset error page.
        webView.loadUrl("file:///android_asset/xmlerr.html?code=" + errorCode + "&error=" + error + "&url=" + encode);
        Toast.makeText(this, R.string.error_load, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageFinished(final String url) {
        // Dismisses the dialog created in onCreate; it is shown again by the next progress update.
        this.progressDialog.dismiss();
    }

    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        // Every result is forwarded unfiltered, after the superclass has handled it.
        this.webView.onActivityResult(n, n2, intent);
    }

    @Override
    public void onBackPressed() {
        // Back moves through the web view's history first and leaves the activity only when there
        // is no earlier page.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_web);
        // Created before the listener is registered so progress callbacks never find it null.
        this.progressDialog = new ProgressDialog(this);
        this.context = this;
        this.getActionBar().setTitle("WebApp Beta Version");
        this.webView = (AdvancedWebView) this.findViewById(R.id.web);
        Utils.getStringPref(this.context, "avplang", null);
        // Registers this activity for the download, page and progress callbacks above.
        this.webView.setListener(this, this);
        this.webView.setGeolocationEnabled(false);
        this.webView.setMixedContentAllowed(true);
        this.webView.setCookiesEnabled(true);
        this.webView.setThirdPartyCookiesEnabled(true);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView webView, final String s) {
                // Shows a toast on each finished page load, separate from the listener's
                // onPageFinished.
                Toast.makeText(WebActivity.this, "Finished loading", Toast.LENGTH_SHORT).show();
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(final WebView webView, final String s) {
                super.onReceivedTitle(webView, s);
                // The page title is HTML-escaped before being wrapped in the font tag, so markup
                // in a title is shown as text; a null title becomes "null".
                WebActivity.this.getActionBar().setSubtitle(Html.fromHtml("<font color='#00FF00'>" + TextUtils.htmlEncode(String.valueOf(s)) + " </font>"));
            }
        });
        this.webView.extraHeaders.put("X-Requested-With", "");
        this.webView.loadUrl("file:///android_asset/jsonhtml.html?ux=");
    }

    @Override
    public void onDestroy() {
        WebView webView = this.webView;
        // Detached from its parent before destruction; a missing or non-ViewGroup parent throws
        // and is ignored so destroy still runs.
        try {
            ((ViewGroup) webView.getParent()).removeView(webView);
        } catch (Exception ignored) {
        }
        try {
            webView.removeAllViews();
        } catch (Exception ignored) {
        }
        webView.destroy();
        super.onDestroy();
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onPause() {
        // The web view pauses before the activity does, and on resume it resumes after the
        // activity, mirroring the order.
        this.webView.onPause();
        super.onPause();
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onResume() {
        super.onResume();
        this.webView.onResume();
    }
}
