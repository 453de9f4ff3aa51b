package sylevo.music.cally.video.uitxlit.orgnx;

/** The state of a download; the download table stores it by name. */
public enum DownloadState {
    INITIALIZE, DOWNLOADING, PAUSE, FINISHED, FAILED
}
