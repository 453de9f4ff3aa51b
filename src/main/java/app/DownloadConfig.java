package app;

import java.io.File;

/** One download of the multi-thread engine: its address, where it is written, its length and how much of it is written. */
public class DownloadConfig {
    public final String url;
    public final File dir;
    public final String name;
    /** The length in bytes, -1 while the server has not told it. */
    public long total = -1;
    public long downloaded;

    public DownloadConfig(String url, File dir, String name) {
        this.url = url;
        this.dir = dir;
        this.name = name;
    }
}
