package com.cgfay.video.bean;

import android.content.Context;

/** Where the short-video player keeps its working files (the copy to share, the watermark, the edited video). */
public class UTIL1 {
    public static String getCachePath(Context context) {
        return context.getCacheDir().getPath();
    }
}
