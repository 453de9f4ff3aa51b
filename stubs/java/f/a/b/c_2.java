// Adapter: image display options under the short name some of the app's code uses; hands on to
// image.loading.core.ImageLoaderOptions (Universal Image Loader's DisplayImageOptions).
package f.a.b;

import android.graphics.Bitmap;

import image.loading.core.ImageLoaderOptions;

public final class c_2 {
    final ImageLoaderOptions options;

    private c_2(ImageLoaderOptions options) {
        this.options = options;
    }

    public static class b_2 {
        /** Drawable resource ids shown while loading, for an empty uri, and on failure. */
        public int a;
        public int b;
        public int c;
        /** Cache in memory, cache on disk, and honour the image's EXIF orientation. */
        public boolean h;
        public boolean i;
        public boolean m;
        private final ImageLoaderOptions.Builder builder = new ImageLoaderOptions.Builder();

        /** Sets the bitmap config. */
        public b_2 a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        /** Builds the options. */
        public c_2 b() {
            builder.onLoadingImage = a;
            builder.emptyUriImage = b;
            builder.onFailImage = c;
            builder.cacheInMemory = h;
            builder.cacheOnDisk = i;
            builder.considerExifParams = m;
            return new c_2(builder.build());
        }
    }
}
