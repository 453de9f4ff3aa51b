package app.news.bookmark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/** Downloads an image (or reads one of the app's assets) off the main thread and sets it on its ImageView; a failed download leaves the view as it is. */
public class ImageLoaderTask {
    private final ImageView imageView;

    public ImageLoaderTask(ImageView imageView) {
        this.imageView = imageView;
    }

    public void execute(final String... urls) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String asset = "file:///android_asset/";
                try (InputStream in = urls[0].startsWith(asset) ? imageView.getContext().getAssets().open(urls[0].substring(asset.length()))
                        : new URL(urls[0]).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // no image: the view keeps what it shows
                }
            }
        }).start();
    }
}
