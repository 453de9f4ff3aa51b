package app.news.bookmark;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;

/** Folds a native-ad row away when no ad comes for it. */
public class AdLoadListener extends AdListener {
    public final RecyclerView.ViewHolder holder;

    public AdLoadListener(NewsAdapter adapter, RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        holder.itemView.setVisibility(View.GONE);
    }
}
