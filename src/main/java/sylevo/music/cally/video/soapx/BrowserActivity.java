/*
 * Runs the browser screen. onCreate reads the theme settings and puts the activity, inflater, root
 * view and bar views in static fields and in AppState, so other classes such as SetupLayouts can
 * reach them. It then wires the web view, the download list and the bookmark drawer before loading
 * the first page. SetupLayouts.toggleLayout swaps the top bar's content and calls back into
 * setupUrlBar. addBookmark and confirmAction change the tree in MainActivityApp.bookmarkManager,
 * then call saveBookmarks to store it and showBookmarks to redraw the drawer. Menu items, drawer
 * rows and Back all act on the one webView.
 */
package sylevo.music.cally.video.soapx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.UUID;

import app.news.bookmark.ServerEndpoints;
import app.ui2.ActivityCountdownTimer;
import app.ui2.BookmarkFolderAdapter;
import app.ui2.BookmarkFolderDialog;
import app.ui2.BookmarkListAdapter;
import app.ui2.CloseDrawersClickListener;
import app.ui2.DialogActionClickListener;
import app.ui2.DismissDialogClickListener;
import app.ui2.DownloadChoiceItemClickListener;
import app.ui2.LayoutUtil;
import app.ui2.NoOpDialogClickListener;
import app.ui2.PanelAnimator;
import app.ui2.SearchSuggestionAdapter;
import app.ui2.lists.model.HistoryItem;
import base.util.BrowserTheme;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.lib.bookmarkModel.Bookmark;
import sylevo.music.cally.video.soapx.lib.bookmarkModel.BookmarkFolder;
import sylevo.music.cally.video.soapx.lib.views.BrowserWebView;
import sylevo.music.cally.video.wiuydc.WebActivity;

/**
 * The in-app browser, started as AWOCTXON: a page under a top bar that holds the URL bar (with suggestions) or the
 * find-in-page bar and slides away, a drawer of bookmarks in folders, and the list of the files the pages offered.
 * It opens the setting "web_u" when "web_custom" is set, else its home page.
 */
public class BrowserActivity extends AppCompatActivity {
    /**
     * Static, so SetupLayouts can reach the running screen; onCreate sets it, so it holds the most
     * recently created instance.
     */
    public static Activity activity;
    public static LayoutInflater inflater;
    /**
     * Loaded at start unless web_custom is set, and again by the Home menu item.
     */
    public static String homePage = "file:///android_asset/home.html";
    public static View rootView;
    public static InputMethodManager inputMethodManager;
    /** The bookmark drawer, which starts below the top bar. */
    public static View listView;
    public static Toolbar topBar;
    public static View contentFrame;
    public static DrawerLayout drawerLayout;
    /**
     * Static and filled by the download listener, so the list of offered files lasts between
     * download dialogs; each showDownloads dialog binds this same adapter.
     */
    public static ArrayAdapter<HistoryItem> downloadItemsAdapter;
    public BrowserWebView webView;
    public PanelAnimator panelAnimator;
    public EditText newFolderName;
    /**
     * True from a Back press that did nothing else until onTimerFinished; a second Back in that
     * window leaves the screen.
     */
    public boolean exitPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme settings are read before super.onCreate and setContentView, since setTheme only
        // affects views inflated after it.
        BrowserTheme.darkTheme = Properties.Utils.getBooleanPref(this, "darkTheme", false);
        // Color.parseColor throws IllegalArgumentException on a malformed stored string; the
        // default #FFFFFF parses.
        common.util.Base64Utils.toolbarColor = Color.parseColor(Properties.Utils.getStringPref(this, "toolbarColor", "#FFFFFF"));
        if (BrowserTheme.darkTheme) {
            setTheme(R.style.BrowserDark);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Must run before SetupLayouts.toggleLayout, which casts BrowserActivity.activity to this
        // class and also reads rootView and inflater.
        AppState.activity = activity = this;
        inflater = getLayoutInflater();
        // The drawer layout is also the root view in which SetupLayouts looks for the bar
        // container.
        drawerLayout = (DrawerLayout) (rootView = findViewById(R.id.drawerLayout));
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        listView = findViewById(R.id.bookmarkDrawer);
        AppState.panelView = topBar = findViewById(R.id.topBar);
        AppState.contentView = contentFrame = findViewById(R.id.contentFrame);
        setSupportActionBar(topBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        AppState.panelAnimator = panelAnimator = new PanelAnimator(getSupportActionBar());
        Properties.count = LayoutUtil.getBarHeight();
        panelAnimator.slideClosed();

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Looked up at each page start because toggleLayout replaces the bar's views;
                // while the find bar is shown there is no URL bar, so the text is not updated.
                AutoCompleteTextView urlBar = rootView.findViewById(R.id.urlBarEdit);
                if (urlBar != null) {
                    // The false argument keeps the suggestion drop-down from filtering and popping
                    // up when the code itself sets the text.
                    urlBar.setText(url, false);
                }
            }
        });
        downloadItemsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, length) -> {
            downloadItemsAdapter.add(new HistoryItem(url, URLUtil.guessFileName(url, contentDisposition, mimeType)));
            // Every offered file opens a new downloads dialog.
            showDownloads();
        });
        // Runs after webView is assigned because the URL-bar branch of toggleLayout reads
        // host.webView.
        SetupLayouts.toggleLayout();

        // Loads the tree before the first showBookmarks, which reads
        // bookmarkManager.displayedFolder.
        MainActivityApp.loadBookmarks();
        showBookmarks();
        ((ListView) findViewById(R.id.folderList)).setOnItemClickListener((parent, row, position, id) -> {
            // The position indexes displayedFolder's subfolders directly, so the folder list must
            // show them in that order.
            MainActivityApp.bookmarkManager.displayedFolder = MainActivityApp.bookmarkManager.displayedFolder.getFolder(position);
            showBookmarks();
        });
        ((ListView) findViewById(R.id.folderList)).setOnItemLongClickListener((parent, row, position, id) ->
                moveDialog(MainActivityApp.bookmarkManager.displayedFolder.getFolder(position), null));
        findViewById(R.id.drawerFolder).setOnClickListener(v -> {
            // The root has no parentFolder, so going up from the root does nothing.
            if (!MainActivityApp.bookmarkManager.displayedFolder.isRoot) {
                MainActivityApp.bookmarkManager.displayedFolder = MainActivityApp.bookmarkManager.displayedFolder.parentFolder;
                showBookmarks();
            }
        });
        ((ListView) findViewById(R.id.bookmarkList)).setOnItemClickListener((parent, row, position, id) -> {
            // Relies on each bookmark row carrying its Bookmark as the view tag.
            webView.loadUrl(((Bookmark) row.getTag()).getUrl());
            drawerLayout.closeDrawers();
        });
        ((ListView) findViewById(R.id.bookmarkList)).setOnItemLongClickListener((parent, row, position, id) ->
                moveDialog(null, (Bookmark) row.getTag()));
        findViewById(R.id.drawerClose).setOnClickListener(new CloseDrawersClickListener(this));

        boolean custom = Properties.Utils.getBooleanPref(this, "web_custom", false);
        // With web_custom on but web_u unset, homePage is loaded anyway.
        webView.loadUrl(custom ? Properties.Utils.getStringPref(this, "web_u", homePage) : homePage);
    }

    /** Shows the URL bar's page, offers the stand-in's suggestions while typing and opens what is entered or picked. */
    public void setupUrlBar(AutoCompleteTextView urlBar) {
        // Starts from the current page's address, so a freshly shown URL bar is not blank.
        urlBar.setText(webView.getUrl(), false);
        urlBar.setAdapter(new SearchSuggestionAdapter(this));
        // Any editor action, not only Go or Enter, opens the text; open returns true so the action
        // counts as handled.
        urlBar.setOnEditorActionListener((v, actionId, event) -> open(v.getText().toString()));
        // A picked suggestion is opened as it stands, the same way as typed text.
        urlBar.setOnItemClickListener((parent, row, position, id) -> open((String) parent.getItemAtPosition(position)));
    }

    /** Loads an address, or searches the app's server for any other text. */
    public boolean open(String text) {
        String url = text.trim();
        if (!url.contains("://")) {
            url = Patterns.WEB_URL.matcher(url).matches() ? "http://" + url : ServerEndpoints.apiRoot + "/w.php?q=" + Uri.encode(url);
        }
        webView.loadUrl(url);
        // Every load started from the bar also hides the search UI.
        panelAnimator.hideSearchUi();
        return true;
    }

    /** Fills the drawer with the displayed folder: its name, its subfolders and its bookmarks. */
    public void showBookmarks() {
        ((TextView) findViewById(R.id.drawerFolder)).setText(MainActivityApp.bookmarkManager.displayedFolder.getDisplayName());
        ((ListView) findViewById(R.id.folderList)).setAdapter(new BookmarkFolderAdapter());
        ((ListView) findViewById(R.id.bookmarkList)).setAdapter(new BookmarkListAdapter());
    }

    /** The folder dialog that moves a folder or a bookmark. */
    public boolean moveDialog(BookmarkFolder folder, Bookmark bookmark) {
        BookmarkFolderDialog dialog = new BookmarkFolderDialog(this);
        // The drawer's long presses pass exactly one of folder and bookmark, with the other null;
        // on dismiss the drawer is redrawn so a move shows at once.
        dialog.editedFolder = folder;
        dialog.editedBookmark = bookmark;
        dialog.setOnDismissListener(d -> showBookmarks());
        dialog.show();
        // Returning true marks the long press as handled, so no item click follows it.
        return true;
    }

    /** The files the pages offered; a tap asks how to download one. */
    public void showDownloads() {
        // Each call builds a new dialog bound to the shared downloadItemsAdapter, so it lists
        // every file offered since the adapter was created.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.browser_downloads);
        dialog.setTitle(R.string.browser_downloads);
        ListView list = dialog.findViewById(R.id.downloadList);
        list.setAdapter(downloadItemsAdapter);
        list.setOnItemClickListener(new DownloadChoiceItemClickListener(this, dialog));
        dialog.findViewById(R.id.downloadsClose).setOnClickListener(new DismissDialogClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.browser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.browser_home) {
            webView.loadUrl(homePage);
        } else if (id == R.id.browser_bookmarks) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else if (id == R.id.browser_add_bookmark) {
            addBookmark();
        } else if (id == R.id.browser_new_folder) {
            // Kept in a field because confirmAction reads the typed name from it.
            newFolderName = new EditText(this);
            new AlertDialog.Builder(this).setTitle(R.string.folder).setView(newFolderName)
                    .setPositiveButton(android.R.string.ok, new DialogActionClickListener(this))
                    .setNegativeButton(android.R.string.cancel, new NoOpDialogClickListener(this)).show();
        } else if (id == R.id.browser_find) {
            // Switches from the URL bar to the find bar, or back.
            SetupLayouts.toggleLayout();
        } else if (id == R.id.browser_downloads) {
            showDownloads();
        } else if (id == R.id.browser_web_app) {
            startActivity(new Intent(this, WebActivity.class));
        } else {
            // Unhandled items go to the superclass, and its result is returned instead of true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Bookmarks the page, with its favicon, in the displayed folder. */
    public void addBookmark() {
        // One random id names both the bookmark and its favicon file, so the favicon files of
        // different bookmarks do not share a name.
        String name = UUID.randomUUID().toString();
        String icon = null;
        if (webView.getFavicon() != null) {
            File file = new File(getFilesDir(), name + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 is ignored.
                webView.getFavicon().compress(Bitmap.CompressFormat.PNG, 100, out);
                icon = file.getPath();
            } catch (Exception e) {
                // A failed write leaves the bookmark without a favicon instead of failing the add.
                icon = null;
            }
        }
        String url = webView.getUrl();
        String title = webView.getTitle();
        // A null or empty title falls back to the URL as the name; the bookmark joins the folder
        // the drawer is showing.
        MainActivityApp.bookmarkManager.displayedFolder.addBookmark(new Bookmark(title == null || title.isEmpty() ? url : title, url, icon, name));
        // Writes the whole tree back to the setting before the drawer is redrawn.
        MainActivityApp.saveBookmarks();
        showBookmarks();
        Toast.makeText(this, R.string.bookmark_added, Toast.LENGTH_SHORT).show();
    }

    /** The new-folder dialog's OK: a folder of that name in the displayed folder. */
    public void confirmAction() {
        String name = newFolderName.getText().toString().trim();
        // A name that is blank after trimming, such as three spaces, adds nothing and leaves the
        // stored tree untouched.
        if (!name.isEmpty()) {
            MainActivityApp.bookmarkManager.displayedFolder.addFolder(new BookmarkFolder(name, UUID.randomUUID().toString()));
            MainActivityApp.saveBookmarks();
            showBookmarks();
        }
    }

    /** Back closes the drawer, goes back a page, or, pressed twice within two seconds, leaves the browser. */
    @Override
    public void onBackPressed() {
        // The order matters: an open drawer takes Back first, then page history, and the exit
        // prompt applies only when there is no history left.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(this, R.string.browser_back_again, Toast.LENGTH_SHORT).show();
            // 2000 ms, ticking every 1000 ms, is the window for the second press.
            new ActivityCountdownTimer(this, 2000, 1000).start();
        }
    }

    /**
     * Clears exitPending, so a later Back shows the prompt again instead of leaving.
     */
    public void onTimerFinished() {
        exitPending = false;
    }
}
