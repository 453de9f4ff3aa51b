/*
 * Runnable that, when run, calls mxzone.openItem with the news item and the activity of the
 * VideoListClickHandler, both given at construction.
 */
package app.ui;

import app.news.bookmark.NewsItem;
import sylevo.music.cally.video.mxzone;

public class DeliverResultRunnable implements Runnable {

    public final NewsItem item;
    public final sylevo.music.cally.video.VideoListClickHandler outer;

    public DeliverResultRunnable(sylevo.music.cally.video.VideoListClickHandler outer, NewsItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void run() {
        mxzone.openItem(outer.activity, item);
    }
}
