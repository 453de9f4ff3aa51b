/*
 * Keeps the bookmark tree in one static BookmarkManager. loadBookmarks rebuilds it from the stored
 * JSON through folder(), and saveBookmarks turns the whole tree under root into JSON through
 * json() and writes it back. Every change must therefore be made on bookmarkManager before saving.
 * Parent links and the root flag are not stored; loading restores them.
 */
package sylevo.music.cally.video.soapx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.lib.bookmarkModel.Bookmark;
import sylevo.music.cally.video.soapx.lib.bookmarkModel.BookmarkFolder;

/**
 * The browser's bookmarks: a folder tree kept as JSON in the setting "bookmarks", read back when the browser starts
 * and written by saveBookmarks.
 */
public class MainActivityApp {
    /** The tree and the folder the browser's drawer shows. */
    public static class BookmarkManager {
        public BookmarkFolder root;
        public BookmarkFolder displayedFolder;
    }

    /**
     * Null until loadBookmarks runs, which BrowserActivity does in onCreate before any drawer
     * code.
     */
    public static BookmarkManager bookmarkManager;

    /** Reads the saved tree (an empty one when there is none) and shows its root. */
    public static void loadBookmarks() {
        bookmarkManager = new BookmarkManager();
        try {
            // A missing setting gives null, on which the JSONObject constructor throws; malformed
            // JSON or a missing required key throws as well, and each case lands in the catch.
            bookmarkManager.root = folder(new JSONObject(Properties.Utils.getStringPref(MainApplicationX.appContext, "bookmarks", null)));
        } catch (Exception e) {
            // Any read failure yields an empty root named from R.string.bookmarks with the id
            // root; the stored string is overwritten at the next save.
            bookmarkManager.root = new BookmarkFolder(MainApplicationX.appContext.getString(R.string.bookmarks), "root");
        }
        // isRoot is not serialized, so it is set here on either path; the drawer's up button
        // checks it.
        bookmarkManager.root.isRoot = true;
        bookmarkManager.displayedFolder = bookmarkManager.root;
    }

    public static void saveBookmarks() {
        try {
            Properties.Utils.setStringPref(MainApplicationX.appContext, "bookmarks", json(bookmarkManager.root).toString());
        } catch (JSONException e) {
            // Wrapped as unchecked, so callers need no handler.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Recursive, depth first: each folder becomes {name, id, folders, bookmarks} and each bookmark
     * becomes {name, url, icon, id}.
     */
    private static JSONObject json(BookmarkFolder folder) throws JSONException {
        JSONArray folders = new JSONArray();
        for (BookmarkFolder f : folder.getContainedFolders()) {
            folders.put(json(f));
        }
        JSONArray bookmarks = new JSONArray();
        for (Bookmark b : folder.getContainedBookmarks()) {
            // Putting a null favicon path drops the icon key, and folder() reads that back as null
            // through optString.
            bookmarks.put(new JSONObject().put("name", b.getDisplayName()).put("url", b.getUrl())
                    .put("icon", b.getPathToFavicon()).put("id", b.getInternalName()));
        }
        return new JSONObject().put("name", folder.getDisplayName()).put("id", folder.getInternalName())
                .put("folders", folders).put("bookmarks", bookmarks);
    }

    private static BookmarkFolder folder(JSONObject json) throws JSONException {
        // getString throws on a missing key, which fails the whole load.
        BookmarkFolder folder = new BookmarkFolder(json.getString("name"), json.getString("id"));
        JSONArray folders = json.getJSONArray("folders");
        for (int i = 0; i < folders.length(); i++) {
            // addFolder sets parentFolder, restoring the up links that the JSON does not hold;
            // addBookmark below sets inFolder in the same way.
            folder.addFolder(folder(folders.getJSONObject(i)));
        }
        JSONArray bookmarks = json.getJSONArray("bookmarks");
        for (int i = 0; i < bookmarks.length(); i++) {
            JSONObject b = bookmarks.getJSONObject(i);
            folder.addBookmark(new Bookmark(b.getString("name"), b.getString("url"), b.optString("icon", null), b.getString("id")));
        }
        return folder;
    }
}
