/*
 * Callbacks for a download's start, progress with speed, pause, stop, failure and completion path.
 */
package app.download.notify;

public interface ProgressListener {
    void onProgress(int progress, int total, int speed);
    void onComplete(String path);
    void onFailed();
    void onPaused();
    void onStopped();
    void onStarted();
}
