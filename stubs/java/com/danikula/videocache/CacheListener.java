// Stand-in for AndroidVideoCache (com.danikula.videocache, not served): told how much of a video is in the cache.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    /** file holds the cached part of url; percentsAvailable is how much of it, 0 to 100. */
    void onCacheAvailable(File file, String url, int percentsAvailable);
}
