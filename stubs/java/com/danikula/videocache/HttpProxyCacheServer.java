// Stand-in for AndroidVideoCache (com.danikula.videocache, not served): a disk cache of videos. Asked for a video's
// URL, it fills the video's cache file in the background and reports the percent, the file and the URL to the
// listeners of that URL; once the file is complete it hands out the file instead of the URL.
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HttpProxyCacheServer {
    private final File cacheDirectory;
    private final int maxFilesCount;
    private final long maxSize;
    private final Md5FileNameGenerator nameGenerator;
    /** Each listener with the URL it listens to. */
    private final Map<CacheListener, String> listeners = new ConcurrentHashMap<>();
    /** The URLs whose files are being filled. */
    private final Set<String> filling = ConcurrentHashMap.newKeySet();

    private HttpProxyCacheServer(Builder builder) {
        cacheDirectory = builder.cacheDirectory;
        maxFilesCount = builder.maxFilesCount;
        maxSize = builder.maxSize;
        nameGenerator = builder.nameGenerator;
    }

    public void registerCacheListener(CacheListener listener, String url) {
        listeners.put(listener, url);
    }

    public void unregisterCacheListener(CacheListener listener) {
        listeners.remove(listener);
    }

    /** The cached file's path once the video is complete in the cache; before that the URL itself, and the filling starts. */
    public String getProxyUrl(String url) {
        File file = new File(cacheDirectory, nameGenerator.generate(url));
        if (file.exists()) {
            report(url, file, 100);
            return file.getPath();
        }
        if (filling.add(url)) {
            new Thread(() -> fill(url, file), "video-cache").start();
        }
        return url;
    }

    private void fill(String url, File file) {
        File part = new File(file.getPath() + ".download");
        try {
            cacheDirectory.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                report(url, part, 0);
                byte[] buffer = new byte[16384];
                long copied = 0;
                int percent = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    copied += n;
                    if (total > 0 && copied < total && copied * 100 / total != percent) {
                        percent = (int) (copied * 100 / total);
                        report(url, part, percent);
                    }
                }
            }
            if (part.renameTo(file)) {
                trim();
                report(url, file, 100);
            }
        } catch (Exception e) {
            part.delete();
        } finally {
            filling.remove(url);
        }
    }

    private void report(String url, File file, int percent) {
        for (Map.Entry<CacheListener, String> listener : listeners.entrySet()) {
            if (listener.getValue().equals(url)) {
                listener.getKey().onCacheAvailable(file, url, percent);
            }
        }
    }

    /** Deletes the oldest complete files while the cache holds more files or bytes than allowed. */
    private void trim() {
        File[] files = cacheDirectory.listFiles((dir, name) -> !name.endsWith(".download"));
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        for (int i = 0, count = files.length; i < files.length && (count > maxFilesCount || size > maxSize); i++, count--) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    public static final class Builder {
        private File cacheDirectory;
        private int maxFilesCount = Integer.MAX_VALUE;
        private long maxSize = Long.MAX_VALUE;
        private Md5FileNameGenerator nameGenerator = new Md5FileNameGenerator();

        public Builder(Context context) {
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File directory) {
            cacheDirectory = directory;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            maxFilesCount = count;
            return this;
        }

        public Builder maxCacheSize(long bytes) {
            maxSize = bytes;
            return this;
        }

        public Builder fileNameGenerator(Md5FileNameGenerator generator) {
            nameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
