/*
 * Draws one filled, anti-aliased circle of a fixed radius at the centre of the drawable's bounds,
 * in the stored color with the stored alpha. The animation fields are held on the object, but draw
 * reads only color, alpha, radius and the paint.
 */
package app.ui.drawable;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

public class PulseDrawable extends Drawable {
    public int radius;
    public int color;
    public Paint paint;
    public int alpha;
    public AnimatorSet animatorSet;
    public Animator animator;
    public Interpolator interpolator;
    public long duration = 2000;

    public PulseDrawable(int color, int radius) {
        this.color = color;
        this.radius = radius;
        this.alpha = 255;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        animatorSet = new AnimatorSet();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Must follow setColor, because setColor also overwrites the paint's alpha with the
        // color's own alpha channel.
        paint.setAlpha(alpha);
        // The radius is used as given and is not scaled to the bounds, so a 40 px radius in bounds
        // 50 px wide reaches past the edges.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);

    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        // Requests a redraw so the new alpha shows on the next draw pass.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
