package app.download.notify;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sylevo.music.cally.video.soapx.Properties;
import sylevo.music.cally.video.uitxlit.orgnx.DownloadState;

/**
 * Downloads over HTTP, each on its own thread, into the request's file. Table "download" keeps one
 * row a download with its state, sizes and path; the listeners of a request hear of it on the
 * download's thread.
 */
public class DownloadManager3 {
    private static final String WHERE = "filepath=? AND filename=?";
    private static DownloadManager3 instance;

    public final Context context;
    public final SQLiteOpenHelper dbHelper;
    /** The running downloads. */
    public final Map<DownloadRequest, Task> tasks = new ConcurrentHashMap<>();
    private final Map<DownloadRequest, List<ProgressListener>> listeners = new ConcurrentHashMap<>();

    private DownloadManager3(Context context) {
        this.context = context;
        this.dbHelper = new SQLiteOpenHelper(context, "download.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE download (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, downloadState TEXT, filepath TEXT, filename TEXT, title TEXT, thumbnail TEXT, finishedSize INTEGER, totalSize INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DownloadManager3 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager3(context.getApplicationContext());
        }
        return instance;
    }

    /** Gives the request a row (set back to the start when it has one) and a listener. */
    public void enqueue(DownloadRequest request, ProgressListener listener) {
        listen(request, listener);
        ContentValues values = row(DownloadState.INITIALIZE, 0, 0);
        values.put("url", request.url);
        values.put("filepath", request.filepath);
        values.put("filename", request.filename);
        values.put("title", request.title);
        values.put("thumbnail", request.thumbnail != null ? request.thumbnail : request.imageUrl);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.update("download", values, WHERE, new String[]{request.filepath, request.filename}) == 0) {
            db.insert("download", null, values);
        }
    }

    /** Downloads the request from its first byte. */
    public void start(DownloadRequest request) {
        run(request, false);
    }

    /** Goes on from the bytes that the request's file already holds. */
    public void resume(DownloadRequest request) {
        run(request, true);
    }

    /**
     * Lets the listener hear of the request. A download that was cut off while it ran (its row
     * still says INITIALIZE or DOWNLOADING, and no task runs it) goes on.
     */
    public void download(DownloadRequest request, ProgressListener listener) {
        listen(request, listener);
        if (!tasks.containsKey(request) && (request.state == DownloadState.INITIALIZE || request.state == DownloadState.DOWNLOADING)) {
            resume(request);
        }
    }

    /** Stops the download and drops its row; its listeners hear onStopped. */
    public void remove(DownloadRequest request) {
        List<ProgressListener> removed = listeners.remove(request);
        Task task = tasks.get(request);
        if (task != null) {
            task.stopped = true;
        } else if (removed != null) {
            for (ProgressListener listener : removed) {
                listener.onStopped();
            }
        }
        dbHelper.getWritableDatabase().delete("download", WHERE, new String[]{request.filepath, request.filename});
    }

    public void deleteFile(DownloadRequest request) {
        new File(request.filepath, request.filename).delete();
    }

    private void listen(DownloadRequest request, ProgressListener listener) {
        List<ProgressListener> list = listeners.get(request);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(request, list);
        }
        list.add(listener);
    }

    private void run(DownloadRequest request, boolean resume) {
        listeners.putIfAbsent(request, new CopyOnWriteArrayList<ProgressListener>());
        Task task = new Task(request, resume, listeners.get(request));
        if (tasks.putIfAbsent(request, task) == null) {
            new Thread(task).start();
        }
    }

    private static ContentValues row(DownloadState state, long finished, long total) {
        ContentValues values = new ContentValues();
        values.put("downloadState", state.name());
        values.put("finishedSize", finished);
        values.put("totalSize", total);
        return values;
    }

    private void save(DownloadRequest request, DownloadState state, long finished, long total) {
        dbHelper.getWritableDatabase().update("download", row(state, finished, total), WHERE, new String[]{request.filepath, request.filename});
    }

    /** One running download; setting paused makes it stop after the bytes it holds and report onPaused. */
    public class Task implements Runnable {
        public volatile boolean paused;
        volatile boolean stopped;
        final DownloadRequest request;
        final boolean resume;
        final List<ProgressListener> listeners;
        long finished;
        long total;
        long start;
        long startBytes;

        Task(DownloadRequest request, boolean resume, List<ProgressListener> listeners) {
            this.request = request;
            this.resume = resume;
            this.listeners = listeners;
        }

        @Override
        public void run() {
            File file = new File(request.filepath, request.filename);
            DownloadState end;
            for (ProgressListener listener : listeners) {
                listener.onStarted();
            }
            try {
                end = fetch(file);
            } catch (IOException e) {
                end = DownloadState.FAILED;
            } finally {
                tasks.remove(request);
            }
            if (stopped) {
                for (ProgressListener listener : listeners) {
                    listener.onStopped();
                }
                return;
            }
            if (end == DownloadState.FINISHED) {
                progress();
            }
            save(request, end, finished, total);
            for (ProgressListener listener : listeners) {
                if (end == DownloadState.FINISHED) {
                    listener.onComplete(file.getPath());
                } else if (end == DownloadState.PAUSE) {
                    listener.onPaused();
                } else {
                    listener.onFailed();
                }
            }
        }

        /** Reports the bytes so far, the total (0 while unknown) and KB per second since the task began. */
        private void progress() {
            long millis = Math.max(1, System.currentTimeMillis() - start);
            for (ProgressListener listener : listeners) {
                listener.onProgress((int) finished, (int) total, (int) ((finished - startBytes) / millis));
            }
        }

        /** Fetches the rest of the file: with a Range from its length when resuming. */
        private DownloadState fetch(File file) throws IOException {
            file.getParentFile().mkdirs();
            finished = resume ? file.length() : 0;
            start = System.currentTimeMillis();
            startBytes = finished;
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            String agent = Properties.Utils.getStringPrefOrNull(context, "agent");
            if (agent != null) {
                connection.setRequestProperty("User-Agent", agent);
            }
            if (finished > 0) {
                connection.setRequestProperty("Range", "bytes=" + finished + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416 && finished > 0) {
                // nothing is left past the bytes that the file holds
                total = finished;
                return DownloadState.FINISHED;
            } else if (code == HttpURLConnection.HTTP_OK) {
                finished = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            int length = connection.getContentLength();
            total = length < 0 ? 0 : finished + length;
            long reported = 0;
            int read = 0;
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(finished);
                out.seek(finished);
                byte[] buffer = new byte[8192];
                while (!paused && !stopped && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    finished += read;
                    long now = System.currentTimeMillis();
                    if (now - reported >= 200) {
                        reported = now;
                        save(request, DownloadState.DOWNLOADING, finished, total);
                        progress();
                    }
                }
            }
            if (read != -1) {
                return DownloadState.PAUSE;
            }
            total = finished;
            return DownloadState.FINISHED;
        }
    }
}
