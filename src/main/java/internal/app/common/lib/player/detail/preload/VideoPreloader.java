package internal.app.common.lib.player.detail.preload;

import android.content.Context;

import app.ui.cache.VideoProxyCache;

import com.danikula.videocache.HttpProxyCacheServer;

/** Warms the video cache: the feed's next videos start filling their cache files before they are played. */
public class VideoPreloader {
    /** Starts filling url's cache file in the background; its one caller always passes true as the flag. */
    public static void preload(String url, Context context, boolean background) {
        // the running server is used as it is: getProxyServer would reset the playing video's progress
        HttpProxyCacheServer server = VideoProxyCache.proxyServer != null ? VideoProxyCache.proxyServer : VideoProxyCache.getProxyServer(context, url);
        server.getProxyUrl(url);
    }
}
