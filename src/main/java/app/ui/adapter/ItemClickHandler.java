package app.ui.adapter;

import android.view.View;

import fvid.application.activity.entity.AppInfo;
import fvid.application.activity.ui.adapter.RecyclerViewAdapter;

/**
 * Forwards a click to the adapter's mItemClickListener with the bound position and item. It does
 * nothing while no listener is set.
 */
public class ItemClickHandler implements View.OnClickListener {
    public final RecyclerViewAdapter adapter;
    public final int position;
    public final AppInfo info;

    public ItemClickHandler(RecyclerViewAdapter adapter, int position, AppInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mItemClickListener != null) {
            adapter.mItemClickListener.onItemClick(v, position, info);
        }
    }
}
