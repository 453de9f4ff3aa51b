/*
 * Wraps a NewsAdapter so that a RecyclerView shows header views, then the news items, then footer
 * views, in one range of positions. Positions below headerViews.size() are headers, the next
 * getItemCount() positions of the NewsAdapter are body rows, and the rest are footers;
 * getItemViewType, onCreateViewHolder and onBindViewHolder all split positions this way. A body
 * row takes its layout type from designRows, or type 3 for a native ad slot. onBindViewHolder
 * recomputes the same type, so its holder cast matches the holder onCreateViewHolder built. The
 * constructor attaches the span lookup to a grid manager so headers and footers stretch across all
 * columns.
 */
package sylevo.music.cally.video.luxz.zone.recyclerview;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daimajia.androidanimations.library.Techniques;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdRequest;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.news.bookmark.AdLoadListener;
import app.news.bookmark.AdapterMarker;
import app.news.bookmark.CountProvider;
import app.news.bookmark.ImageLoaderTask;
import app.news.bookmark.NewsAdapter;
import app.news.bookmark.NewsItem;

import java.util.ArrayList;
import java.util.List;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.mxzone;
import sylevo.music.cally.video.soapx.Properties;

/**
 * Adapter for a {@link RecyclerView} that shows header and footer views
 * around the items of a {@link NewsAdapter}.
 */

public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter {
    /**
     * getItemViewType throws if a body type ever equals one of these two constants, because
     * onCreateViewHolder would then build a FrameLayout holder for a body row.
     */
    private static final int VIEW_TYPE_HEADER = 7898;
    /**
     * bindHeaderFooterView detaches each of these views from its current parent before adding it
     * to a holder, so a view is shown in only one place at a time.
     */
    public List<View> headerViews = new ArrayList<>();

    private static final int VIEW_TYPE_FOOTER = 7899;
    /**
     * Footer views are indexed after all headers and body rows; position minus headers minus body
     * count gives the list index.
     */
    public List<View> footerViews = new ArrayList<>();

    /**
     * Set on a GridLayoutManager by the constructor. A header or footer spans every column; a body
     * item spans the count its CountProvider reports, or one column otherwise.
     */
    public GridLayoutManager.SpanSizeLookup spanSizeLookup;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * 1 means linear, 2 grid and 3 staggered; it stays 0 for any other manager. Only the value 3
     * changes how headers and footers are bound.
     */
    public int layoutType = 0;

    /**
     * Stored as AdapterMarker, but every method casts it to NewsAdapter, so any other
     * AdapterMarker fails with ClassCastException on first use.
     */
    public AdapterMarker dataSource;
    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, AdapterMarker source) {
        spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Starts at one column; a body item that is not a CountProvider keeps this value.
                int spanCount = 1;
                if (isHeader(position) || isFooter(position)) {
                    RecyclerView.LayoutManager manager = RecyclerViewHeaderFooterAdapter.this.layoutManager;
                    if (manager instanceof GridLayoutManager) {
                        // With a 3-column GridLayoutManager, a header at position 0 returns 3 and
                        // fills a whole row.
                        spanCount = ((GridLayoutManager)manager).getSpanCount();
                    } else if (manager instanceof StaggeredGridLayoutManager) {
                        spanCount = ((StaggeredGridLayoutManager)manager).getSpanCount();
                    }
                } else {
                    int itemPosition = position - headerViews.size();
                    // A CountProvider item sets its own width in columns; for example, a
                    // getCount() of 2 in a 3-column grid takes two cells.
                    if(((NewsAdapter)dataSource).items.get(itemPosition) instanceof   CountProvider)spanCount =  ((CountProvider)((NewsAdapter)dataSource).items.get(itemPosition)).getCount();

                }
                return spanCount;
            }
        };
        this.layoutManager = layoutManager;
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first; otherwise
        // grids would be treated as linear and never receive the span lookup.
        if (layoutManager instanceof GridLayoutManager) {
            this.layoutType = 2;
            ((GridLayoutManager)layoutManager).setSpanSizeLookup(spanSizeLookup);
        } else if (layoutManager instanceof LinearLayoutManager) {
            this.layoutType = 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids get no span lookup. Headers and footers receive full-span params in
            // bindHeaderFooterView instead, and this gap strategy lets items move between spans to
            // fill gaps.
            this.layoutType = 3;
            ((StaggeredGridLayoutManager)layoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        }
        // The lookup above reads dataSource only when layout calls it, which happens after this
        // assignment.
        dataSource = source;

    }

    /**
     * With 2 headers and 10 body items, footers start at 12, so position 12 is the first footer.
     * There is no upper bound, so any larger position also counts as a footer.
     */
    public final boolean isFooter(int position) {
        int footerPosition = headerViews.size() + ((NewsAdapter)dataSource).getItemCount();
        return position >= footerPosition;
    }

    public final boolean isHeader(int position) {
        return position < headerViews.size();
    }


    /**
     * Puts a header or footer view into a recycled holder. Android lets a view have only one
     * parent, so the view is first removed from its previous parent. The container is then emptied
     * so a recycled holder never keeps an earlier view next to the new one.
     */
    public final void bindHeaderFooterView(HeaderFooterViewHolder holder, View view) {
        // In a staggered grid the holder's params are replaced with full-span ones, so the header
        // or footer stretches across every column.
        if (layoutType == 3) {
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setFullSpan(true);
            holder.itemView.setLayoutParams(params);
        }
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        holder.container.removeAllViews();
        holder.container.addView(view);
    }

    @Override
    public int getItemCount() {
        // For example, 1 header, 2 footers and 10 body items give 13 positions.
        int bodyCount = ((NewsAdapter)dataSource).getItemCount();
        return headerViews.size() + footerViews.size() + bodyCount;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (isHeader(position)) {
            viewType = VIEW_TYPE_HEADER;
        }  else
        if (isFooter(position)) {
            viewType = VIEW_TYPE_FOOTER;
        }
        else {
            // A requestRows of 0 forces design 2. Otherwise a pending mxzone.layoutStyle is copied
            // into designRows once and reset to 0, so the new style persists through designRows
            // for later rows.
            if(((NewsAdapter)dataSource).requestRows == 0 )((NewsAdapter)dataSource).designRows = 2;
            else if(mxzone.layoutStyle != 0){
                ((NewsAdapter)dataSource).designRows = mxzone.layoutStyle;
                mxzone.layoutStyle = 0;
            }
            // Every nativeAdInterval-th body position shows a native ad (type 3) when ads are
            // enabled, counted after the headers as onBindViewHolder counts them
            int itemPosition = position - headerViews.size();
            int adapterPosition = (((NewsAdapter)dataSource).showAds && itemPosition >0) ? (itemPosition) % mxzone.nativeAdInterval : -1;
            // With ads on and an interval of 5, body positions 5, 10 and 15 get type 3; body
            // position 0 and all others use designRows. nativeAdInterval must be nonzero whenever
            // showAds is true.
            viewType =   ((((NewsAdapter)dataSource).showAds) ? ((itemPosition == 0) ? ((NewsAdapter)dataSource).designRows:((adapterPosition >0 ? ((NewsAdapter)dataSource).designRows :3)))
                    : ((NewsAdapter)dataSource).designRows);
            // This guard stops a designRows value from being routed to the header or footer
            // FrameLayout holder by onCreateViewHolder.
            if (viewType == VIEW_TYPE_HEADER || viewType == VIEW_TYPE_FOOTER) {
                throw new IllegalArgumentException("Item type cannot equal " + VIEW_TYPE_HEADER + " or " + VIEW_TYPE_FOOTER);
            }
        }

       return  viewType;
    }
    @Override
    public  void  onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // For headers, the position is the index into headerViews.
        if (isHeader(pos)) {
            View view = headerViews.get(pos);
            bindHeaderFooterView((HeaderFooterViewHolder)holder, view);
        } else if (isFooter(pos)) {
            // With 2 headers and 10 body items, position 13 maps to footerViews index 1.
            View view = footerViews.get(pos - ((NewsAdapter)dataSource).getItemCount() - headerViews.size());
            bindHeaderFooterView((HeaderFooterViewHolder)holder, view);
        } else {
            NewsAdapter newsAdapter = (NewsAdapter) dataSource;
            int itemPosition = pos - headerViews.size();
            // If getItemViewType has already used layoutStyle, this branch sees 0 and keeps the
            // designRows value set there.
            if (newsAdapter.requestRows == 0) newsAdapter.designRows = 2;
            else if (mxzone.layoutStyle != 0) {
                newsAdapter.designRows = mxzone.layoutStyle;
                mxzone.layoutStyle = 0;
            }
            // This is the same rule as in getItemViewType: with ads on, body position 0 is never
            // an ad, and every nativeAdInterval-th position after it is type 3. The holder casts
            // below therefore match the holder built for this position.
            int itemType = (newsAdapter.showAds && itemPosition != 0)
                    ? (itemPosition % mxzone.nativeAdInterval == 0 ? 3 : newsAdapter.designRows)
                    : newsAdapter.designRows;
            if (itemType != 3) {
                // Body positions index items directly, ad slots included, so an ad slot skips the
                // item at its index rather than shifting later items down.
                NewsItem item = newsAdapter.items.get(itemPosition);
                if (!newsAdapter.useSystemFont) {
                    // When useSystemFont is false, the font is loaded from assets on every bind of
                    // a row.
                    Typeface typeface = Typeface.createFromAsset(MainApplicationX.appContext.getAssets(), "c/NEXT.ttf");
                    ((NewsAdapter.ItemViewHolder) holder).title.setTypeface(typeface);
                }
                NewsAdapter.ItemViewHolder itemHolder = (NewsAdapter.ItemViewHolder) holder;
                itemHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newsAdapter.textSize);
                itemHolder.title.setText(item.title);
                itemHolder.description.setText(item.description);
                itemHolder.info.setText(item.info);
                // The highlight shows only when the highlighted field holds exactly the text true.
                itemHolder.highlightView.setVisibility(item.highlighted.equals("true") ? View.VISIBLE : View.GONE);
                if (itemHolder.thumbnail != null) {
                    try {
                        // Universal Image Loader shows a placeholder while loading, a transparent
                        // image for an empty URL and the launcher icon on failure. It caches in
                        // memory and on disk, and RGB_565 uses two bytes per pixel instead of four
                        // for ARGB_8888.
                        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
                        optionsBuilder.showImageOnLoading(R.drawable.x86_lsos_placeholder);
                        optionsBuilder.showImageForEmptyUri(android.R.color.transparent);
                        optionsBuilder.showImageOnFail(R.drawable.ic_launcher);
                        optionsBuilder.cacheInMemory(true);
                        optionsBuilder.cacheOnDisk(true);
                        optionsBuilder.considerExifParams(true);
                        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
                        DisplayImageOptions options = optionsBuilder.build();
                        ImageLoader.getInstance().displayImage(item.imageUrl, ((NewsAdapter.ItemViewHolder) holder).thumbnail, options);
                    } catch (Exception e) {
                        // Fall back to a plain download task when the image loader fails
                        new ImageLoaderTask(itemHolder.thumbnail).execute(new String[]{item.imageUrl});
                    }
                }
                // These animations run on every bind, so a row scrolled back into view replays
                // them.
                newsAdapter.animateView(itemHolder.title, Techniques.RubberBand);
                newsAdapter.animateView(itemHolder.thumbnail, Techniques.StandUp);
                newsAdapter.animateView(itemHolder.description, Techniques.SlideInLeft);
            } else if (!Properties.Utils.getStringPref(MainApplicationX.appContext, "nativeX", "").equals("")) {
                NewsAdapter.AdViewHolder adHolder = (NewsAdapter.AdViewHolder) holder;
                adHolder.adView.setAdUnitId(Properties.Utils.getStringPref(MainApplicationX.appContext, "nativeX", ""));
                adHolder.adView.loadAd(new AdRequest.Builder().build());
                // AdLoadListener receives the adapter and this holder so it can react to the load
                // result for this row.
                adHolder.adView.setAdListener(new AdLoadListener(newsAdapter, holder));
            }
        }
    }
    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Header and footer holders are bare FrameLayouts, and the real view is attached in
            // bindHeaderFooterView, so any header or footer can reuse any such holder.
            if ((viewType == VIEW_TYPE_HEADER) || (viewType == VIEW_TYPE_FOOTER)) {
                FrameLayout frameLayout = new FrameLayout(parent.getContext());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new HeaderFooterViewHolder(frameLayout);
            } else {
                NewsAdapter newsAdapter = (NewsAdapter) dataSource;
                View view;
                // Types 1 and 2 pick the row_one and row_two layouts, 3 picks the ad row, and any
                // other designRows value falls back to row_other.
                if (viewType == 1) {
                    view = View.inflate(parent.getContext(), R.layout.row_one, null);
                } else if (viewType == 2) {
                    view = View.inflate(parent.getContext(), R.layout.row_two, null);
                } else if (viewType == 3) {
                    view = View.inflate(parent.getContext(), R.layout.row_ad, null);
                } else {
                    view = View.inflate(parent.getContext(), R.layout.row_other, null);
                }
                // Both holders are inner classes of NewsAdapter, so they are created through the
                // adapter instance. Only type 3 gets an AdViewHolder, which the casts in
                // onBindViewHolder rely on.
                return viewType == 3 ? newsAdapter.new AdViewHolder(view) : newsAdapter.new ItemViewHolder(view);
            }
    }


    /**
     * Holder whose itemView is itself the FrameLayout, exposed as container so
     * bindHeaderFooterView can swap its child.
     */
    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
            this.container = (FrameLayout)itemView;
        }
    }
}
