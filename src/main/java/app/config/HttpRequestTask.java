package app.config;

import android.os.Handler;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One HTTP request on a worker thread. It reports to its Handler: what 0 when it starts, 1 with the
 * Exception in obj when it fails, 2 with the body String in obj when it succeeds.
 */
public class HttpRequestTask {
    /** Cookies the server has set, by name, sent back with every request that keeps cookies. */
    public static final Map<String, String> cookies = new ConcurrentHashMap<>();

    private final Handler handler;

    public HttpRequestTask(Handler handler) {
        this.handler = handler;
    }

    /** userAgent and header ("Name: value") are sent when not empty. */
    public void get(String url, boolean keepCookies, String userAgent, String header) {
        start(url, null, keepCookies, userAgent, header);
    }

    /** Posts the form fields URL-encoded. */
    public void post(String url, List<NameValuePair> form, boolean keepCookies, String userAgent, String header) {
        StringBuilder body = new StringBuilder();
        try {
            for (NameValuePair pair : form) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        start(url, body.toString(), keepCookies, userAgent, header);
    }

    private void start(final String url, final String form, final boolean keepCookies, final String userAgent, final String header) {
        handler.sendMessage(handler.obtainMessage(0));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.sendMessage(handler.obtainMessage(2, request(url, form, keepCookies, userAgent, header)));
                } catch (Exception e) {
                    handler.sendMessage(handler.obtainMessage(1, e));
                }
            }
        }).start();
    }

    static String request(String url, String form, boolean keepCookies, String userAgent, String header) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (userAgent != null && !userAgent.isEmpty()) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        if (header != null && header.contains(":")) {
            int colon = header.indexOf(':');
            connection.setRequestProperty(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
        }
        if (keepCookies && !cookies.isEmpty()) {
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                cookie.append(cookie.length() == 0 ? "" : "; ").append(entry.getKey()).append('=').append(entry.getValue());
            }
            connection.setRequestProperty("Cookie", cookie.toString());
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        int status = connection.getResponseCode();
        if (keepCookies && connection.getHeaderFields().get("Set-Cookie") != null) {
            for (String setCookie : connection.getHeaderFields().get("Set-Cookie")) {
                String pair = setCookie.split(";", 2)[0];
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    cookies.put(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
                }
            }
        }
        if (status >= 400) {
            throw new java.io.IOException("HTTP " + status + " for " + url);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString("UTF-8");
    }
}
