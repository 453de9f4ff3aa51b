package app.core.base.lib.ui.color.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A grey and white checkerboard of squares of the given size, drawn behind a colour to show its transparency. */
public class ImageDrawable extends Drawable {
    public final int rectangleSize;
    public Bitmap bitmap;
    public Paint paint = new Paint();

    public ImageDrawable(int rectangleSize) {
        this.rectangleSize = Math.max(1, rectangleSize);
    }

    /** Paints the board for the new bounds. */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        bitmap = Bitmap.createBitmap(Math.max(1, bounds.width()), Math.max(1, bounds.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint square = new Paint();
        for (int y = 0; y * rectangleSize < bitmap.getHeight(); y++) {
            for (int x = 0; x * rectangleSize < bitmap.getWidth(); x++) {
                square.setColor((x + y) % 2 == 0 ? 0xFFFFFFFF : 0xFFCBCBCB);
                canvas.drawRect(x * rectangleSize, y * rectangleSize, (x + 1) * rectangleSize, (y + 1) * rectangleSize, square);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
