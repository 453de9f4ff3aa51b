/*
 * Thread, named by the filename argument, that when started passes its one DownloadManager.Request
 * to enqueue on the given manager, away from the starting thread.
 */
package app.ui;

import android.app.DownloadManager;

public final class DownloadEnqueueThread extends Thread {
	public final DownloadManager.Request request;
	public final DownloadManager downloadManager;

	public DownloadEnqueueThread(String filename, DownloadManager downloadManager, DownloadManager.Request request) {
		super(filename);
		this.downloadManager = downloadManager;
		this.request = request;
	}

	@Override
	public void run() {
		this.downloadManager.enqueue(this.request);
	}
}
