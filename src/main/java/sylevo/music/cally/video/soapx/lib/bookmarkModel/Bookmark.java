package sylevo.music.cally.video.soapx.lib.bookmarkModel;

/** A saved page of the browser: its name, address, favicon file (or null) and the folder that holds it. */
public class Bookmark {
    public final String displayName;
    public final String url;
    public final String pathToFavicon;
    /** Unique among all bookmarks; folders find a bookmark by it. */
    public final String internalName;
    public BookmarkFolder inFolder;

    public Bookmark(String displayName, String url, String pathToFavicon, String internalName) {
        this.displayName = displayName;
        this.url = url;
        this.pathToFavicon = pathToFavicon;
        this.internalName = internalName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUrl() {
        return url;
    }

    public String getPathToFavicon() {
        return pathToFavicon;
    }

    public String getInternalName() {
        return internalName;
    }

    public BookmarkFolder getInFolder() {
        return inFolder;
    }
}
