// Stand-in: the wave-text view of a view library that the app copied into its packages; no registry serves it.
// Only what app/ui/text names: the view (a plain TextView here) and its animation callback type.
package sylevo.music.cally.video.uitxlit.desing.titanic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TitanicTextView extends TextView {
    public TitanicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told of the view's animation. */
    public interface Callback {
    }
}
