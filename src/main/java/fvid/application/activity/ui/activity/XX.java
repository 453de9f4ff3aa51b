/*
 * Hosts a download screen. It opens the download database, shows the list or recycler fragment
 * chosen by EXTRA_TYPE, and starts downloads from a URL in the intent (a custom action's "url"
 * extra, the data URI or an EXTRA_URL extra) or typed into the search field. For each download the
 * file name is cut from the URL, a row is inserted through DownloadDatabase, the list fragment is
 * replaced, and DownloadService is started with a row position and an AppInfo. Static fields share
 * the database, layout type, activity and action bar, so they hold the most recently created
 * instance's values. The options menu switches between list and grid views by setting
 * AppListFragment.isGridMode, which chooses the table deleteDownload removes from.
 */
package fvid.application.activity.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import common.util.Base64Utils;

import com.cgfay.scan.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.storage.DownloadDatabase;

import fvid.application.activity.Setting;
import fvid.application.activity.entity.AppInfo;
import fvid.application.activity.service.DownloadService;
import fvid.application.activity.ui.fragment.AppListFragment;
import fvid.application.activity.ui.fragment.ListViewFragment;
import fvid.application.activity.ui.fragment.RecyclerViewFragment;

import app.storage.StoragePaths;

import java.io.File;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.mainDM;
import sylevo.music.cally.video.mxzone;
import sylevo.music.cally.video.soapx.AWOCTXON;

public class XX extends AppCompatActivity {

    /**
     * Replaced in each onCreate; startDownload and the static deleteDownload read it, so both need
     * an XX to have been created first.
     */
    public static DownloadDatabase downloadDb;
    public static int layoutType;
    /**
     * Set in onCreate; showToast shows its toast through this reference rather than through the
     * calling instance.
     */
    public static Activity activity;
    /**
     * Set in onCreate and used by updateTitle and the menu handlers to toggle the up arrow.
     */
    public static ActionBar actionBar;
    public static File downloadDir = new File(StoragePaths.directory);
    /**
     * Read once when the class loads, from the "agent" pref with the system "http.agent" property
     * as fallback, so a later change to the pref is not seen until the process restarts.
     */
    public static String userAgent = Base64Utils.getStringPref(MainApplicationX.appContext, "agent", System.getProperty("http.agent"));

    /**
     * Appends a fixed suffix, so "song.mp3" becomes "song.mp3 MultiThread DM : ".
     */
    public static void updateTitle(String title) {

        actionBar.setTitle(title + " MultiThread DM : ");

    }

    /**
     * Removes the row from COM while grid mode is on (the id is then a COM id), else from MT. Then deletes the file
     * under downloadDir if name is non-empty. Any exception is swallowed, so a failed delete is
     * silent.
     */
    public static void deleteDownload(int id, String name) {
        try {
            if (AppListFragment.isGridMode) {
                downloadDb.db.delete("COM", "_id=" + id, null);
            } else {
                downloadDb.db.delete("MT", "_id=" + id, null);
            }

            if (!name.isEmpty()) {
                String f = downloadDir + "/" + name;
                File fl = new File(f);
                if (fl.exists()) {
                    fl.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    public final void startDownload(String URL) {

        String filename = URL.substring(URL.lastIndexOf('/') + 1).split("\\?")[0].split("#")[0].split("&")[0];
        long tag = downloadDb.insertMusicTrack(filename, URL, "http://icons.iconarchive.com/icons/hopstarter/sleek-xp-basic/64/Download-icon.png", 0);
        // A return of 999 from insertMusicTrack skips everything below: no fragment refresh and no
        // service start.
        if (tag != 999) {

            // This id, as a string, becomes the AppInfo's first argument.
            int latest = downloadDb.lastInsertId();
            Fragment fragment = null;
            // Same choice as in onCreate: layoutType 0 gives ListViewFragment, any other value
            // RecyclerViewFragment.
            if (layoutType == 0) {
                fragment = new ListViewFragment();
            } else {
                fragment = new RecyclerViewFragment();
            }

            getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

            // Rows are counted after the insert, and count - 1 is passed as the position; with 5
            // rows in MT the service gets position 4.
            Cursor cursor = downloadDb.db.rawQuery("SELECT  * FROM MT", null);
            int count = cursor.getCount();
            cursor.close();

            DownloadService.startDownload(this, (count - 1), URL, new AppInfo(String.valueOf(latest), filename, "http://icons.iconarchive.com/icons/hopstarter/sleek-xp-basic/64/Download-icon.png", URL, 0));
        }
    }

    public final void showToast(final String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        // The static fields must be set before startDownload and showToast run later in this
        // method.
        activity = this;

        actionBar = getSupportActionBar();
        Intent intent = getIntent();
        // Reset on every create, so deleteDownload touches only MT until the grid view is chosen or a
        // restored downloaded-files list resumes (AppListFragment puts its mode back then).
        AppListFragment.isGridMode = false;
        // Defaults to 0, the list view; being static, it also decides the fragment type in
        // startDownload and the menu handlers.
        layoutType = intent.getIntExtra("EXTRA_TYPE", 0);
        if (savedInstanceState == null) {
            Fragment fragment = null;
            if (layoutType == 0) {
                fragment = new ListViewFragment();
            } else {
                fragment = new RecyclerViewFragment();
            }
            getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }

        // The banner is added only when the "adunit" pref is true; its unit id comes from the
        // "bnxer" default pref, and it is pinned to the bottom of layout_m.
        if (Base64Utils.getBooleanPref(this, "adunit",false)) {
            AdView mAdView = new AdView(this);
            mAdView.setAdUnitId(PreferenceManager.getDefaultSharedPreferences(this).getString("bnxer",null));
            mAdView.setAdSize(AdSize.BANNER);
            RelativeLayout mainlayout = findViewById(R.id.layout_m);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mainlayout.addView(mAdView, params);
            // Start loading the ad in the background.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }

        // Must be opened before the startDownload calls below use downloadDb; an earlier screen's
        // connection is closed first.
        if (downloadDb != null) {
            downloadDb.helper.close();
        }
        downloadDb = new DownloadDatabase(this);
        downloadDb.open();
        getSupportActionBar().setTitle("MulTiThread DM");

        try {
            Intent in = getIntent();
            if (in != null) {
                // An intent with no action makes getAction() return null, and the resulting
                // exception is swallowed, so such an intent skips this block.
                if (in.getAction().equals("sylevo.music.cally.video.DM")) {
                    String URL = in.getExtras().getString("url");
                    startDownload(URL);
                    Toast.makeText(this, "MulTiThread\n:Download is Started :\n" + URL, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
        }

        // An invalid data URI only shows a toast. The EXTRA_URL fallback runs when this block
        // throws, as it does on an intent without a data URI.
        try {
            String intentUri = getIntent().getDataString();
            if (!intentUri.isEmpty()) {
                if (URLUtil.isValidUrl(intentUri)) {
                    startDownload(intentUri);
                    Toast.makeText(this, "Download is Started :" + intentUri, Toast.LENGTH_LONG).show();
                } else
                    showToast("Invalid Content URL Downloading");
            }
        } catch (Exception e) {

            try {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    // Unlike the data URI branch, an invalid EXTRA_URL is ignored without a toast.
                    String URL = bundle.getString("EXTRA_URL");
                    if (!URL.isEmpty()) {
                        if (URLUtil.isValidUrl(URL)) {
                            startDownload(URL);
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }

        // "my_first_time" defaults to true; the default folders are stored once, then it is false.
        if (Base64Utils.getBooleanPref(this, "my_first_time",true)) {

            // The app's external folders are kept in static mxzone fields and stored under
            // "set_loc_path2" (downloads) and "set_loc_path" (assets); the static fields are
            // assigned here only on the first run.
            mxzone.assetsPath = getExternalFilesDir("AssetsBundles").getAbsolutePath();
            mxzone.downloadPath = getExternalFilesDir("downloads").getAbsolutePath();

            Base64Utils.setStringPref(this, "set_loc_path2", mxzone.downloadPath);
            Base64Utils.setStringPref(this, "set_loc_path", mxzone.assetsPath);
            Base64Utils.setBooleanPref(this, "my_first_time", false);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true from both listener methods marks the query events as handled, so a submit
        // does nothing beyond what is coded here.
        getMenuInflater().inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();

        searchView.setQueryHint("Enter URL For Download URL File");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                if (URLUtil.isValidUrl(s)) {

                    startDownload(s);

                    searchView.clearFocus();
                    searchView.onActionViewCollapsed();
                } else {

                    showToast("Error :Invalid URL");

                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            AppListFragment.isGridMode = false;
            Fragment fragment = null;
            if (layoutType == 0) {
                fragment = new ListViewFragment();
            } else {
                fragment = new RecyclerViewFragment();
            }
            getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            actionBar.setDisplayHomeAsUpEnabled(false);
            return true;
        }

        if (id == R.id.action_twitter) {

            // commit() writes "web_custom" synchronously, and the "fb" pref (with a fixed
            // fallback) is copied into "web_u" before AWOCTXON starts.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("web_custom", true).commit();
            Base64Utils.setStringPref(this, "web_u", Base64Utils.getStringPref(this, "fb", "https://touch.facebook.com/ExamplePage"));
            startActivity(new Intent(this, AWOCTXON.class));

            return true;
        }

        if (id == R.id.action_settings) {
            startActivity(new Intent(this, Setting.class));
        } else if (id == R.id.listView) {
            AppListFragment.isGridMode = false;
            Fragment fragment = null;
            if (layoutType == 0) {
                fragment = new ListViewFragment();
            } else {
                fragment = new RecyclerViewFragment();
            }
            getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            actionBar.setDisplayHomeAsUpEnabled(false);

        } else if (id == R.id.gridView) {
            // With this set, deleteDownload removes rows from COM instead of MT.
            AppListFragment.isGridMode = true;
            AppListFragment cfragment = new AppListFragment();
            getFragmentManager().beginTransaction().replace(R.id.container, cfragment).commit();
            actionBar.setDisplayHomeAsUpEnabled(true);

        } else if (id == R.id.path) {
            showToast("Downloaded Files Save At " + StoragePaths.directory);

        } else if (id == R.id.oldm) {

            showToast("OLD (NORMAL)Download Manager..Start");
            startActivity(new Intent(this, mainDM.class));

        }

        // Every item except home and action_twitter reaches this call, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

}
