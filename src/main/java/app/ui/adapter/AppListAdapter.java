/*
 * Binds a list of AppInfo items to rows showing name, size, progress, status, an icon and an
 * action button. Rows are recycled through a ViewHolder kept in the view tag. The button forwards
 * clicks to the optional ItemClickListener, while a tap on the row opens a choice menu through
 * ItemMenuClickListener, which may remove the item from items and refresh the list. The static
 * AppListFragment.isGridMode flag changes the button styling.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.util.Base64Utils;

import com.cgfay.scan.R;

import app.ui.listener.ItemClickListener;
import fvid.application.activity.entity.AppInfo;
import fvid.application.activity.ui.fragment.AppListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListAdapter extends BaseAdapter {

    /**
     * Public and changed from outside; after a change, notifyDataSetChanged must be called so rows
     * redraw.
     */
    public List<AppInfo> items = new ArrayList<>();

    /**
     * May stay null; button clicks are then ignored.
     */
    public ItemClickListener listener;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts when earlier items are removed.
        return position;
    }

    public static final class ViewHolder {
        public ImageView icon;

        public TextView name;

        public Button button;

        public TextView size;
        public TextView percent;
        public TextView status;

        public ProgressBar progress;

        public ViewHolder(View view) {
            this.icon = view
                    .findViewById(R.id.app_icon);
            this.name = view.findViewById(R.id.app_name);
            this.button = view.findViewById(R.id.download_btn);
            this.size = view.findViewById(R.id.app_size);
            this.percent = view.findViewById(R.id.percent);
            this.status = view.findViewById(R.id.status);
            this.progress = view.findViewById(com.google.android.gms.R.id.progressBar);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        View view;
        final ViewHolder viewHolder;
        // Inflate only when no recycled row is offered; the holder saved in the tag spares later
        // findViewById calls.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final AppInfo appInfo = items.get(position);

        viewHolder.name.setText(appInfo.getName());
        viewHolder.size.setText(appInfo.getDownloadPerSize());
        // Progress is shown as a whole number, e.g. 42 becomes "42%", and the same value drives
        // the progress bar.
        viewHolder.percent.setText(appInfo.getProgress() + "%");
        viewHolder.status.setText(appInfo.getStatusText());

        if(AppListFragment.isGridMode){
            // Grid mode gives the button a green background with bold white text.
            viewHolder.button.setBackgroundResource(R.color.green);
            viewHolder.button.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.button.setTypeface(viewHolder.button.getTypeface(), Typeface.BOLD);
        }

        viewHolder.progress.setProgress(appInfo.getProgress());
        viewHolder.button.setText(appInfo.getButtonText());
        // A failure while loading the icon leaves the row without one.
        try {
            // The icon file name is the lowercased Base64Utils.encode of the app name plus .png;
            // when no such file exists, blank.png is loaded instead.
            String filename = Base64Utils.encode(appInfo.getName()).toLowerCase();
            if (Base64Utils.exists(filename + ".png")) {
                filename = filename + ".png";
            } else {
                filename = "blank.png";
            }
            viewHolder.icon.setImageBitmap(Base64Utils.loadBitmap(filename));
        } catch (Exception e) {
            viewHolder.icon.setImageBitmap(null);
        }

        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one assigned after binding still receives
                // clicks.
                if (listener != null) {
                    listener.onItemClick(v, position, appInfo);
                }
            }
        });

        // The row handler keeps the adapter and position so a menu choice can remove this item.
        view.setOnClickListener(new ItemMenuClickListener(this, appInfo, context, position));

        return view;
    }

    public static Map<String, List<String>> cache = new HashMap<String, List<String>>();
}
