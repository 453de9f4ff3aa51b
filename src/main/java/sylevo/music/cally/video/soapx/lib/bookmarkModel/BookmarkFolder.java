package sylevo.music.cally.video.soapx.lib.bookmarkModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A folder of the bookmark tree: its subfolders and bookmarks, in the order they were added. */
public class BookmarkFolder {
    public boolean isRoot;
    public BookmarkFolder parentFolder;
    public final String displayName;
    /** Unique among all folders; a parent finds a subfolder by it. */
    public final String internalName;
    public final List<BookmarkFolder> folders = new ArrayList<>();
    public final List<Bookmark> bookmarks = new ArrayList<>();

    public BookmarkFolder(String displayName, String internalName) {
        this.displayName = displayName;
        this.internalName = internalName;
    }

    public List<BookmarkFolder> getContainedFolders() {
        return folders;
    }

    public List<Bookmark> getContainedBookmarks() {
        return bookmarks;
    }

    public BookmarkFolder getFolder(int index) {
        return folders.get(index);
    }

    public String getInternalName() {
        return internalName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Puts the folder in this one, which becomes its parent. */
    public void addFolder(BookmarkFolder folder) {
        folder.parentFolder = this;
        folders.add(folder);
    }

    public void removeFolder(String internalName) {
        for (Iterator<BookmarkFolder> i = folders.iterator(); i.hasNext(); ) {
            if (i.next().internalName.equals(internalName)) {
                i.remove();
            }
        }
    }

    /** Puts the bookmark in this folder, which becomes the folder it is in. */
    public void addBookmark(Bookmark bookmark) {
        bookmark.inFolder = this;
        bookmarks.add(bookmark);
    }

    public void removeBookmark(String internalName) {
        for (Iterator<Bookmark> i = bookmarks.iterator(); i.hasNext(); ) {
            if (i.next().internalName.equals(internalName)) {
                i.remove();
            }
        }
    }
}
