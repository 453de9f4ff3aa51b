/*
 * Opens a per-row action dialog when a RecyclerViewAdapter row is tapped, and passes that row's
 * AppInfo, numeric id and name on to DialogClickListener.
 */
package fvid.application.activity.ui.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.cgfay.scan.R;

import fvid.application.activity.entity.AppInfo;

public class ItemClickListener implements View.OnClickListener {

    public final RecyclerViewAdapter adapter;
    public final RecyclerViewAdapter.AppViewHolder holder;


    public ItemClickListener(RecyclerViewAdapter adapter, RecyclerViewAdapter.AppViewHolder holder) {
         this.adapter=adapter;
         this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's Context is stored on the adapter because DialogClickListener later
        // uses it for its toasts.
        adapter.mContext=v.getContext();
        // The position is read at click time because one listener is attached per holder, and
        // holders are reused for different rows.
        AppInfo app = adapter.mAppList.get(holder.getLayoutPosition());
        // The id string must hold an integer, or parseInt throws NumberFormatException.
        int id=Integer.parseInt(app.getId());
        String filename = app.getName();
        new AlertDialog.Builder(adapter.mContext).setItems(
                new String[]{adapter.mContext.getString(R.string.meknainfolftr),
                        adapter.mContext.getString(R.string.dltcs),
                        adapter.mContext.getString(R.string.delcomp)},
                new DialogClickListener(this,app,id,filename)).create().show();
    }
}
