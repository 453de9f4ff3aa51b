/*
 * Shows one of two lists of AppInfo items in a ListView through an AppListAdapter: the download
 * tasks from AppDataSource, or the finished files read from the COM table of DownloadDatabase. The
 * static isGridMode flag picks the list when onCreate runs. switchMode sets that flag and swaps
 * the fragment in R.id.container: a new AppListFragment for the finished files, or
 * ListViewFragment or RecyclerViewFragment for tasks. While resumed, a DownloadReceiver takes
 * DownloadService broadcasts and updates the matching item, and its row views when on screen,
 * without a full refresh. Clicks arrive through onItemClick and handleItemAction, which pause,
 * open or start a download depending on the item's status code.
 */
package fvid.application.activity.ui.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ads.lib.core.display.AdHelper;

import common.util.Base64Utils;

import com.cgfay.scan.R;

import download.manager.core.AppDataSource;
import app.DownloadConfig;
import download.manager.core.DownloadTracker;
import app.ui.listener.ItemClickListener;
import app.ui.adapter.AppListAdapter;
import app.storage.DownloadDatabase;
import app.storage.FileDialogs;

import fvid.application.activity.entity.AppInfo;
import fvid.application.activity.service.DownloadService;
import fvid.application.activity.ui.activity.XX;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sylevo.music.cally.video.MainApplicationX;

/**
 * Fragment listing either the running download tasks or the downloaded files.
 */
public class AppListFragment extends Fragment implements ItemClickListener {

    /**
     * Reference to the ListView inside of the fragment.
     */
    public ListView listView;

    /**
     * Items shown in the list.
     */
    public List<AppInfo> appInfos;


    /**
     * Created in onCreate with this fragment as its click listener, then filled from appInfos in
     * onActivityCreated.
     */
    public AppListAdapter adapter;
    /**
     * The tab buttons, found in onCreateView; switchMode restyles them, so it only works after the
     * view exists.
     */
    public Button downloadedTab;
    public Button tasksTab;
    /**
     * Static so the setting outlives the instance. switchMode sets it before creating the
     * replacement fragment, and that fragment's onCreate reads it to pick its data source and
     * title.
     * A newly created XX resets it while this list may be restored or wait in the back stack, so
     * each fragment keeps its own mode in grid and puts it back when it resumes.
     */
    public static boolean isGridMode;
    /**
     * This instance's own mode, copied from isGridMode in onCreate. onCreateView styles the tabs
     * from it, and onResume writes it back to the static flag.
     */
    public boolean grid;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate, so appInfos is already loaded; the adapter's own item list is
        // cleared and refilled rather than swapped for appInfos.
        final List<AppInfo> filterInfo = appInfos;
        listView.setAdapter(adapter);
        adapter.items.clear();
        adapter.items.addAll(filterInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The database handle lives on the AppDataSource singleton; it is opened here on first
        // need and reused by later fragments.
        AppDataSource manager = AppDataSource.INSTANCE;
        super.onCreate(savedInstanceState);
        adapter = new AppListAdapter();
        adapter.listener = AppListFragment.this;
        grid = isGridMode;
        if (isGridMode){
            List<AppInfo> allInfo = new ArrayList<>();
            if (manager.database == null) {
                manager.database = new DownloadDatabase(MainApplicationX.sInstance);
                manager.database.open();
            }
            DownloadDatabase dm_db = manager.database;
            String[] columns = { "_id", "title", "t_url", "filename",
                    "info", "hurl" } ;

            // Rows come newest first by descending _id, and each one becomes an AppInfo built from
            // its id as a string, title, filename, t_url and hurl.
            Cursor c = dm_db.db.query("COM", columns, null,
                    null, null, null, "_id DESC");

            // On an empty table moveToFirst is false and the list stays empty; the cursor is
            // closed in both cases.
            if (c.moveToFirst())
            {
                do {
                    int id = c.getInt(c.getColumnIndex("_id"));
                    String title = c.getString(c.getColumnIndex("title"));
                    String turl = c.getString(c.getColumnIndex("t_url"));
                    String filename = c.getString(c.getColumnIndex("filename"));
                    String info = c.getString(c.getColumnIndex("info"));
                    int hurl = c.getInt(c.getColumnIndex("hurl"));

                    AppInfo ai = new AppInfo(
                            String.valueOf(id),title,filename,turl,hurl
                    );

                    allInfo.add(ai);
                }while(c.moveToNext());
            }
            c.close();
            appInfos = allInfo;
        }else {
            appInfos = manager.getApps();
        }

        // Any item whose URL has a DownloadTracker config gets progress 0, a size text from the
        // config's downloaded and total via FileDialogs.formatSizes, and status 4. In grid mode
        // every item is then set to status 6 and progress 100, overriding that; handleItemAction
        // opens the file for status 6.
        for (AppInfo app : appInfos) {
            DownloadConfig config = DownloadTracker.getInstance().getDownloadInfo(app.getUrl());
            if (config != null) {
                app.setProgress(0);
                app.setDownloadPerSize(FileDialogs.formatSizes(config.downloaded, config.total));
                app.setStatus(4);
            }
            if (isGridMode){
                app.setStatus(6);
                app.setProgress(100);
            }
        }
        if (isGridMode) {
            // The title follows the mode read at creation, not later changes to the flag.
            XX.updateTitle("Downloaded Files");
        }else{
            XX.updateTitle("Downloading Tasks");
        }
    }

    /**
     * Inflate the fragment layout when creating it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.listview_fragment, container, false);
        listView = root.findViewById(R.id.app_list);
        tasksTab = root.findViewById(R.id.tasks);
        downloadedTab = root.findViewById(R.id.downloaded);
        // The layout highlights the tasks tab; the downloaded list highlights its own.
        if (grid) {
            downloadedTab.setBackgroundResource(R.drawable.option_right_on);
            tasksTab.setBackgroundResource(R.drawable.option_left_off);
        }
        downloadedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener calls switchMode even when this tab is already active, which
                // replaces the fragment with a fresh one.
                switchMode(AppListFragment.this, true);
            }
        });
        tasksTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchMode(AppListFragment.this, false);
            }
        });
        return root;
    }

    /**
     * Sets isGridMode before creating the new fragment, because that fragment's onCreate reads it,
     * and commit runs the swap later. With grid true the tabs are styled for finished files, the
     * container gets a new AppListFragment, and the up arrow is shown. With grid false the tabs
     * are styled for tasks, ListViewFragment is used when XX.layoutType is 0 and
     * RecyclerViewFragment otherwise, and the up arrow is hidden. No back stack entry is added.
     */
    public static void switchMode(AppListFragment current, boolean grid) {
        if (grid) {
            current.downloadedTab.setBackgroundResource(R.drawable.option_right_on);
            current.tasksTab.setBackgroundResource(R.drawable.option_left_off);
            isGridMode = true;
            AppListFragment appListFragmentNew = new AppListFragment();
            FragmentTransaction fragmentTransaction = current.getFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.container, appListFragmentNew);
            fragmentTransaction.commit();
            XX.actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            current.downloadedTab.setBackgroundResource(R.drawable.option_right_off);
            current.tasksTab.setBackgroundResource(R.drawable.option_left_on);
            isGridMode = false;
            Fragment appListFragmentNew;
            if (XX.layoutType == 0) {
                appListFragmentNew = new ListViewFragment();
            } else {
                appListFragmentNew = new RecyclerViewFragment();
            }

            FragmentTransaction fragmentTransaction = current.getFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.container, appListFragmentNew);
            fragmentTransaction.commit();
            XX.actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Receives the download progress broadcasts.
     */
    public DownloadReceiver receiver;


    @Override
    public void onPause() {
        super.onPause();
        // receiver is null only when no onResume has run yet; otherwise the receiver registered
        // there is removed, so no broadcast reaches this fragment while it is paused.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(MainApplicationX.sInstance).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isGridMode = grid;
        // A new receiver is made on each resume and registered only for
        // DownloadService.ACTION_BROADCAST; onPause unregisters it, so the two calls must stay
        // paired.
        receiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadService.ACTION_BROADCAST);
        LocalBroadcastManager.getInstance(MainApplicationX.sInstance).registerReceiver(receiver, filter);
    }

    /**
     * Starts, pauses or opens the download of the clicked item.
     */
    @Override
    public void onItemClick(View itemView, int position, Object data) {
        AppInfo app = (AppInfo) data;
        handleItemAction(position, app);
    }

    /**
     * The check uses the ListView's laid-out range, inclusive at both ends; for example, with rows
     * 3 to 9 on screen, 9 is visible and 10 is not.
     */
    public static boolean isPositionVisible(AppListFragment fragment, int position) {
        int firstPosition = fragment.listView.getFirstVisiblePosition();
        int lastPosition = fragment.listView.getLastVisiblePosition();
        return position >= firstPosition && position <= lastPosition;
    }

    /**
     * Precondition: isPositionVisible holds for this position, because getChildAt indexes only
     * on-screen children; for example, position 7 with first visible 3 gives child 3. The row's
     * tag must hold an AppListAdapter.ViewHolder.
     */
    public static AppListAdapter.ViewHolder getViewHolder(AppListFragment fragment, int position) {
        int i = position - fragment.listView.getFirstVisiblePosition();
        View view = fragment.listView.getChildAt(i);
        return (AppListAdapter.ViewHolder) view.getTag();
    }

    /**
     * Status 3 or 1 sends ACTION_PAUSE to DownloadService with the URL as extra_tag. Status 6 or 7
     * opens the file under XX.downloadDir named after the item. Any other status starts a download
     * for this position and item.
     */
    public void handleItemAction(int position, AppInfo app) {
        if ((app.getStatus() == 3) || (app.getStatus() == 1)) {
            String url = app.getUrl();
            Context activity = getActivity();
            Intent intent = new Intent(activity, DownloadService.class);
            intent.setAction(DownloadService.ACTION_PAUSE);
            intent.putExtra("extra_tag", url);
            activity.startService(intent);
        } else if (app.getStatus() == 6) {
            explorer.core.FileOpenHelper.openFile(getActivity(), XX.downloadDir + "/" + app.getName());
        } else if (app.getStatus() == 7) {
            explorer.core.FileOpenHelper.openFile(getActivity(), XX.downloadDir + "/" + app.getName());
        } else {
            String url = app.getUrl();
            DownloadService.startDownload(getActivity(), position, url, app);
        }
    }

    /**
     * Copies a broadcast's status, progress and size onto the item in appInfos and, for a visible
     * row, writes them straight into its views instead of refreshing the whole list.
     */
    public class DownloadReceiver extends BroadcastReceiver {

        // Called when the BroadcastReceiver gets an Intent it's registered to receive
        @Override
        public void onReceive(Context context, final Intent intent) {
                String action = intent.getAction();
                if (action != null && action.equals(DownloadService.ACTION_BROADCAST)) {
                    // -1 marks a missing position. Such broadcasts, those without an AppInfo, and
                    // all in grid mode (the positions are task rows), are ignored.
                    final int position = intent.getIntExtra("extra_position", -1);
                    AppInfo result = (AppInfo) intent.getSerializableExtra("extra_app_info");
                    if (result == null ||position==-1 || isGridMode){
                        return;
                    }
                    // The broadcast position indexes appInfos directly, so it must follow this
                    // list's order; a value outside the list makes get throw.
                    final AppInfo item = appInfos.get(position);
                    int status = result.getStatus();
                    // Each case copies only the fields that status changes; statuses 0 and 3 copy
                    // progress and size and refresh all five views, and status values with no
                    // case, such as 2 and 7, leave the row unchanged.
                    switch (status){
                        case 0:
                            item.setStatus(0);
                            item.setProgress(result.getProgress());
                            item.setDownloadPerSize(result.getDownloadPerSize());
                            if (isPositionVisible(AppListFragment.this, position)) {
                                AppListAdapter.ViewHolder viewHolder = getViewHolder(AppListFragment.this, position);
                                viewHolder.status.setText(item.getStatusText());
                                viewHolder.button.setText(item.getButtonText());
                                viewHolder.progress.setProgress(item.getProgress());
                                viewHolder.percent.setText(item.getProgress() + "%");
                                viewHolder.size.setText(item.getDownloadPerSize());
                            }
                            break;
                        case 3:
                            item.setStatus(3);
                            item.setProgress(result.getProgress());
                            item.setDownloadPerSize(result.getDownloadPerSize());
                            if (isPositionVisible(AppListFragment.this, position)) {
                                AppListAdapter.ViewHolder viewHolder = getViewHolder(AppListFragment.this, position);
                                viewHolder.size.setText(item.getDownloadPerSize());
                                viewHolder.progress.setProgress(item.getProgress());
                                viewHolder.percent.setText(item.getProgress() + "%");
                                viewHolder.status.setText(item.getStatusText());
                                viewHolder.button.setText(item.getButtonText());
                            }
                            break;
                        case 4:
                            // Status 4 keeps the last progress and size and updates only the
                            // status and button texts.
                            item.setStatus(4);
                            if (isPositionVisible(AppListFragment.this, position)) {
                                AppListAdapter.ViewHolder viewHolder = getViewHolder(AppListFragment.this, position);
                                viewHolder.status.setText(item.getStatusText());
                                viewHolder.button.setText(item.getButtonText());
                            }
                            break;
                        case 5:
                                item.setStatus(5);
                                // Status 5 clears the size text, and when the dm_retry preference
                                // is on, it schedules a restart of the same download.
                                item.setDownloadPerSize("");
                                if (isPositionVisible(AppListFragment.this, position)) {
                                    AppListAdapter.ViewHolder viewHolder = getViewHolder(AppListFragment.this, position);
                                    viewHolder.status.setText(item.getStatusText());
                                    viewHolder.size.setText("");
                                    viewHolder.button.setText(item.getButtonText());
                                }

                                boolean isRetry = Base64Utils.getBooleanPref(
                                        MainApplicationX.sInstance,
                                        "dm_retry", false
                                );
                                if (isRetry){
                                    // The delay is the dm_time string preference times 1000
                                    // milliseconds; the default "60" gives 60000, and a
                                    // non-numeric value makes parseInt throw.
                                    String minutes = Base64Utils.getStringPref(
                                            MainApplicationX.sInstance,
                                            "dm_time","60"
                                    );

                                    // The Handler is created on the thread running onReceive, and
                                    // when it fires it restarts this position and item.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            DownloadService.startDownload(getActivity(),
                                                    position,
                                                    item.getUrl(), item);
                                        }
                                    }, Integer.parseInt(minutes) *1000);
                                }
                            break;
                        case 6:
                            item.setStatus(6);
                            item.setProgress(result.getProgress());
                            item.setDownloadPerSize(result.getDownloadPerSize());
                            new File((File) null, item.getName());

                            // count_as counts completions between ads. A value above 3 shows an
                            // AdHelper and resets the count to 0; otherwise it is incremented.
                            // Starting from 0, the fifth completion shows the ad.
                            int adCount = Base64Utils.getInt(
                                    MainApplicationX.sInstance,
                                    "count_as",0
                            );
                            if (adCount>3){
                                new AdHelper(XX.activity).show();
                                Base64Utils.setIntPref(
                                        MainApplicationX.sInstance,
                                        "count_as",0
                                );
                            }else{
                                Base64Utils.setIntPref(
                                        MainApplicationX.sInstance,
                                        "count_as",adCount+1
                                );
                            }

                            // Finished rows also get a green button background and white bold
                            // button text, besides the usual field updates.
                            if (isPositionVisible(AppListFragment.this, position)) {
                                AppListAdapter.ViewHolder viewHolder = getViewHolder(AppListFragment.this, position);
                                viewHolder.button.setBackgroundResource(R.color.green);
                                viewHolder.button.setTextColor(getResources().getColor(R.color.white));
                                viewHolder.button.setTypeface(viewHolder.button.getTypeface(), Typeface.BOLD);
                                viewHolder.status.setText(item.getStatusText());
                                viewHolder.button.setText(item.getButtonText());
                                viewHolder.size.setText(item.getDownloadPerSize());
                                viewHolder.progress.setProgress(item.getProgress());
                                viewHolder.percent.setText(item.getProgress() + "%");
                            }
                            break;
                        case 1:
                            // Status 1, like 4, refreshes only the status and button texts.
                            item.setStatus(1);
                            if (isPositionVisible(AppListFragment.this, position)) {
                                AppListAdapter.ViewHolder viewHolder = getViewHolder(AppListFragment.this, position);
                                viewHolder.status.setText(item.getStatusText());
                                viewHolder.button.setText(item.getButtonText());
                            }
                            break;
                    }
                }
        }
    }
}
