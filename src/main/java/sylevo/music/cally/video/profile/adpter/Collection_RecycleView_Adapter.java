/*
 * Binds each entry to a row inflated from item_collection. It sets the title text at once, then
 * starts an image load through Universal Image Loader. If that call throws, the same URL is handed
 * to ImageLoaderTask instead. onCreateViewHolder ignores viewType, so every row shares one layout
 * and holder class.
 */
package sylevo.music.cally.video.profile.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.cgfay.scan.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.news.bookmark.ImageLoaderTask;
import app.data.StringTriple;

import java.util.List;

import sylevo.music.cally.video.profile.customfonts.MyTextView_Ubuntu_Medium;

/**
 * Shows StringTriple items: the title text and the image. The list is kept by reference, not
 * copied.
 */
public class Collection_RecycleView_Adapter extends RecyclerView.Adapter {
    public List<StringTriple> items;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public MyTextView_Ubuntu_Medium title;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.tv_title);

            // Stores the holder on the row's root view, so code that only has the view can get the
            // holder back with getTag.
            view.setTag(this);
        }
    }

    /**
     * The context argument is not stored, because inflation uses the parent's context. The list
     * must be non-null, since getItemCount calls size on it.
     */
    public Collection_RecycleView_Adapter(Context ctx, List<StringTriple> items) {
        this.items = items;
    }

    public Collection_RecycleView_Adapter.MyViewHolder inflateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_collection, parent, false);
        return new Collection_RecycleView_Adapter.MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Collection_RecycleView_Adapter.MyViewHolder vh = (Collection_RecycleView_Adapter.MyViewHolder) holder;
        StringTriple news = items.get(position);

        vh.title.setText(news.title);

        try
        {

            // Options are rebuilt on every bind. They set a placeholder while loading, a
            // transparent image for an empty URL, the launcher icon on failure, memory and disk
            // caching, and EXIF-based orientation.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.x86_lsos_placeholder);
            builder.showImageForEmptyUri(android.R.color.transparent);
            builder.showImageOnFail(R.drawable.ic_launcher);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            // RGB_565 takes two bytes per pixel against four for ARGB_8888, so a 100 by 100 image
            // needs 20,000 bytes rather than 40,000, but it has no alpha channel.
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            DisplayImageOptions options = builder.build();

            ImageLoader.getInstance().displayImage(news.imageUrl, vh.image, options);
        }
        catch (Exception e) {
                // This runs when anything in the try block throws, and it loads the same URL into
                // the same view.
                new ImageLoaderTask(vh.image).execute(news.imageUrl);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }
}
