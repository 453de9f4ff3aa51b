/*
 * A TextView that draws its text with the bold font file under assets/fonts, whichever of its
 * constructors inflation or code calls.
 */
package sylevo.music.cally.video.profile.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView_Ubuntu_Bold extends TextView {

    public MyTextView_Ubuntu_Bold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    public MyTextView_Ubuntu_Bold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public MyTextView_Ubuntu_Bold(Context context) {
        super(context);
        applyTypeface();
    }

    /**
     * This method is final, so no subclass can override it while it runs inside a constructor.
     * Edit mode skips it, so layout previews never touch the asset.
     */
    public final void applyTypeface() {
        if (!isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ubuntu.bold.ttf");
            setTypeface(myTypeface);
        }
    }
}
