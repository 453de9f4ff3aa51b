// Stand-in for the video player library (not served): SuperVideoPlayer under the name the short-video fragment uses.
package sylevo.music.cally.video.uitxlit.obplay.view;

import android.content.Context;
import android.util.AttributeSet;

public class FragSuperPlayer extends SuperVideoPlayer {
    public FragSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
