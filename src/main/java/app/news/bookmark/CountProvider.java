package app.news.bookmark;

/** A list item that takes its own number of grid columns. */
public interface CountProvider {
    int getCount();
}
