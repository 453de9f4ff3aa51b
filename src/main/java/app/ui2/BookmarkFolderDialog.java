/*
 * Dialog that lets the user browse the bookmark tree from the root and move editedFolder or
 * editedBookmark into the folder being shown. Tapping a listed folder opens it. The back row
 * climbs to the parent and hides itself on reaching the root. Both handlers swap the shared
 * adapter's list and update the path label. The caller sets editedFolder or editedBookmark before
 * the action button is pressed. The action removes the item from its old parent, adds it to
 * currentFolder, saves the bookmarks and dismisses the dialog.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.BrowserTheme;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.BrowserActivity;
import sylevo.music.cally.video.soapx.MainActivityApp;
import sylevo.music.cally.video.soapx.lib.bookmarkModel.Bookmark;
import sylevo.music.cally.video.soapx.lib.bookmarkModel.BookmarkFolder;

public class BookmarkFolderDialog extends Dialog {
    /**
     * Navigation cursor. The item click, the back row and the action button all read it, and the
     * first two move it.
     */
    public BookmarkFolder currentFolder = MainActivityApp.bookmarkManager.root;
    public BookmarkFolderAdapter folderAdapter;
    public BookmarkFolder editedFolder;
    public Bookmark editedBookmark;
    public RelativeLayout layout;
    public BookmarkFolderDialog(Context c) {
        super(c);
        // The inflater comes from the static BrowserActivity.activity rather than from the context
        // c.
        LayoutInflater inflater = (LayoutInflater) BrowserActivity.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layout = (RelativeLayout) inflater.inflate(R.layout.bookmarkfolderselection, null);
        // In the dark theme the name turns white, the path label gets a dark grey background with
        // grey text, and the icon is tinted white.
        if(BrowserTheme.darkTheme){
            TextView folderName = layout.findViewById(R.id.bookmarkName);
            folderName.setTextColor(Color.WHITE);
            folderName = layout.findViewById(R.id.folderPath);
            folderName.setBackgroundColor(Color.DKGRAY);
            folderName.setTextColor(Color.GRAY);
            ImageView ib = layout.findViewById(R.id.bookmarkImageBw);
            ib.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        // This must run before the findViewById at 165, because a Dialog looks up views in its
        // content view.
        setContentView(layout);
        setTitle(BrowserActivity.activity.getResources().getString(R.string.folder) + "...");
        ListView lv = findViewById(R.id.newBookmarkFolderList);
        folderAdapter = new BookmarkFolderAdapter();
        // Replaces the adapter's starting list, which was the displayed folder's, with the root's
        // subfolders.
        folderAdapter.folders = currentFolder.getContainedFolders();
        lv.setAdapter(folderAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is read against the folder still being shown, and only then is
                // currentFolder replaced by that child.
                currentFolder = currentFolder.getFolder(position);
                folderAdapter.folders = currentFolder.getContainedFolders();
                folderAdapter.notifyDataSetChanged();
                TextView tv = layout.findViewById(R.id.folderPath);
                tv.setText(currentFolder.getDisplayName());
                RelativeLayout rl = layout.findViewById(R.id.backButtonFolder);
                // After moving down one level the cursor is below the root, so the back row is
                // shown.
                rl.setVisibility(View.VISIBLE);
            }
        });
        RelativeLayout rl = layout.findViewById(R.id.backButtonFolder);
        rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At the root a back click does nothing.
                if (!currentFolder.isRoot) {
                    currentFolder = currentFolder.parentFolder;
                    // The back row is hidden once the root is reached, so it stays hidden while
                    // the root is shown.
                    if (currentFolder.isRoot) {
                        RelativeLayout rl = layout.findViewById(R.id.backButtonFolder);
                        rl.setVisibility(View.GONE);
                    }
                    folderAdapter.folders = currentFolder.getContainedFolders();
                    folderAdapter.notifyDataSetChanged();
                    TextView tv = layout.findViewById(R.id.folderPath);
                    tv.setText(currentFolder.getDisplayName());
                }
            }
        });

        Button folderAction = layout.findViewById(R.id.folderAction);
        folderAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item is removed from its old parent by internal name before being added to
                // currentFolder, then bookmarks are saved. A folder is not moved into itself or one
                // of its subfolders.
                BookmarkFolder inside = currentFolder;
                // Climbs from currentFolder through its parents. inside ends null only when the
                // climb runs out of parents without meeting editedFolder. Example: editing A while
                // at A/B, the climb goes B, then A, and stops at A, so the move is skipped.
                while (inside != null && inside != editedFolder) {
                    inside = inside.parentFolder;
                }
                // Both editedFolder being null and the target being editedFolder or one of its
                // descendants skip the folder move.
                if (editedFolder != null && inside == null) {
                    editedFolder.parentFolder.removeFolder(editedFolder.getInternalName());
                    currentFolder.addFolder(editedFolder);
                    MainActivityApp.saveBookmarks();
                    dismiss();
                }
                // This block runs on its own, so a set editedBookmark is moved even when the
                // folder block above has already run.
                if (editedBookmark != null) {
                    // Prints the old folder's name to standard output before the removal.
                    System.out.println(editedBookmark.getInFolder().getDisplayName());
                    editedBookmark.getInFolder().removeBookmark(editedBookmark.getInternalName());
                    currentFolder.addBookmark(editedBookmark);
                    MainActivityApp.saveBookmarks();
                    dismiss();
                }
            }
        });

    }
}
