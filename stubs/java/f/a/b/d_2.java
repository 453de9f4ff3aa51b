// Adapter: the image loader under the short name some of the app's code uses; hands on to
// image.loading.core.ImageLoader (Universal Image Loader).
package f.a.b;

import android.widget.ImageView;

import image.loading.core.ImageLoader;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    /** The single instance. */
    public static d_2 c() {
        return INSTANCE;
    }

    /** Displays the image at uri in view. */
    public void b(String uri, ImageView view, c_2 options) {
        ImageLoader.getInstance().displayImage(uri, view, options.options);
    }
}
