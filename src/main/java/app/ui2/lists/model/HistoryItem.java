package app.ui2.lists.model;

/** A file that a page offered to download: its address and name. */
public class HistoryItem {
    public final String url;
    public final String title;

    public HistoryItem(String url, String title) {
        this.url = url;
        this.title = title;
    }

    /** The name, as the browser's download list shows it. */
    @Override
    public String toString() {
        return title;
    }
}
