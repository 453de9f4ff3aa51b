// Stand-in for the video player library that the app copied into its packages (not served): one video of a
// player's list, with its qualities.
package app.video.playback;

import java.util.ArrayList;

import sylevo.music.cally.video.uitxlit.obplay.model.VideoSource;

public class VideoGroup {
    public String name;
    public ArrayList<? extends VideoSource> videos;
}
