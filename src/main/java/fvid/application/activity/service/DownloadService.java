package fvid.application.activity.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.DownloadConfig;
import app.core.BaseDownloadTask;
import app.download.db.ThreadDao;
import app.download.db.ThreadInfo;
import app.download.task.DbDownloadTask;
import app.download.task.PlainDownloadTask;
import app.storage.FileDialogs;
import download.manager.core.DownloadTracker;
import fvid.application.activity.entity.AppInfo;
import fvid.application.activity.ui.activity.XX;
import sylevo.music.cally.video.MainApplicationX;

/**
 * The multi-thread download manager's service. A new download is split into THREADS parts fetched at once
 * with Range requests, each part's progress kept in a ThreadDM row, so that a paused or failed download goes
 * on from its rows; a server that answers a Range request with the whole file (200) gets one plain request.
 * Each change goes to the task list as a LocalBroadcast with the row's position and an AppInfo of the new
 * state; a finished file gets its row among the downloaded files (COM).
 */
public class DownloadService extends Service {
    public static final String ACTION_DOWNLOAD = "fvid.application.activity:action_download";
    public static final String ACTION_PAUSE = "fvid.application.activity:action_pause";
    public static final String ACTION_BROADCAST = "fvid.application.activity:action_download_broad_cast";
    public static final int THREADS = 3;
    static final ExecutorService workers = Executors.newCachedThreadPool();

    /**
     * Downloads url as the task list's row at position; a download of url that is under way goes on alone.
     * It starts through the application, so that a retry that comes after its screen has gone still runs.
     */
    public static void startDownload(Context context, int position, String url, AppInfo app) {
        Context application = MainApplicationX.appContext;
        application.startService(new Intent(application, DownloadService.class).setAction(ACTION_DOWNLOAD)
                .putExtra("extra_position", position).putExtra("extra_tag", url).putExtra("extra_app_info", app));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ThreadDao.instance == null) {
            ThreadDao.instance = new ThreadDao(getApplicationContext());
        }
        String url = intent.getStringExtra("extra_tag");
        Download download = (Download) DownloadTracker.getInstance().getDownloadInfo(url);
        if (ACTION_PAUSE.equals(intent.getAction())) {
            if (download != null) {
                download.pause();
            }
        } else if (download == null || !download.active) {
            AppInfo app = (AppInfo) intent.getSerializableExtra("extra_app_info");
            final Download next = new Download(getApplicationContext(), intent.getIntExtra("extra_position", -1), app);
            DownloadTracker.getInstance().downloads.put(url, next);
            workers.execute(new Runnable() {
                @Override
                public void run() {
                    next.begin();
                }
            });
        }
        return START_NOT_STICKY;
    }

    /** One download in the download folder under the row's name, and what its threads report. */
    static class Download extends DownloadConfig implements BaseDownloadTask.TaskCallback {
        final Context context;
        final int position;
        final AppInfo app;
        final List<BaseDownloadTask> tasks = new ArrayList<>();
        volatile boolean active = true;
        boolean paused;
        boolean failed;
        int running;
        long lastReport;

        Download(Context context, int position, AppInfo app) {
            super(app.getUrl(), XX.downloadDir, app.getName());
            this.context = context;
            this.position = position;
            this.app = app;
        }

        /** Resumes from the saved thread rows, or splits a new download; then runs its threads. */
        void begin() {
            report(1);
            List<ThreadInfo> rows = ThreadDao.instance.queryByTag(url);
            try {
                if (rows.isEmpty()) {
                    new File(dir, name).delete();
                    if (probe() && total >= THREADS) {
                        long part = total / THREADS;
                        for (int i = 0; i < THREADS; i++) {
                            rows.add(new ThreadInfo(i, url, url, i * part, i == THREADS - 1 ? total - 1 : (i + 1) * part - 1, 0));
                        }
                    }
                }
            } catch (IOException e) {
                onFailed(e);
                return;
            }
            dir.mkdirs();
            synchronized (this) {
                for (ThreadInfo row : rows) {
                    total = Math.max(total, row.endPos + 1);
                    downloaded += row.finished;
                    if (row.startPos + row.finished <= row.endPos) {
                        tasks.add(new DbDownloadTask(this, row, ThreadDao.instance, this));
                    }
                }
                if (rows.isEmpty()) {
                    tasks.add(new PlainDownloadTask(this, new ThreadInfo(0, url, url, 0), this));
                }
                running = tasks.size() + 1;
                for (BaseDownloadTask task : tasks) {
                    task.paused = paused;
                    workers.execute(task);
                }
            }
            end();
        }

        /** Asks for the first byte: true when the server sends parts (206); total is the whole length. */
        boolean probe() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestProperty("Range", "bytes=0-0");
                int code = connection.getResponseCode();
                String range = connection.getHeaderField("Content-Range");
                if (code == 206 && range != null) {
                    total = Long.parseLong(range.substring(range.lastIndexOf('/') + 1));
                    return true;
                }
                if (code != 200) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                total = connection.getContentLength();
                return false;
            } finally {
                connection.disconnect();
            }
        }

        synchronized void pause() {
            paused = true;
            for (BaseDownloadTask task : tasks) {
                task.paused = true;
            }
        }

        @Override
        public void onProgress(long bytes) {
            long now = System.currentTimeMillis();
            synchronized (this) {
                downloaded += bytes;
                if (now - lastReport < 200) {
                    return;
                }
                lastReport = now;
            }
            report(3);
        }

        @Override
        public void onPaused() {
            end();
        }

        @Override
        public void onCompleted() {
            end();
        }

        @Override
        public void onFailed(Exception e) {
            synchronized (this) {
                failed = true;
                pause();
            }
            end();
        }

        /** When the last thread has stopped: failed, paused, or complete with its COM row. */
        void end() {
            int state;
            synchronized (this) {
                if (--running > 0) {
                    return;
                }
                state = failed ? 5 : paused ? 4 : 6;
            }
            if (state == 6) {
                ThreadDao.instance.store.getDatabase().delete("ThreadDM", "tag = ?", new String[]{url});
                DownloadTracker.getInstance().downloads.remove(url);
                total = downloaded;
                XX.downloadDb.insertFileRecord(name, url, name, new File(dir, name).getPath(), 6);
            }
            active = false;
            report(state);
        }

        void report(int status) {
            AppInfo info = new AppInfo(app.getId(), name, app.getImage(), url, status);
            long length = Math.max(total, downloaded);
            info.setProgress(length > 0 ? (int) (downloaded * 100 / length) : 0);
            info.setDownloadPerSize(FileDialogs.formatSizes(downloaded, length));
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_BROADCAST)
                    .putExtra("extra_position", position).putExtra("extra_app_info", info));
        }
    }
}
