package sylevo.music.cally.video;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.news.bookmark.NewsAdapter;
import app.ui.DeliverResultRunnable;

/** A tap on a row of the main list: the row's item opens once the tap has been drawn. */
public class VideoListClickHandler implements View.OnClickListener {
    public final Activity activity;
    private final NewsAdapter adapter;

    public VideoListClickHandler(Activity activity, NewsAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View row) {
        int position = ((RecyclerView) row.getParent()).getChildAdapterPosition(row);
        if (position != RecyclerView.NO_POSITION) {
            row.post(new DeliverResultRunnable(this, adapter.items.get(position)));
        }
    }
}
