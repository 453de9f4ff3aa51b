// Adapter: the image loader under the name the app uses, handing on to Universal Image Loader's
// ImageLoader.
package image.loading.core;

import android.content.Context;
import android.widget.ImageView;

public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Sets up the real loader with its default configuration; later calls do nothing. */
    public static synchronized void init(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration
                    .createDefault(context.getApplicationContext()));
        }
    }

    public void displayImage(String uri, ImageView view, ImageLoaderOptions options) {
        // The real loader refuses to work before init, so set it up from the view if nobody has.
        init(view.getContext());
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .displayImage(uri, view, options.wrapped);
    }
}
