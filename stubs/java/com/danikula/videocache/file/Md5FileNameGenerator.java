// Stand-in for AndroidVideoCache (com.danikula.videocache, not served): names a cache file after its URL.
package com.danikula.videocache.file;

import android.webkit.MimeTypeMap;

import com.danikula.videocache.ProxyCacheUtils;

public class Md5FileNameGenerator {
    /** The MD5 of the URL, with the extension of its path when it has one. */
    public String generate(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return ProxyCacheUtils.computeMD5(url) + (extension.isEmpty() ? "" : "." + extension);
    }
}
