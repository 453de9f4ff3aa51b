package media.library;

/** A video file on the device. */
public class LocalMediaFile {
    public String name;
    /** The size in bytes, in decimal. */
    public String size;
    public String path;
}
