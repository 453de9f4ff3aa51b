package app.config;

import android.os.Handler;
import android.os.Looper;

import app.news.bookmark.ServerEndpoints;
import app.video.format.VideoFormat;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sylevo.music.cally.video.luxz.zone.SettingList;

/**
 * Fetches the formats of a video for the detail screen's partial path, on the worker thread. It reports to
 * SettingList.handler on the main thread: what 2 when it starts (the screen falls back to the server's own
 * links if nothing comes within 30 s), what 1 once cachedVideos holds the formats, what 3 when there are none.
 */
public class ApiClient {
    public static Thread worker;
    public static final Map<Integer, VideoFormat> cachedVideos = new LinkedHashMap<>();

    public static void fetchVideoInfo(final String videoId) {
        cachedVideos.clear();
        report(2, null);
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<Integer, VideoFormat> formats = new LinkedHashMap<>();
                try {
                    String body = HttpRequestTask.request(ServerEndpoints.apiRoot + "/f.php?id=" + URLEncoder.encode(videoId, "UTF-8"), null, false, "", "");
                    JSONArray list = new JSONObject(body).getJSONArray("formats");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        VideoFormat format = new VideoFormat();
                        format.url = item.getString("url");
                        format.extension = item.getString("extension");
                        format.title = item.getString("title");
                        format.name = item.getString("name");
                        formats.put(i, format);
                    }
                } catch (Exception e) {
                    formats.clear();
                }
                report(formats.isEmpty() ? 3 : 1, formats);
            }
        });
        worker.start();
    }

    private static void report(final int what, final Map<Integer, VideoFormat> formats) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (formats != null) {
                    cachedVideos.putAll(formats);
                }
                SettingList.handler.sendEmptyMessage(what);
            }
        });
    }
}
