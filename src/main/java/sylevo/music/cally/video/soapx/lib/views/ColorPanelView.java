/*
 * Draws a colour swatch: a border rectangle inset by the padding, an optional bitmap from an
 * ImageDrawable, and then a fill rectangle one pixel inside the border in the current colour.
 * onSizeChanged builds both rectangles and the drawable from the new size, and onDraw reads them,
 * so drawing depends on a size having been set first. The setters store a colour and call
 * invalidate so that the next onDraw repaints with it.
 */
package sylevo.music.cally.video.soapx.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.base.lib.ui.color.drawable.ImageDrawable;

public class ColorPanelView extends View {

    public int borderColor = 0xFF6E6E6E;
    public int color = Color.BLACK;
    public Paint borderPaint = new Paint();
    public Paint fillPaint = new Paint();
    @SuppressWarnings("FieldCanBeLocal")
    public RectF borderRect, fillRect;
    public ImageDrawable imageDrawable;
    /**
     * Static, so every instance shares the density of whichever panel was constructed last;
     * onSizeChanged multiplies it by 5 for the drawable, so density 2 gives 10.
     */
    public static float density = 1;

    public ColorPanelView(Context context) {
        this(context, null);
    }

    public ColorPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getContext().getResources().getDisplayMetrics().density;
    }

    public int getBorderColor() {
        return borderColor;
    }

    @SuppressWarnings("unused")
    public int getColor() {
        return color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        RectF fillRect = this.fillRect;
        borderPaint.setColor(borderColor);
        canvas.drawRect(borderRect, borderPaint);
        ImageDrawable imageDrawable = this.imageDrawable;
        // The bitmap is painted under the fill, so it shows through only where the fill colour is
        // not opaque.
        if (imageDrawable != null) canvas.drawBitmap(imageDrawable.bitmap, null, imageDrawable.getBounds(), imageDrawable.paint);
        fillPaint.setColor(color);
        canvas.drawRect(fillRect, fillPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of each spec is used and its mode is ignored, so the view takes whatever
        // size its parent passes in.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        borderRect = new RectF();
        borderRect.left = getPaddingLeft();
        borderRect.right = w - getPaddingRight();
        borderRect.top = getPaddingTop();
        borderRect.bottom = h - getPaddingBottom();
        // The one-pixel inset on each side leaves a one-pixel ring of border around the fill; with
        // no padding, a 100x50 view gets a fill from 1,1 to 99,49.
        fillRect = new RectF(borderRect.left + 1f, borderRect.top + 1f, borderRect.right - 1f, borderRect.bottom - 1f);
        imageDrawable = new ImageDrawable((int) (5f * density));
        imageDrawable.setBounds(Math.round(fillRect.left), Math.round(fillRect.top), Math.round(fillRect.right), Math.round(fillRect.bottom));
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    @SuppressWarnings("unused")
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }
}
