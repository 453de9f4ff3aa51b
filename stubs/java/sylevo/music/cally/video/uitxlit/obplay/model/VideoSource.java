// Stand-in for the video player library that the app copied into its packages (not served): one quality of a video.
package sylevo.music.cally.video.uitxlit.obplay.model;

public class VideoSource {
    /** The quality's label, e.g. "720p". */
    public String name;
    public String link;
    /** False for a file on the device, which is played as it is, without the video cache. */
    public boolean isRemote = true;
}
