/*
 * Adapter that shows each bookmark in bookmarks as a new row with its name, its location and an
 * icon. The row is tagged with the Bookmark itself. If the location equals the browser home page,
 * the row shows about:home and the home icon. Any other location shows its URL and, when the
 * bookmark has a favicon path, the image decoded from that file; otherwise it shows the home icon.
 */
package app.ui2;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import base.util.BrowserTheme;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.BrowserActivity;
import sylevo.music.cally.video.soapx.MainActivityApp;
import sylevo.music.cally.video.soapx.lib.bookmarkModel.Bookmark;

public class BookmarkListAdapter extends BaseAdapter {
    /**
     * Read once, from the displayed folder, when the adapter is built. A replacement list needs
     * notifyDataSetChanged.
     */
    public List<Bookmark> bookmarks = MainActivityApp.bookmarkManager
            .displayedFolder.getContainedBookmarks();
    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public Object getItem(int pos) {
        // Placeholders only; click handlers get the Bookmark from the row's tag.
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored.
        RelativeLayout layout = (RelativeLayout) BrowserActivity.inflater.inflate(R.layout.bookmarklistitem, null);
        if(BrowserTheme.darkTheme){//change colors for this stuff...
            TextView bookmarkName=layout.findViewById(R.id.bookmarkName);
            bookmarkName.setTextColor(Color.WHITE);
            TextView bookmarkLocation=layout.findViewById(R.id.bookmarkLocation);
            bookmarkLocation.setTextColor(Color.WHITE);
        }

        Bookmark bookmark = bookmarks.get(position);
        String name = bookmark.getDisplayName();
        String location = bookmark.getUrl();
        // Only checks that a path is set. The file can still fail to decode.
        boolean hasFavicon = (bookmark.getPathToFavicon() == null ? false : true);
        TextView tv = layout.findViewById(R.id.bookmarkName);
        tv.setText(name);
        // compareTo returning 0 means an exact, case-sensitive match with homePage.
        if (location.compareTo(BrowserActivity.homePage) == 0) {
            tv = layout.findViewById(R.id.bookmarkLocation);
            tv.setText("about:home");
            // The black tint is applied only in the light theme.
            if(!BrowserTheme.darkTheme)
                ((ImageView) layout.findViewById(R.id.bookmarkImageBw)).setColorFilter(Color.BLACK);
            ((ImageView) layout.findViewById(R.id.bookmarkImageBw))
                    .setImageResource(R.drawable.ic_launcher_home);
        } else {
            tv = layout.findViewById(R.id.bookmarkLocation);
            tv.setText(location);
            if(hasFavicon){
                // Clears any tint so the favicon keeps its own colours. decodeFile returns null
                // for a file it cannot read, which leaves the icon empty. Any thrown exception is
                // swallowed and leaves the layout's default image.
                try{
                    ((ImageView) layout.findViewById(R.id.bookmarkImageBw)).setColorFilter(null);
                    ((ImageView) layout.findViewById(R.id.bookmarkImageBw))
                            .setImageBitmap(BitmapFactory.decodeFile
                                    (bookmark.getPathToFavicon()));
                }catch(Exception e){}
            }else{
                // Same fallback as the home page row: black tint in the light theme, then the home
                // icon.
                if(!BrowserTheme.darkTheme)
                    ((ImageView) layout.findViewById(R.id.bookmarkImageBw)).setColorFilter(Color.BLACK);
                ((ImageView) layout.findViewById(R.id.bookmarkImageBw))
                        .setImageResource(R.drawable.ic_launcher_home);
            }
        }
        // The tag is how handlers recover which bookmark a row shows.
        layout.setTag(bookmark);
        return layout;
    }
}
