// Adapter: display options under the name the app uses, handing on to Universal Image Loader's
// DisplayImageOptions.
package image.loading.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class ImageLoaderOptions {
    final DisplayImageOptions wrapped;

    private ImageLoaderOptions(DisplayImageOptions wrapped) {
        this.wrapped = wrapped;
    }

    public static class Builder {
        /** Drawable resource ids; 0 shows nothing. */
        public int onLoadingImage;
        public int emptyUriImage;
        public int onFailImage;
        public boolean cacheInMemory;
        public boolean cacheOnDisk;
        public boolean considerExifParams;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public Builder bitmapConfig(Bitmap.Config config) {
            this.bitmapConfig = config;
            return this;
        }

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(new DisplayImageOptions.Builder()
                    .showImageOnLoading(onLoadingImage)
                    .showImageForEmptyUri(emptyUriImage)
                    .showImageOnFail(onFailImage)
                    .cacheInMemory(cacheInMemory)
                    .cacheOnDisk(cacheOnDisk)
                    .considerExifParams(considerExifParams)
                    .bitmapConfig(bitmapConfig)
                    .build());
        }
    }
}
