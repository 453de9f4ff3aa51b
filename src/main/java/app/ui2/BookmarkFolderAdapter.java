/*
 * List adapter that builds one row per folder in folders. Each getView call inflates a new row and
 * never reuses convertView. The row whose internal name matches selectedFolder gets the
 * bookmarkselect layout. Every other row shows the folder's display name and the folder icon,
 * tinted white in the dark theme, and carries the folder's internal name as its view tag.
 */
package app.ui2;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import base.util.BrowserTheme;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.BrowserActivity;
import sylevo.music.cally.video.soapx.MainActivityApp;
import sylevo.music.cally.video.soapx.lib.bookmarkModel.BookmarkFolder;

public class BookmarkFolderAdapter extends BaseAdapter {
    /**
     * Read once, when the adapter is built. Owners such as BookmarkFolderDialog replace this list
     * and must then call notifyDataSetChanged.
     */
    public List<BookmarkFolder> folders = MainActivityApp.bookmarkManager.displayedFolder.getContainedFolders();
    /**
     * Null means no row gets the select layout.
     */
    public BookmarkFolder selectedFolder;
    @Override
    public int getCount() {
        return folders.size();
    }
    @Override
    public Object getItem(int pos) {
        // getItem and getItemId return placeholders. Unselected rows carry the folder's internal
        // name as their view tag.
        return null;
    }
    @Override
    public long getItemId(int pos) {
        return 0;
    }
    public View getView(final int position, View convertView, final ViewGroup parent) {
        BookmarkFolder folder = folders.get(position);
        // The folder whose internal name matches selectedFolder gets the bookmarkselect layout,
        // with no name or icon filled in.
        if (selectedFolder != null && selectedFolder.getInternalName().equals(folder.getInternalName())) {
            LinearLayout layout = (LinearLayout) BrowserActivity.inflater.inflate(R.layout.bookmarkselect, null);
            return layout;
        } else {
            RelativeLayout layout = (RelativeLayout) BrowserActivity.inflater.inflate(R.layout.bookmarknormal, null);
            // Only the name text and the icon tint change for the dark theme; the rest of the row
            // keeps its layout defaults.
            if(BrowserTheme.darkTheme){//change colors for this stuff...
                TextView bookmarkName=layout.findViewById(R.id.bookmarkName);
                bookmarkName.setTextColor(Color.WHITE);
                ImageView ib = layout.findViewById(R.id.bookmarkImageBw);
                ib.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }
            TextView tv = layout.findViewById(R.id.bookmarkName);
            tv.setText(folder.getDisplayName());
            layout.setTag(folder.getInternalName());
            ImageView iv = layout.findViewById(R.id.bookmarkImageBw);
            iv.setImageResource(R.drawable.ic_launcher_folder);
            return layout;
        }
    }
}
