/*
 * Holds the main screen's items and the settings that shape their rows: design, text size, font,
 * ads and rows per request. Item rows share one click handler built over this adapter, and ad rows
 * wrap a native express ad view.
 */
package app.news.bookmark;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.VideoListClickHandler;

/** The main screen's list: its items and the look of its rows; RecyclerViewHeaderFooterAdapter shows them. */
public class NewsAdapter implements AdapterMarker {
    /**
     * Its size is getItemCount's result, so rows shown and items held stay in step.
     */
    public final List<NewsItem> items = new ArrayList<>();
    /** Rows a request asks for; 0 makes every row a card. */
    public int requestRows;
    /** The row design: 1 rows with a thumbnail, 2 cards, any other rows without a thumbnail. */
    public int designRows = 1;
    /**
     * Whether ad rows are mixed into the list.
     */
    public boolean showAds;
    public boolean useSystemFont;
    /**
     * The row text size, 16 unless changed.
     */
    public float textSize = 16;
    private final VideoListClickHandler clickHandler;

    public NewsAdapter(Activity activity) {
        // One handler serves every item row and gets this adapter, through which it can reach
        // items.
        clickHandler = new VideoListClickHandler(activity, this);
    }

    public int getItemCount() {
        return items.size();
    }

    public void animateView(View view, Techniques technique) {
        // Ignores a null view, so callers may pass a row view their layout lacks.
        if (view != null) {
            YoYo.with(technique).playOn(view);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView description;
        public final TextView info;
        public final View highlightView;
        public final ImageView thumbnail;

        public ItemViewHolder(View view) {
            super(view);
            // findViewById gives null for any id the row's layout does not contain.
            title = view.findViewById(R.id.row_title);
            description = view.findViewById(R.id.row_description);
            info = view.findViewById(R.id.row_info);
            highlightView = view.findViewById(R.id.row_highlight);
            thumbnail = view.findViewById(R.id.row_thumbnail);
            // Every item row, in any design, opens through the shared click handler.
            view.setOnClickListener(clickHandler);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public final NativeExpressAdView adView;

        public AdViewHolder(View view) {
            super(view);
            // The ad view from the ad row's layout.
            adView = view.findViewById(R.id.row_ad);
        }
    }
}
