package app.download.notify;

import java.io.File;

import sylevo.music.cally.video.uitxlit.orgnx.DownloadState;

/**
 * One download: where it comes from, the file it goes to and how far it is. The file is its key:
 * two requests for the same file are the same download.
 */
public class DownloadRequest {
    public String url;
    public String filepath;
    public String filename;
    public String title;
    public String thumbnail;
    public String imageUrl;
    public Object key;
    public DownloadState state = DownloadState.INITIALIZE;
    public int finishedSize;
    public int totalSize;
    public int percent;
    /** KB per second. */
    public int speed;

    public DownloadRequest(String url, String filepath, String filename, String title, String thumbnail) {
        this.url = url;
        this.filepath = filepath;
        this.filename = filename;
        this.title = title;
        this.thumbnail = thumbnail;
        this.key = new File(filepath, filename).getPath();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DownloadRequest && key.equals(((DownloadRequest) other).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
