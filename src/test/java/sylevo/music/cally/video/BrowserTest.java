/*
 * Robolectric tests of the in-app browser screen AWOCTXON and the simpler WebActivity, run as a
 * user would run them. Before each test, setUp reads the server base that expected URLs are built
 * from and resets Downloads. Small helpers build the browser, read the web view's last loaded URL,
 * press dialog buttons and build list rows off-screen. The flows cover routing of links from other
 * apps, bookmarks persisting across a rebuild, find-in-page, URL bar suggestions, the two download
 * paths (the app's DownloadManager2 and Android's DownloadManager), and the top bar's slide, drag
 * and colours. They end with PulseDrawable drawing and the bookmark tree's save and load.
 */
package sylevo.music.cally.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.download.notify.DownloadManager2;
import app.download.notify.Downloads;
import app.ui.drawable.PulseDrawable;
import app.ui2.BookmarkFolderDialog;
import sylevo.music.cally.video.luxz.zone.afoutd;
import sylevo.music.cally.video.soapx.AWOCTXON;
import sylevo.music.cally.video.soapx.MainActivityApp;
import sylevo.music.cally.video.soapx.Properties;
import sylevo.music.cally.video.soapx.Properties.Utils;
import sylevo.music.cally.video.soapx.WebLauncherActivity;
import sylevo.music.cally.video.soapx.lib.bookmarkModel.Bookmark;
import sylevo.music.cally.video.soapx.lib.bookmarkModel.BookmarkFolder;
import sylevo.music.cally.video.soapx.lib.views.PanelDragLayout;
import sylevo.music.cally.video.wiuydc.WebActivity;

/** The in-app browser's jobs as a user runs them, then the rules of its bookmark tree and download dialog. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp for every test and used to build each expected URL.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.url();
        // Runs before every test, ahead of the waits on Downloads.state below.
        Downloads.reset();
    }

    private static AWOCTXON browser(Intent intent) {
        return Robolectric.buildActivity(AWOCTXON.class, intent).setup().get();
    }

    private static String loaded(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    private static void click(AlertDialog dialog, int button) {
        // The main looper is idled after the click so work the handler posts has run before the
        // caller asserts.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row. The row is not attached to the
        // list but serves as the view argument for item clicks.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void linksFromOtherAppsOpenInTheBrowser() throws Exception {
        // Each link gets its own query number (i + 1), so the loaded URL shows which of the five
        // intents got through.
        String page = server + "/w.php?q=";
        Intent[] links = {new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, page + 1),
                new Intent("sylevo.music.cally.video.PLAYDM").putExtra("url", page + 2), new Intent(Intent.ACTION_VIEW, Uri.parse(page + 3)),
                new Intent("sylevo.music.cally.video.WEBBR").putExtra("url", page + 4), new Intent(Intent.ACTION_VIEW, Uri.parse(page + 5))};
        for (int i = 0; i < links.length; i++) {
            // The first three intents (share text, PLAYDM, VIEW) go to afoutd and the last two to
            // WebLauncherActivity. For example, i = 3 sends the WEBBR intent, and "page" + 4 is
            // expected.
            Class<?> receiver = i < 3 ? afoutd.class : WebLauncherActivity.class;
            // The intent is copied before setClass, so the intent handed to the activity keeps its
            // original form.
            assertNotNull(context.getPackageManager().resolveActivity(new Intent(links[i]).setClass(context, receiver), 0));
            // asSubclass turns the wildcard class into an Activity subclass so buildActivity
            // accepts it.
            Robolectric.buildActivity(receiver.asSubclass(android.app.Activity.class), links[i]).setup();
            Intent started = StandIn.nextStarted();
            assertEquals(AWOCTXON.class.getName(), started.getComponent().getClassName());
            // The receiver does not load the page itself. It starts AWOCTXON, and the browser
            // built from that started intent must load the same URL.
            assertEquals(page + (i + 1), loaded(browser(started).webView));
        }
    }

    @Test
    public void theServersConfigOpensTheBrowserOnItsPage() throws Exception {
        JSONObject config = StartTest.config();
        // The prefs block gets @BlockMX and @web_custom set to "true" and web_u set to a page on
        // the server. Starting the app with this config must end in the browser on web_u.
        config.getJSONObject("prefs").put("@BlockMX", "true").put("@web_custom", "true").put("web_u", server + "/w.php");
        assertEquals(server + "/w.php", loaded(browser(StartTest.start(config)).webView));
    }

    @Test
    public void bookmarksAreAddedListedMovedIntoAFolderAndOpenedAfterARestart() throws Exception {
        AWOCTXON screen = browser(null);
        // The fresh browser is on its home page, so the added bookmark stores AWOCTXON.homePage.
        // The list shows it as about:home.
        shadowOf(screen).clickMenuItem(R.id.browser_add_bookmark);
        shadowOf(screen).clickMenuItem(R.id.browser_new_folder);
        screen.newFolderName.setText("News");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        ListView bookmarks = screen.findViewById(R.id.bookmarkList);
        View bookmark = row(bookmarks, 0);
        assertEquals(AWOCTXON.homePage, ((Bookmark) bookmark.getTag()).getUrl());
        assertEquals("about:home", ((TextView) bookmark.findViewById(R.id.bookmarkLocation)).getText().toString());

        // A long press on the bookmark opens the folder dialog. Picking row 0 and pressing
        // folderAction moves the bookmark out of the top-level list, which leaves that list empty.
        bookmarks.getOnItemLongClickListener().onItemLongClick(bookmarks, bookmark, 0, 0);
        BookmarkFolderDialog dialog = (BookmarkFolderDialog) ShadowDialog.getLatestDialog();
        ListView folders = dialog.findViewById(R.id.newBookmarkFolderList);
        folders.performItemClick(row(folders, 0), 0, 0);
        dialog.findViewById(R.id.folderAction).performClick();
        assertEquals(0, bookmarks.getAdapter().getCount());
        ListView news = screen.findViewById(R.id.folderList);
        // The same dialog pass is repeated from the folder's own long press. Afterwards the folder
        // list's adapter reports one entry.
        news.getOnItemLongClickListener().onItemLongClick(news, row(news, 0), 0, 0);
        dialog = (BookmarkFolderDialog) ShadowDialog.getLatestDialog();
        folders = dialog.findViewById(R.id.newBookmarkFolderList);
        folders.performItemClick(row(folders, 0), 0, 0);
        dialog.findViewById(R.id.folderAction).performClick();
        assertEquals(1, news.getAdapter().getCount());

        BookmarkFolder root = MainActivityApp.bookmarkManager.root;
        screen = browser(null);
        // A different root object after rebuilding the browser shows the tree was loaded again
        // rather than kept in memory.
        assertNotSame(root, MainActivityApp.bookmarkManager.root);
        ListView drawerFolders = screen.findViewById(R.id.folderList);
        drawerFolders.performItemClick(row(drawerFolders, 0), 0, 0);
        assertEquals("News", ((TextView) screen.findViewById(R.id.drawerFolder)).getText().toString());
        bookmarks = screen.findViewById(R.id.bookmarkList);
        // Loading the server first means the final URL can only come from the bookmark tap, not
        // from the start page.
        screen.webView.loadUrl(server);
        bookmarks.performItemClick(row(bookmarks, 0), 0, 0);
        assertEquals(AWOCTXON.homePage, loaded(screen.webView));
    }

    /** Records the find calls that Robolectric's web view ignores. */
    @Implements(WebView.class)
    public static class FindingWebView extends ShadowWebView {
        /**
         * The find calls are recorded in call order so the test can compare the whole sequence.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected int findAll(String text) {
            calls.add(text);
            // Reports no matches. The test checks only the calls made, not the results.
            return 0;
        }

        @Implementation
        protected void findNext(boolean forward) {
            // The direction flag is recorded as a word, so the expected list reads "next" and
            // "previous".
            calls.add(forward ? "next" : "previous");
        }
    }

    @Test
    @Config(shadows = FindingWebView.class)
    public void findInPageFindsAllThenNextAndPreviousAndTheBarTurnsBackIntoTheUrlBar() {
        AWOCTXON screen = browser(null);
        shadowOf(screen).clickMenuItem(R.id.browser_find);
        ((EditText) screen.findViewById(R.id.findText)).setText("walk");
        screen.findViewById(R.id.findNext).performClick();
        screen.findViewById(R.id.findPrevious).performClick();
        // findAll runs once for the typed text, and the two buttons then map to findNext(true) and
        // findNext(false), in that order.
        assertEquals(List.of("walk", "next", "previous"), FindingWebView.calls);
        // Closing the find bar removes its button row and puts the URL bar back in the same place.
        screen.findViewById(R.id.findClose).performClick();
        assertNull(screen.findViewById(R.id.webButtons2));
        assertNotNull(screen.findViewById(R.id.urlBarEdit));
    }

    @Test
    public void theUrlBarSuggestsCatalogTitlesAndSearchesThePickedOne() throws Exception {
        AWOCTXON screen = browser(null);
        AutoCompleteTextView urlBar = screen.findViewById(R.id.urlBarEdit);
        // The suggestions arrive from the server after typing, so the test polls until the adapter
        // holds both matching titles.
        urlBar.requestFocus();
        urlBar.setText("city");
        StandIn.await(() -> urlBar.getAdapter().getCount() == 2);
        assertEquals("City Lights", urlBar.getAdapter().getItem(0));
        assertEquals("City Talk", urlBar.getAdapter().getItem(1));
        // The drop-down popup is never shown here. A bare ListView carrying the URL bar's adapter
        // is handed to the item click listener as the parent.
        ListView dropDown = new ListView(screen);
        dropDown.setAdapter(urlBar.getAdapter());
        urlBar.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        // The picked title is searched through w.php, with its space encoded as %20.
        assertEquals(server + "/w.php?q=City%20Lights", loaded(screen.webView));
    }

    /** The page offers the stand-in's file; the download list shows it and a tap gives the download dialog. */
    private AlertDialog offerAndChoose(AWOCTXON screen) {
        // The arguments are URL, user agent, Content-Disposition, MIME type and length. The list
        // shows the name from the disposition's filename.
        shadowOf(screen.webView).getDownloadListener().onDownloadStart(server + "/files/blue.png", "UA", "attachment; filename=\"blue.png\"", "image/png", 10);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.downloadList);
        assertEquals("blue.png", list.getAdapter().getItem(0).toString());
        list.performItemClick(row(list, 0), 0, 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aFileThePageOffersIsDownloadedByTheAppsDownloader() throws Exception {
        click(offerAndChoose(browser(null)), DialogInterface.BUTTON_POSITIVE);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Pressing positive shows two dialogs, and the chooser sits second from the top. Item 2 is
        // the choice that starts the app's downloader.
        shadowOf((AlertDialog) shown.get(shown.size() - 2)).clickOnItem(2);   // the chooser, under the download notice
        File file = new File(DownloadManager2.savePath, "blue.png");
        // The download runs in the background, so the test polls its state before checking the
        // file size.
        StandIn.await(() -> "FINISHED".equals(Downloads.state("blue.png")));
        assertTrue(file.length() > 0);
    }

    @Test
    public void theDownloadDialogHandsOnToAndroidsDownloaderCancelsOrIsOffWithBMXD() throws Exception {
        AWOCTXON screen = browser(null);
        DownloadManager system = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The neutral button hands the URL to Android's DownloadManager, which records it as
        // request 0.
        click(offerAndChoose(screen), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(server + "/files/blue.png", shadowOf(shadowOf(system).getRequest(0)).getUri().toString());
        AlertDialog dialog = offerAndChoose(screen);
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // After the cancel, no second request has been made.
        assertEquals(1, shadowOf(system).getRequestCount());
        Utils.setBooleanPref(context, "BMXD", false);
        // With BMXD off, tapping the offered file opens no new dialog, so the latest alert dialog
        // is still the cancelled one.
        assertEquals(dialog, offerAndChoose(screen));
    }

    @Test
    public void webActivityShowsItsPageItsErrorPageAndWalksBack() throws Exception {
        WebActivity screen = Robolectric.buildActivity(WebActivity.class).setup().get();
        ShadowWebView web = shadowOf(screen.webView);
        // On start the screen loads a bundled asset page with an empty ux parameter and an empty
        // X-Requested-With header.
        assertEquals("file:///android_asset/jsonhtml.html?ux=", web.getLastLoadedUrl());
        assertEquals("", web.getLastAdditionalHttpHeaders().get("X-Requested-With"));
        web.getWebViewClient().onReceivedError(screen.webView, -2, "net::ERR_NAME_NOT_RESOLVED", server + "/none");
        // The error page gets the code, description and failing URL as encoded query values:
        // "net::" becomes "net%3A%3A", and the URL goes through URLEncoder with UTF-8.
        assertEquals("file:///android_asset/xmlerr.html?code=-2&error=net%3A%3AERR_NAME_NOT_RESOLVED&url="
                + URLEncoder.encode(server + "/none", "UTF-8"), web.getLastLoadedUrl());
        assertEquals("The page could not be loaded", ShadowToast.getTextOfLatestToast());
        // Back walks the web history while it can, then finishes the screen once there is no
        // history left.
        web.setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    private DownloadListener webActivityOffers() {
        // downloadDir is a static field of AWOCTXON. It is pointed at the app downloader's save
        // path before the screen exists, and the file check below reads that same directory.
        AWOCTXON.downloadDir = DownloadManager2.savePath;
        return shadowOf(Robolectric.buildActivity(WebActivity.class).setup().get().webView).getDownloadListener();
    }

    @Test
    public void webActivityDownloadsAnOfferedFileWithTheAppsDownloader() throws Exception {
        // The URL names blue.png, but the saved file is b.png, taken from the disposition's
        // filename.
        webActivityOffers().onDownloadStart(server + "/files/blue.png", "UA", "attachment; filename=\"b.png\"", "image/png", 10);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        StandIn.await(() -> "FINISHED".equals(Downloads.state("b.png")));
        assertTrue(new File(AWOCTXON.downloadDir, "b.png").length() > 0);
    }

    @Test
    public void webActivityHandsOnToAndroidsDownloaderWithTheSessionCancelsAndSkipsApks() throws Exception {
        DownloadListener offer = webActivityOffers();
        // An APK offered with no disposition shows no download dialog at all.
        offer.onDownloadStart(server + "/files/update.apk?v=2", "UA", null, "application/vnd.android.package-archive", 10);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The cookie set for the server must travel with the request handed to Android's
        // downloader.
        CookieManager.getInstance().setCookie(server, "id=7");
        offer.onDownloadStart(server + "/files/blue.png", "UA", "attachment; filename=\"b.png\"", "image/png", 10);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        DownloadManager system = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is enqueued asynchronously, so the test polls before reading it.
        StandIn.await(() -> shadowOf(system).getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(system).getRequest(0));
        // Headers are compared as an ordered list: cookie first, then NEXTONE, then the user agent
        // passed to onDownloadStart.
        assertEquals(List.of(Pair.create("cookie", "id=7"), Pair.create("NEXTONE", "true"), Pair.create("User-Agent", "UA")), request.getRequestHeaders());
        assertTrue(request.getDestination().getPath().endsWith("/b.png"));
        // A second offer with no disposition still opens the dialog, and its cancel button closes
        // it.
        offer.onDownloadStart(server + "/files/blue.png", "UA", null, "image/png", 10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theTopBarSlidesAndDragsWithThePageAndTakesItsColours() {
        // Both preferences are written before the screen is built, so the bar and the bookmark
        // rows pick them up at creation.
        Utils.setStringPref(context, "toolbarColor", "#FFEB3B");
        Utils.setBooleanPref(context, "darkTheme", true);
        AWOCTXON screen = browser(null);
        // Each 300 ms idle lets the layout or slide animation finish before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Properties.count is used as the bar's height: the page frame sits that far down while
        // the bar is shown.
        int bar = Properties.count;
        assertEquals(bar, (int) AWOCTXON.contentFrame.getY());
        // Opening slides the bar up by its own height and moves the page frame to the top.
        screen.panelAnimator.slideOpen();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(-bar, (int) AWOCTXON.topBar.getY());
        assertEquals(0, (int) AWOCTXON.contentFrame.getY());

        PanelDragLayout drag = (PanelDragLayout) AWOCTXON.contentFrame.getParent().getParent();
        drag.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Dragging from y 10 to y 300, a 290 px pull down, brings the bar fully back to y 0 while
        // the finger is still down.
        drag.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
        assertEquals(0, (int) AWOCTXON.topBar.getY());
        // Releasing after the pull settles with the panel not open and the page frame back below
        // the bar.
        drag.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(screen.panelAnimator.panelOpen);
        assertEquals(bar, (int) AWOCTXON.contentFrame.getY());

        // The preference's "#FFEB3B" comes back as the opaque colour 0xFFFFEB3B.
        assertEquals(0xFFFFEB3B, ((TextView) screen.findViewById(R.id.urlBarEdit)).getCurrentTextColor());
        shadowOf(screen).clickMenuItem(R.id.browser_add_bookmark);
        View bookmark = row(screen.findViewById(R.id.bookmarkList), 0);
        // With darkTheme on, bookmark names are drawn in white.
        assertEquals(Color.WHITE, ((TextView) bookmark.findViewById(R.id.bookmarkName)).getCurrentTextColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPulseFillsItsCircle() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        PulseDrawable pulse = new PulseDrawable(Color.RED, 5);
        pulse.setBounds(0, 0, 20, 20);
        pulse.draw(new Canvas(bitmap));
        // Pixel (12, 10) lies 2 px right of the centre of the 20 by 20 bounds and is filled with
        // the pulse colour.
        assertEquals(Color.RED, bitmap.getPixel(12, 10));
    }

    @Test
    public void theBookmarkTreeMovesByInternalNameAndIsSavedWhole() {
        MainActivityApp.loadBookmarks();
        BookmarkFolder root = MainActivityApp.bookmarkManager.root;
        assertTrue(root.isRoot);
        assertEquals("Bookmarks", root.getDisplayName());
        // a and b share the display name "A" and differ only in internal name, so moves and
        // removals below must go by internal name.
        BookmarkFolder a = new BookmarkFolder("A", "a");
        BookmarkFolder b = new BookmarkFolder("A", "b");
        root.addFolder(a);
        root.addFolder(b);
        // The two bookmarks differ only in internal name and favicon path. Removing "1" later
        // drops the one with the icon.
        b.addBookmark(new Bookmark("Home", "file:///home", "/icon.png", "1"));
        b.addBookmark(new Bookmark("Home", "file:///home", null, "2"));
        // Removing "b" from the root and adding it under a moves it, and parentFolder is updated
        // to a.
        root.removeFolder("b");
        a.addFolder(b);
        b.removeBookmark("1");
        assertEquals(List.of(a), root.getContainedFolders());
        assertEquals(a, b.parentFolder);
        // Saving writes the whole tree, and the next load rebuilds it from storage.
        MainActivityApp.saveBookmarks();

        MainActivityApp.loadBookmarks();
        // After the reload, b is found as the first child of the first root folder.
        BookmarkFolder moved = MainActivityApp.bookmarkManager.root.getFolder(0).getFolder(0);
        assertEquals("b", moved.getInternalName());
        assertEquals("a", moved.parentFolder.getInternalName());
        Bookmark kept = moved.getContainedBookmarks().get(0);
        // The reload restores the back links: the folder's parent and the bookmark's folder.
        assertEquals(moved, kept.getInFolder());
        assertEquals("2", kept.getInternalName());
        // A null favicon path is saved and comes back as null.
        assertNull(kept.getPathToFavicon());
    }
}
