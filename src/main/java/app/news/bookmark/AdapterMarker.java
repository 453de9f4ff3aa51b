package app.news.bookmark;

/** A list source that RecyclerViewHeaderFooterAdapter shows. */
public interface AdapterMarker {
}
