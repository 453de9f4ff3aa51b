// Stand-in for the video player library (not served): SuperVideoPlayer under the name the short-video screen uses.
package sylevo.music.cally.video.uitxlit.obplay.view;

import android.content.Context;
import android.util.AttributeSet;

public class TSuperPlayer extends SuperVideoPlayer {
    public TSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
