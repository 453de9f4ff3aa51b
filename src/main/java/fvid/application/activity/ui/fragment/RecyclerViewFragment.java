/*
 * Swaps the inherited ListView for a RecyclerView over the same appInfos list. onCreateView lets
 * AppListFragment build its view, hides its listView and adds a vertical RecyclerView that fills
 * the root. The adapter reads appInfos directly and reports row taps to this fragment. While the
 * fragment is resumed, a second receiver on DownloadService.ACTION_BROADCAST redraws all rows.
 */
package fvid.application.activity.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fvid.application.activity.service.DownloadService;
import fvid.application.activity.ui.adapter.RecyclerViewAdapter;

/**
 * The task list in its RecyclerView form: AppListFragment's tabs, rows, broadcasts and row actions, with the rows
 * shown by RecyclerViewAdapter in place of the ListView.
 */
public class RecyclerViewFragment extends AppListFragment {
    /**
     * Holds the same list object as appInfos (set in onCreateView), so changes made to that list
     * in place show up after notifyDataSetChanged.
     */
    public final RecyclerViewAdapter rows = new RecyclerViewAdapter();
    /** Registered after AppListFragment's receiver, so it redraws the rows once that has applied a broadcast. */
    public final BroadcastReceiver redraw = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebinds every row, not just the task that changed, since the intent is not inspected
            // here.
            rows.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is cast to ViewGroup so the RecyclerView can be added to it; a root of
        // any other type throws ClassCastException here.
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Hidden rather than removed, so listView still refers to a view in the layout.
        listView.setVisibility(View.GONE);
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        rows.mAppList = appInfos;
        // Row taps come back to this fragment, which must therefore be of the adapter's listener
        // type for this to compile.
        rows.mItemClickListener = this;
        list.setAdapter(rows);
        root.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(redraw, new IntentFilter(DownloadService.ACTION_BROADCAST));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered on every pause, so the receiver is registered only between onResume and
        // onPause.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(redraw);
    }
}
