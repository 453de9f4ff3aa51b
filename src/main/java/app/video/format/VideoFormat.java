package app.video.format;

/** One format of a video: its stream address, the extension its download name ends in, its label in lists and its quality name in the player. */
public class VideoFormat {
    public String url;
    public String extension;
    public String title;
    public String name;
}
