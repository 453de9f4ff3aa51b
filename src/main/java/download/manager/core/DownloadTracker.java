package download.manager.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.DownloadConfig;

/** The multi-thread downloads that are under way, paused or failed in this run, by address. */
public class DownloadTracker {
    private static final DownloadTracker instance = new DownloadTracker();
    public final Map<String, DownloadConfig> downloads = new ConcurrentHashMap<>();

    public static DownloadTracker getInstance() {
        return instance;
    }

    /** The unfinished download of url, or null when there is none. */
    public DownloadConfig getDownloadInfo(String url) {
        return downloads.get(url);
    }
}
