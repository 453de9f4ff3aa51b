package app.ui.cache;

import android.content.Context;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

import sylevo.music.cally.video.soapx.Properties;

public class VideoProxyCache {

    public static HttpProxyCacheServer proxyServer;

    /**
     * Every call resets the shared progress fields, even when an existing server is returned. url
     * is not used.
     */
    public static HttpProxyCacheServer getProxyServer(Context context, String url) {
        Properties.Preferences.level = 0;
        Properties.Preferences.localPath = "";
        Properties.Preferences.videoUrl = "";
        if (proxyServer == null) {
            // The server is created once per process. The cache is capped at 40 files and
            // 1073741824 bytes (1 GiB) in "video-cache" under the external cache directory.
            proxyServer = new HttpProxyCacheServer.Builder(context).cacheDirectory(new File(context.getExternalCacheDir(), "video-cache")).maxCacheFilesCount(40).fileNameGenerator(new Md5NameGenerator()).maxCacheSize(1073741824L).build();
        }
        return proxyServer;
    }

    public static CacheListener cacheListener = new CacheListener() {
        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
            Properties.Preferences.level = percentsAvailable;
            // Below 2 percent, the path and URL are recorded. At 100 or more,
            // level is pinned to 100.
            if (percentsAvailable < 2) {
                Properties.Preferences.localPath = file.getPath();
                Properties.Preferences.videoUrl = url;
            }
            if (percentsAvailable >= 100) {
                Properties.Preferences.level = 100;
                Properties.Preferences.localPath = file.getPath();
            }
        }
    };
}
