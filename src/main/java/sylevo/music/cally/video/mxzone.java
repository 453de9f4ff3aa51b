/*
 * Runs the main list. onCreate opens the bookmark database, wires the buttons, sets a one-column
 * layout and requests today's top videos. Each way of filling the list (showResults for server
 * answers, loadBookmarks for saved items) clears the shared NewsAdapter's items and adds every
 * item through add, which inserts ad rows. Each then ends in show, which hides the web view,
 * toggles the retry button and saves a picture of the list for sharing. The static columns and
 * layoutStyle hold the layout that applyLayoutManager last chose.
 */
package sylevo.music.cally.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.HttpRequestTask;
import app.news.bookmark.BookmarkDatabase;
import app.news.bookmark.CountProvider;
import app.news.bookmark.NewsAdapter;
import app.news.bookmark.NewsItem;
import app.news.bookmark.ServerEndpoints;
import app.ui.CancelListener;
import app.ui.CategoryListener;
import app.ui.CollapseRowListener;
import app.ui.DemoZoomDismissListener;
import app.ui.DialogDismissListener;
import app.ui.DismissListener;
import app.ui.DurationListener;
import app.ui.ExpandRowListener;
import app.ui.HideRowListener;
import app.ui.ItemSelectedListener;
import app.ui.KeyboardToggleListener;
import app.ui.PageLoadWebViewClient;
import app.ui.RadioListener;
import app.ui.RetryClickListener;
import app.ui.SearchListener;
import app.ui.SelectFourListener;
import app.ui.SelectOneListener;
import app.ui.SelectThreeListener;
import app.ui.ShareFileClickListener;
import app.ui.TitleChromeClient;
import app.ui.ToggleListener;
import app.ui.WifiSettingsListener;
import app.ui.cache.InterstitialAdLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sylevo.music.cally.video.luxz.zone.ControlBARSet;
import sylevo.music.cally.video.luxz.zone.SettingList;
import sylevo.music.cally.video.luxz.zone.ShowSettingsActivity;
import sylevo.music.cally.video.luxz.zone.recyclerview.RecyclerViewHeaderFooterAdapter;
import sylevo.music.cally.video.luxz.zone.recyclerview.view;
import sylevo.music.cally.video.soapx.AWOCTXON;
import sylevo.music.cally.video.soapx.Properties;
import sylevo.music.cally.video.uitxlit.obplay.ACZXOMAN;
import sylevo.music.cally.video.uitxlit.obplay.TakiFragAct;

/**
 * The app's main screen: today's top videos, then search results or bookmarks, in the layout the user
 * chooses; a pasted link opens in the screen's web view.
 */
public class mxzone extends AppCompatActivity {
    /**
     * The most recently created main screen; each onCreate overwrites it.
     */
    public static Activity currentActivity;
    /** The folders the download managers chose. */
    public static String assetsPath;
    public static String downloadPath;
    /** A row design for the list to take on its next row (0: none). */
    public static int layoutStyle;
    /** With ads on, every nativeAdInterval-th row is a native ad. */
    public static int nativeAdInterval = 5;
    /** The list's columns, which an ad row spans. */
    private static int columns = 1;

    /**
     * The bookmark store's open database, queried directly for the category names.
     */
    public SQLiteDatabase database;
    public Context activityContext;
    /** The search dialog's media filter: "1", "2", "3", or null for all. */
    public String pendingUrl;
    /**
     * Set by each requestSearchResults before its request goes out.
     */
    public String lastRequestUrl;
    /**
     * Visible only while the list holds no items, as show decides.
     */
    public View emptyStateButton;
    public String searchQuery;
    /**
     * Rows per request: given to the adapter in onCreate and used as the limit of the first
     * top-videos request.
     */
    public int requestCount = 20;
    /** A picture of the shown list to share; null until a list has been shown. */
    public File tempFile;

    /**
     * One adapter for the activity's whole life: every layout change wraps it in a new
     * header/footer adapter, while its items and ad setting stay here.
     */
    private final NewsAdapter news = new NewsAdapter(this);
    private BookmarkDatabase bookmarks;
    private RecyclerView list;
    private WebView web;

    /** The row of a native ad: it spans the whole width of a grid. */
    private static class AdSlot extends NewsItem implements CountProvider {
        /**
         * Reads the static columns at call time, so existing ad rows follow a later layout change
         * without being rebuilt; with 4 columns an ad row covers all 4.
         */
        @Override
        public int getCount() {
            return columns;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mxzone);
        currentActivity = this;
        activityContext = this;
        bookmarks = new BookmarkDatabase(this);
        // Opened before its handle is copied, since database is read from bookmarks right after.
        bookmarks.open();
        database = bookmarks.database;
        // Ads in the list follow the stored "adunit" flag, which is off when it was never stored.
        news.showAds = Properties.Utils.getBooleanPref(this, "adunit", false);
        news.requestRows = requestCount;
        list = findViewById(R.id.list);
        web = findViewById(R.id.web);
        web.setWebViewClient(new PageLoadWebViewClient(this));
        web.setWebChromeClient(new TitleChromeClient(this));
        emptyStateButton = findViewById(R.id.retry);
        emptyStateButton.setOnClickListener(new RetryClickListener(this));
        findViewById(R.id.share).setOnClickListener(new ShareFileClickListener(this));
        findViewById(R.id.layouts).setOnClickListener(v -> showLayoutDialog());
        LinearLayout designRow = findViewById(R.id.design_row);
        Button expand = findViewById(R.id.design_button);
        expand.setOnClickListener(new ExpandRowListener(this, designRow, expand));
        findViewById(R.id.hide_row).setOnClickListener(new HideRowListener(this, designRow, expand));
        findViewById(R.id.collapse_row).setOnClickListener(new CollapseRowListener(this, designRow, expand));
        // The design row starts hidden, with only the expand button shown, when "desing_row" is
        // stored as "0"; any other value, or none, keeps the layout as inflated.
        if ("0".equals(Properties.Utils.getStringPref(this, "desing_row", null))) {
            designRow.setVisibility(View.GONE);
            expand.setVisibility(View.VISIBLE);
        }
        ImageView demo = findViewById(R.id.demo_zoom);
        demo.setOnClickListener(new DemoZoomDismissListener(this, demo));
        // The zoom demo stays visible until "demoZoom" is stored as false.
        demo.setVisibility(Properties.Utils.getBooleanPref(this, "demoZoom", true) ? View.VISIBLE : View.GONE);
        // A plain one-column list (mode 1, design 1) is set before the first request, so an
        // adapter exists by the time show calls list.getAdapter().
        applyLayoutManager(1, 1);
        new InterstitialAdLoader(PreferenceManager.getDefaultSharedPreferences(this), this).loadInterstitialAd();
        // The first fill shows today's top videos, requestCount of them (20 unless changed),
        // through the same path a search takes.
        requestSearchResults(ServerEndpoints.apiRoot + "/t.php?limit=" + requestCount, true, "");
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** mode 1, 3 or 4: that many columns, as cards when design is 0; mode 9: one column of rows with no thumbnail. */
    public void applyLayoutManager(int mode, int design) {
        // Mode 9 is one column; any other mode is used as the column count as it stands.
        // layoutStyle is 9 for mode 9, else 2 for design 0 and 1 for any other design, so (4, 0)
        // gives 4 columns in style 2 and (9, 0) gives 1 column in style 9.
        columns = mode == 9 ? 1 : mode;
        layoutStyle = mode == 9 ? 9 : design == 0 ? 2 : 1;
        // One column takes a LinearLayoutManager and more take a grid; the same manager goes to
        // the list and to a new wrapper around news.
        RecyclerView.LayoutManager manager = columns == 1 ? new LinearLayoutManager(this) : new GridLayoutManager(this, columns);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerViewHeaderFooterAdapter(manager, news));
    }

    /** Asks the server for a list (the arguments as HttpRequestTask.get takes them); its answer fills the list. */
    public void requestSearchResults(String url, boolean keepCookies, String userAgent) {
        // Recorded before sending, so it names the request even while the answer is pending.
        lastRequestUrl = url;
        // Bound to the main looper, so the answer reaches the views on the UI thread whatever
        // thread HttpRequestTask replies from.
        new HttpRequestTask(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Code 2 carries the answer body as a String; code 1 empties the list and offers
                // the Wi-Fi settings; other codes are ignored.
                if (msg.what == 2) {
                    showResults((String) msg.obj);
                } else if (msg.what == 1) {
                    // "null" is not a JSON object, so showResults empties the list and shows the
                    // retry button.
                    showResults("null");
                    new AlertDialog.Builder(mxzone.this).setMessage(R.string.main_no_network)
                            .setPositiveButton(R.string.main_wifi, new WifiSettingsListener(mxzone.this))
                            .setNegativeButton(R.string.main_cancel, new CancelListener(mxzone.this)).show();
                }
            }
        }).get(url, keepCookies, userAgent, "");
    }

    /** Fills the list from an answer {"items":[...]}; any other answer ("null" among them) finds nothing. */
    private void showResults(String body) {
        // Cleared first, so an answer that fails to parse leaves an empty list rather than the
        // former one.
        news.items.clear();
        try {
            // A body that is not an object with an "items" array throws here and leaves the list
            // empty; an entry that is not an object throws inside the loop, keeping the items
            // added before it.
            JSONArray items = new JSONObject(body).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                NewsItem item = new NewsItem();
                item.id = o.optString("id");
                item.title = o.optString("title");
                item.description = o.optString("description");
                item.info = o.optString("info");
                item.date = o.optString("date");
                item.imageUrl = o.optString("image");
                // Defaults: type "video", link null, highlight and partial "false"; any other
                // missing field becomes an empty string through optString.
                item.type = o.optString("type", "video");
                item.link = o.optString("link", null);
                item.highlighted = o.optString("highlight", "false");
                item.screen = o.optString("screen");
                item.open = o.optString("open");
                item.partial = o.optString("partial", "false");
                item.extraAgent = o.optString("EXagent");
                item.extraUrl = o.optString("EXURL");
                item.extraPattern = o.optString("EXPATTERN");
                item.extraFindAll = o.optString("EXFindAll");
                add(item);
            }
        } catch (JSONException e) {
            // nothing found
        }
        show();
    }

    /** Adds an item, after an ad row where the rules put one. */
    private void add(NewsItem item) {
        // An ad row goes in before an item when ads are on and the list already holds a non-zero
        // multiple of nativeAdInterval rows, ad rows counted. With interval 5, items take
        // positions 0–4, an ad goes at 5, items at 6–9, and at size 10 the next ad, so after the
        // first ad each run holds four items.
        if (news.showAds && !news.items.isEmpty() && news.items.size() % nativeAdInterval == 0) {
            news.items.add(new AdSlot());
        }
        news.items.add(item);
    }

    private void show() {
        // Every fill hides the web view that openSharedUrl may have put over the list.
        web.setVisibility(View.GONE);
        emptyStateButton.setVisibility(news.items.isEmpty() ? View.VISIBLE : View.GONE);
        // Notifies the wrapper set by applyLayoutManager, which sits between the list and news.
        list.getAdapter().notifyDataSetChanged();
        // Posted to run after the current message, so the list can lay out its new rows before it
        // is drawn into the picture.
        list.post(this::saveShareImage);
    }

    private void saveShareImage() {
        // Math.max(1, …) keeps the bitmap at least 1×1, since createBitmap rejects a zero size, as
        // on a list not yet laid out.
        Bitmap picture = Bitmap.createBitmap(Math.max(1, list.getWidth()), Math.max(1, list.getHeight()), Bitmap.Config.RGB_565);
        list.draw(new Canvas(picture));
        // The same file in app storage is overwritten each time; tempFile is set only once the
        // stream opened and compress returned without an IOException.
        File file = new File(getFilesDir(), "share");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            tempFile = file;
        } catch (IOException e) {
            // nothing to share yet
        }
    }

    /** Shows the bookmarks of one category, or all of them when category is null. */
    public static void loadBookmarks(mxzone activity, String category) {
        activity.news.items.clear();
        // Every bookmark row is read and filtered here by its "cats" column, not in the query; a
        // null category keeps all rows.
        try (Cursor row = activity.bookmarks.queryAll()) {
            while (row.moveToNext()) {
                if (category == null || category.equals(row.getString(row.getColumnIndexOrThrow("cats")))) {
                    NewsItem item = new NewsItem();
                    // The columns map as the table names them: "sname" fills the id and "sid" the
                    // title, and the date also serves as the info line.
                    item.id = row.getString(row.getColumnIndexOrThrow("sname"));
                    item.title = row.getString(row.getColumnIndexOrThrow("sid"));
                    item.date = row.getString(row.getColumnIndexOrThrow("date"));
                    item.info = item.date;
                    item.imageUrl = row.getString(row.getColumnIndexOrThrow("url"));
                    item.type = row.getString(row.getColumnIndexOrThrow("type"));
                    // Goes through add, so bookmarks get ad rows by the same rule as search
                    // results.
                    activity.add(item);
                }
            }
        }
        activity.show();
    }

    /** Opens an item's screen: the music or video detail screen, or a player. */
    public static void openItem(Activity activity, NewsItem item) {
        // Type "tak", "music" or "play" picks its own screen; any other type, "video" and empty
        // included, opens SettingList.
        Intent intent = new Intent(activity, "tak".equals(item.type) ? TakiFragAct.class : "music".equals(item.type) ? ControlBARSet.class
                : "play".equals(item.type) ? ACZXOMAN.class : SettingList.class);
        // Each item field goes as a string extra under the server's field names; "offline" is
        // always "false" from this list, and a null link is passed on as null.
        activity.startActivity(intent.putExtra("vid", item.id).putExtra("title", item.title).putExtra("date", item.date)
                .putExtra("url", item.imageUrl).putExtra("partial", item.partial).putExtra("videourl", item.link).putExtra("offline", "false")
                .putExtra("screen", item.screen).putExtra("open", item.open).putExtra("EXagent", item.extraAgent)
                .putExtra("EXURL", item.extraUrl).putExtra("EXPATTERN", item.extraPattern).putExtra("EXFindAll", item.extraFindAll));
    }

    /** Opens a link in the screen's web view, over the list. */
    public static void openSharedUrl(mxzone activity, String url) {
        // Shown before loading; it covers the list until the next show hides it.
        activity.web.setVisibility(View.VISIBLE);
        activity.web.loadUrl(url);
    }

    private void showSearchDialog() {
        // Cleared on each opening, so a new search starts with all media types.
        pendingUrl = null;
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.search_dialog);
        Spinner type = dialog.findViewById(R.id.type);
        ImageButton more = dialog.findViewById(R.id.more);
        LinearLayout filters = dialog.findViewById(R.id.filters);
        more.setOnClickListener(new ToggleListener(this, filters, more));
        ((RadioGroup) dialog.findViewById(R.id.radios)).setOnCheckedChangeListener(new RadioListener(this, dialog, more, type, filters));
        dialog.findViewById(R.id.keyboard).setOnClickListener(new KeyboardToggleListener(this));
        dialog.findViewById(R.id.search).setOnClickListener(new SearchListener(this, (EditText) dialog.findViewById(R.id.query),
                dialog.findViewById(R.id.time), dialog.findViewById(R.id.duration), dialog.findViewById(R.id.category),
                dialog.findViewById(R.id.country), type, dialog));
        dialog.findViewById(R.id.close).setOnClickListener(new DismissListener(this, dialog));
        dialog.show();
    }

    private void showLayoutDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_dialog);
        Spinner design = dialog.findViewById(R.id.design);
        Button one = dialog.findViewById(R.id.one_column);
        Button three = dialog.findViewById(R.id.three_columns);
        Button four = dialog.findViewById(R.id.four_columns);
        Button duration = dialog.findViewById(R.id.duration_rows);
        design.setOnItemSelectedListener(new ItemSelectedListener(this, one, duration, three, four));
        one.setOnClickListener(new SelectOneListener(this, design, dialog));
        three.setOnClickListener(new SelectThreeListener(this, design, dialog));
        four.setOnClickListener(new SelectFourListener(this, design, dialog));
        duration.setOnClickListener(new DurationListener(this, design, dialog));
        dialog.findViewById(R.id.close).setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.show();
    }

    private void showCategoryDialog() {
        List<String> names = new ArrayList<>();
        // Index 0 is the fixed "all" entry, then each BMCAT category in query order, and the last
        // index is the add entry; CategoryListener gets the same array the dialog shows.
        names.add("All Boomark Video");
        try (Cursor row = database.rawQuery("SELECT cat FROM BMCAT", null)) {
            while (row.moveToNext()) {
                names.add(row.getString(0));
            }
        }
        names.add("Add New Category( + )");
        CharSequence[] items = names.toArray(new CharSequence[0]);
        new AlertDialog.Builder(this).setTitle(R.string.main_bookmarks).setItems(items, new CategoryListener(this, items)).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mxzone, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled item returns true; any other id falls through to the superclass's answer.
        if (id == R.id.menu_search) {
            showSearchDialog();
        } else if (id == R.id.menu_layouts) {
            showLayoutDialog();
        } else if (id == R.id.menu_bookmarks) {
            showCategoryDialog();
        } else if (id == R.id.menu_browser) {
            startActivity(new Intent(this, AWOCTXON.class));
        } else if (id == R.id.menu_downloads) {
            startActivity(new Intent(this, mainDM.class));
        } else if (id == R.id.menu_files) {
            startActivity(new Intent(this, mxfm.class));
        } else if (id == R.id.menu_settings) {
            startActivity(new Intent(this, ShowSettingsActivity.class));
        } else if (id == R.id.menu_bookmark_list) {
            startActivity(new Intent(this, view.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
