/*
 * Holds one row of the download lists: a fixed id, name, image and url, plus a status, a progress
 * percent and a size text that list loading and progress broadcasts overwrite. Being Serializable
 * lets it travel as an intent extra between the list and the download service, and getStatusText
 * and getButtonText turn the status code into the row's labels.
 */
package fvid.application.activity.entity;

import java.io.Serializable;

/**
 * One download of the multi-thread manager, as its rows show it. Status: 0 not started, 1 connecting,
 * 3 downloading, 4 paused, 5 failed, 6 complete, 7 complete and opened before.
 */
public class AppInfo implements Serializable {
    private final String id;
    private final String name;
    private final String image;
    private final String url;
    private int status;
    private int progress;
    /**
     * Empty until a progress report sets a size text, so a new row shows no size.
     */
    private String downloadPerSize = "";

    public AppInfo(String id, String name, String image, String url, int status) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.url = url;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDownloadPerSize() {
        return downloadPerSize;
    }

    public void setDownloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
    }

    /**
     * Status 0 and any value with no case, such as 2, read "Not downloaded"; 6 and 7 share one
     * label.
     */
    public String getStatusText() {
        switch (status) {
            case 1: return "Connecting";
            case 3: return "Downloading";
            case 4: return "Paused";
            case 5: return "Failed";
            case 6: case 7: return "Complete";
            default: return "Not downloaded";
        }
    }

    /**
     * The button names the next action: 1 and 3 both offer Pause, 6 and 7 Open, and 0 or any
     * unlisted value Download.
     */
    public String getButtonText() {
        switch (status) {
            case 1: case 3: return "Pause";
            case 4: return "Resume";
            case 5: return "Retry";
            case 6: case 7: return "Open";
            default: return "Download";
        }
    }
}
