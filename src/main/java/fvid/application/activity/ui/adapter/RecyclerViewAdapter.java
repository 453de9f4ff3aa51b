/*
 * Binds a list of AppInfo download entries to RecyclerView rows inflated from layout_item_appinfo.
 * Each row shows the name, size text, percentage, status, progress bar and button text of its
 * AppInfo, plus an icon looked up from the name. Row taps go to an ItemClickListener that is
 * attached once when a holder is created. The button gets a new ItemClickHandler on every bind.
 * mContext and mAppList are public and changed from outside: ItemClickListener sets the context,
 * and DialogClickListener removes entries.
 */
package fvid.application.activity.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.Base64Utils;

import com.cgfay.scan.R;

import app.ui.adapter.ItemClickHandler;

import fvid.application.activity.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Recyclerview数据适配器
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Not assigned in this class; ItemClickListener sets it on each row click.
     */
    public Context mContext;
    /**
     * Backs getItemCount and onBindViewHolder, so callers that edit it must then call
     * notifyDataSetChanged, as DialogClickListener does.
     */
    public List<AppInfo> mAppList = new ArrayList<>();
    public app.ui.listener.ItemClickListener mItemClickListener;

    /**
     * Caches the row's child views so that binding does no lookups; the progress bar id comes from
     * the Play services R class, not the app's.
     */
    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public Button button;
        public TextView size;
        public TextView percent;
        public TextView status;
        public ProgressBar progress;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon=itemView.findViewById(R.id.icon);
            name=itemView.findViewById(R.id.name);
            button=itemView.findViewById(R.id.button);
            size=itemView.findViewById(R.id.size);
            percent=itemView.findViewById(R.id.percent);
            status=itemView.findViewById(R.id.status);
            progress=itemView.findViewById(com.google.android.gms.R.id.progressBar);

        }
    }

    @Override
    public int getItemCount() {
        return mAppList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        AppInfo app = mAppList.get(position);
        appViewHolder.name.setText(app.getName());
        appViewHolder.size.setText(app.getDownloadPerSize());
        // The same integer drives both the text and the bar; for example, 42 gives "42%".
        appViewHolder.percent.setText(app.getProgress()+"%");
        appViewHolder.status.setText(app.getStatusText());
        appViewHolder.progress.setProgress(app.getProgress());
        appViewHolder.button.setText(app.getButtonText());

        try{
            // The icon file is named by passing the item name through Base64Utils.encode,
            // lowercasing the result and appending .png; when Base64Utils.exists rejects that
            // name, blank.png is loaded instead.
            String data = Base64Utils.encode(app.getName());
            data = data.toLowerCase();
            String file = data+".png";
            if(Base64Utils.exists(file)){

            }else{
                file = "blank.png";
            }
            appViewHolder.icon.setImageBitmap(Base64Utils.loadBitmap(file));
        }catch (Exception e){

        }

        // A new handler on each bind captures this row's current position and item, because
        // holders are recycled.
        appViewHolder.button.setOnClickListener(new ItemClickHandler(this, position, app));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_appinfo, parent, false);
        AppViewHolder appViewHolder = new AppViewHolder(view);
        view.setOnClickListener(new ItemClickListener(this, appViewHolder));
        return appViewHolder;
    }
}
