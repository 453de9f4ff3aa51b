/*
 * Bitmap drawable that draws nothing until innerDrawable is set and then draws that instead, so an
 * image can appear later in its place.
 */
package app.ui.dialog;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DelegatingDrawable extends BitmapDrawable {
    public Drawable innerDrawable;

    @Override
    public void draw(Canvas canvas) {
        if (innerDrawable != null) innerDrawable.draw(canvas);
    }
}
