// Stand-in for the app's backend, which can't be had: a small JDK-only HTTP server computing its answers from stubs/data.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    /** One endpoint. */
    @FunctionalInterface
    interface Handler {
        void handle(HttpExchange ex) throws IOException;
    }

    /** Keys of config.json copied into every /c.php answer (when present). */
    private static final String[] CONFIG_KEYS = {"zone", "msg", "adid", "ads", "adset", "pref", "prefs", "rCookie"};
    /** The search dialog's times (any, today, this week, month, year) as the oldest age in days. */
    private static final long[] MAX_AGE = {Long.MAX_VALUE, 0, 7, 31, 365};
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    /** A link on a video's page: its address and quality name. */
    private static final Pattern LINK = Pattern.compile("(?:src|href)=\"([^\"]+)\"\\s+title=\"([^\"]*)\"");
    /** The most entries a short-video feed list holds; a client at this position takes the list a video answer brings. */
    private static final int FEED_MAX = 10;
    /** How a text names a short video: video_id=<id> or /v/<id>. */
    private static final Pattern VIDEO_ID = Pattern.compile("(?:video_id|/v/)\\W*([\\w-]+)");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Path dataDir;
    /** Path → handler. A key ending in "/" also serves every path below it. */
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    private StandInServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        routes.put("/c.php", this::config);
        routes.put("/files/", this::file);
        routes.put("/plain/", this::file);
        routes.put("/p.php", this::profile);
        routes.put("/d.php", this::video);
        routes.put("/f.php", this::formats);
        routes.put("/page.php", this::page);
        routes.put("/b.php", this::music);
        routes.put("/song.php", this::song);
        routes.put("/e.php", this::search);
        routes.put("/t.php", this::top);
        routes.put("/complete/search", this::suggest);
        routes.put("/w.php", this::webPage);
        routes.put("/v/", this::shortVideoPage);
        routes.put("/ttk.php", this::shortVideo);
        routes.put("/ttk2.php", this::shortVideo);
        routes.put("/feed.php", this::feed);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(pool);
    }

    public static StandInServer start(int port, Path dataDir) {
        try {
            StandInServer server = new StandInServer(port, dataDir);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** stubs/data under the working directory (Maven runs from the project root) or one of its parents. */
    public static Path defaultDataDir() {
        Path dir = Path.of("").toAbsolutePath();
        for (Path d = dir; d != null; d = d.getParent()) {
            if (Files.isDirectory(d.resolve("stubs/data"))) {
                return d.resolve("stubs/data");
            }
        }
        return dir.resolve("stubs/data");
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = start(port, defaultDataDir());
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Handler handler = routes.get(path);
            for (Map.Entry<String, Handler> r : routes.entrySet()) {
                if (handler == null && r.getKey().endsWith("/") && path.startsWith(r.getKey())) {
                    handler = r.getValue();
                }
            }
            if (handler == null) {
                sendText(ex, 404, "not found: " + path);
            } else {
                handler.handle(ex);
            }
        } catch (IOException | RuntimeException e) {
            if (ex.getResponseCode() == -1) {                     // nothing sent yet: report it to the client
                sendText(ex, 500, "stand-in server error: " + e);
            }
        } finally {
            ex.close();
        }
    }

    /** GET /c.php?va=<version code>: the start-up config, computed from config.json on every request. */
    private void config(HttpExchange ex) throws IOException {
        Map<String, String> params = params(ex);
        long va;
        try {
            va = Long.parseLong(params.getOrDefault("va", "").trim());
        } catch (NumberFormatException e) {
            sendText(ex, 400, "va must be the app's numeric version code, got: " + params.get("va"));
            return;
        }
        Map<?, ?> config = (Map<?, ?>) readJson("config.json");
        Map<String, Object> answer = new LinkedHashMap<>();
        Object version = config.get("version");
        if (version instanceof Number && ((Number) version).longValue() > va) {
            answer.put("status", "update");
            String uplink = String.valueOf(config.containsKey("uplink") ? config.get("uplink") : "");
            answer.put("result", Map.of("uplink", uplink.matches("https?://.*") ? uplink : url() + uplink));
        } else if (config.get("setting") instanceof Map) {
            answer.put("status", "setting");
            answer.put("setting", config.get("setting"));
        } else {
            answer.put("status", "msg");
        }
        for (String key : CONFIG_KEYS) {
            if (config.containsKey(key)) {
                answer.put(key, config.get(key));
            }
        }
        send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * POST /p.php?id=<profile id> (or id=<Base64 of a share link whose last segment is the id>&type=url): the
     * profile of catalog.json's "profiles" with its two lists of catalog items; the upload button is offered
     * to the profile's owner (form field uID) only. An unknown profile gets {"status":"error"} alone.
     */
    private void profile(HttpExchange ex) throws IOException {
        Map<String, String> params = params(ex);
        String id = params.getOrDefault("id", "");
        if ("url".equals(params.get("type"))) {
            String link = new String(Base64.getDecoder().decode(id), StandardCharsets.UTF_8);
            link = link.replaceAll("/+$", "");
            id = link.substring(link.lastIndexOf('/') + 1);
        }
        Map<?, ?> catalog = (Map<?, ?>) readJson("catalog.json");
        Map<String, Object> answer = new LinkedHashMap<>();
        for (Object p : (List<?>) catalog.get("profiles")) {
            Map<?, ?> profile = (Map<?, ?>) p;
            if (!id.equals(profile.get("id"))) {
                continue;
            }
            answer.put("status", "ok");
            int posts = 0;
            for (String list : new String[] {"list1", "list2"}) {
                List<Object> items = new ArrayList<>();
                for (Object e : (List<?>) profile.get(list)) {
                    items.add(profileItem((Map<?, ?>) e, (List<?>) catalog.get("items")));
                }
                answer.put(list + "E", !items.isEmpty());
                answer.put(list, items);
                posts += items.size();
            }
            answer.put("name", profile.get("name"));
            answer.put("tag", profile.get("tag"));
            boolean owner = params.getOrDefault("uID", "").equals(profile.get("uID"));
            answer.put("upload", owner);
            if (owner) {
                answer.put("uploadbt", profile.get("uploadbt"));
            }
            answer.put("post", String.valueOf(posts));
            answer.put("like", String.valueOf(profile.get("likes")));
            answer.put("follow", String.valueOf(profile.get("followers")));
            answer.put("RowName1", profile.get("RowName1"));
            answer.put("RowName2", profile.get("RowName2"));
            answer.put("image", absolute(String.valueOf(profile.get("image"))));
        }
        answer.putIfAbsent("status", "error");
        send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A profile list entry {item, act, lnk, screen, partial?, EX*?} as {image, title, uri}: the catalog item's image
     * and title, and the entry's action with its paths as full URLs; a "play" link becomes the player's playlist.
     */
    private Map<String, Object> profileItem(Map<?, ?> entry, List<?> items) {
        Map<?, ?> item = Map.of();
        for (Object i : items) {
            if (entry.get("item").equals(((Map<?, ?>) i).get("id"))) {
                item = (Map<?, ?>) i;
            }
        }
        String lnk = absolute(String.valueOf(entry.get("lnk")));
        if ("play".equals(entry.get("act"))) {
            Map<String, Object> source = Map.of("name", "SD", "link", lnk);
            lnk = Base64.getEncoder().encodeToString(Json.write(Map.of("result",
                    List.of(Map.of("name", item.get("title"), "player", List.of(source))))).getBytes(StandardCharsets.UTF_8));
        }
        Map<String, Object> uri = new LinkedHashMap<>();
        uri.put("act", entry.get("act"));
        uri.put("lnk", lnk);
        uri.put("id", entry.get("screen"));
        uri.put("partial", entry.containsKey("partial") ? entry.get("partial") : "false");
        for (String key : new String[] {"EXagent", "EXURL", "EXPATTERN", "EXFindAll"}) {
            uri.put(key, absolute(entry.containsKey(key) ? String.valueOf(entry.get(key)) : ""));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("image", absolute(String.valueOf(item.get("image"))));
        answer.put("title", item.get("title"));
        answer.put("uri", Base64.getEncoder().encodeToString(Json.write(uri).getBytes(StandardCharsets.UTF_8)));
        return answer;
    }

    /**
     * POST /d.php?id=&open=&datax=&try= (form fields iop, pk, info, data, va, datax, id, try): the video detail
     * screen of catalog item id, from its "videos" entry. The links are those the request brings (data: Base64 of
     * what the app found on the video's page; open: the page itself), else the entry's own media; datax=true adds
     * the player's playlist and has the app take the links into its download list. An unknown video gets
     * {"status":"error"} alone.
     */
    private void video(HttpExchange ex) throws IOException {
        Map<String, String> params = params(ex);
        String id = params.getOrDefault("id", "");
        Map<?, ?> catalog = (Map<?, ?>) readJson("catalog.json");
        List<?> items = (List<?>) catalog.get("items");
        Map<?, ?> item = item(items, id);
        Map<?, ?> video = (Map<?, ?>) ((Map<?, ?>) catalog.get("videos")).get(id);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (item == null || video == null) {
            answer.put("status", "error");
            send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String data = "";
        try {
            data = new String(Base64.getDecoder().decode(params.getOrDefault("data", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // not Base64: no links in it
        }
        List<Object> links = links(data);
        if (links.isEmpty()) {
            links = links(params.getOrDefault("open", ""));
        }
        if (links.isEmpty()) {
            for (Object m : list(video, "media")) {
                links.add(Map.of("name", ((Map<?, ?>) m).get("name"), "link", url() + "/files/" + ((Map<?, ?>) m).get("file")));
            }
        }
        boolean full = "true".equals(params.get("datax"));
        Map<?, ?> channel = (Map<?, ?>) video.get("channel");
        answer.put("like", String.valueOf(video.get("likes")));
        answer.put("dlike", String.valueOf(video.get("dislikes")));
        answer.put("force", full);
        answer.put("result", links);
        Map<String, Object> images = new LinkedHashMap<>();                  // the item's image, then the next items'
        for (int i = 0; i < 4; i++) {
            Object image = ((Map<?, ?>) items.get((items.indexOf(item) + i) % items.size())).get("image");
            images.put(i == 0 ? "img" : "img" + i, absolute(String.valueOf(image)));
        }
        answer.put("img", images);
        answer.put("des", base64("<p>" + item.get("description") + "</p><p><img src=\"" + absolute(String.valueOf(item.get("image"))) + "\"></p>"));
        answer.put("subch", base64(channel.get("name") + "#" + absolute(String.valueOf(channel.get("url"))) + "#" + channel.get("about")
                + "#" + absolute(String.valueOf(channel.get("image")))));
        answer.put("des2", base64("<p>From <b>" + channel.get("name") + "</b>: " + channel.get("about") + "</p>"));
        answer.put("backcolor", video.get("back"));
        answer.put("toolcolor", video.get("tool"));
        answer.put("widget", String.valueOf(video.get("widget")));
        answer.put("native", "false");
        answer.put("banner", String.valueOf(video.get("banner")));
        answer.put("share", url() + "/share");
        answer.put("screen", video.get("screen"));
        if (full && !links.isEmpty()) {
            answer.put("player", base64(Json.write(Map.of("result", List.of(Map.of("name", item.get("title"), "player", links))))));
        }
        send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The links named on a page or in a piece of it (src or href with a title), or the text itself when it is one address. */
    private static List<Object> links(String text) {
        List<Object> links = new ArrayList<>();
        for (Matcher m = LINK.matcher(text); m.find(); ) {
            links.add(Map.of("name", m.group(2), "link", m.group(1)));
        }
        if (links.isEmpty() && text.trim().matches("https?://\\S+")) {
            links.add(Map.of("name", text.substring(text.lastIndexOf('/') + 1).trim(), "link", text.trim()));
        }
        return links;
    }

    /**
     * GET /f.php?id=: the formats of the video's media for the app's partial path: each with its stream address
     * (whose last parameter, title, ends in the extension to make the download's name), extension, label and
     * quality name. A video without media has none.
     */
    private void formats(HttpExchange ex) throws IOException {
        String id = params(ex).getOrDefault("id", "");
        Map<?, ?> catalog = (Map<?, ?>) readJson("catalog.json");
        Map<?, ?> item = item((List<?>) catalog.get("items"), id);
        Map<?, ?> video = (Map<?, ?>) ((Map<?, ?>) catalog.get("videos")).get(id);
        List<Object> formats = new ArrayList<>();
        for (Object m : item == null || video == null ? List.of() : list(video, "media")) {
            String name = String.valueOf(((Map<?, ?>) m).get("name"));
            String file = String.valueOf(((Map<?, ?>) m).get("file"));
            String extension = file.substring(file.lastIndexOf('.'));
            formats.add(Map.of("url", url() + "/files/" + file + "?title=" + URLEncoder.encode(item.get("title") + " " + name, StandardCharsets.UTF_8),
                    "extension", extension, "title", name + " " + extension.substring(1).toUpperCase(), "name", name));
        }
        send(ex, 200, "application/json; charset=utf-8", Json.write(Map.of("formats", formats)).getBytes(StandardCharsets.UTF_8));
    }

    /** GET /page.php?id=: the video's own page on its site with its source links: video tags for a mobile browser (a User-Agent with "Mobile"), else links. */
    private void page(HttpExchange ex) throws IOException {
        String id = params(ex).getOrDefault("id", "");
        Map<?, ?> catalog = (Map<?, ?>) readJson("catalog.json");
        Map<?, ?> item = item((List<?>) catalog.get("items"), id);
        Map<?, ?> video = (Map<?, ?>) ((Map<?, ?>) catalog.get("videos")).get(id);
        if (item == null || video == null) {
            sendText(ex, 404, "no such video: " + id);
            return;
        }
        boolean mobile = String.valueOf(ex.getRequestHeaders().getFirst("User-Agent")).contains("Mobile");
        StringBuilder html = new StringBuilder("<html><body><h1>" + item.get("title") + "</h1>\n");
        for (Object s : list(video, "source")) {
            String link = url() + "/files/" + ((Map<?, ?>) s).get("file");
            Object name = ((Map<?, ?>) s).get("name");
            html.append(mobile ? "<video src=\"" + link + "\" title=\"" + name + "\"></video>\n"
                    : "<a href=\"" + link + "\" title=\"" + name + "\">" + name + "</a>\n");
        }
        send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * GET /b.php?id=&open=: the music detail screen of catalog item id, from its "music" entry. The stream (play) and
     * download (url) link is the first audio on the song's page when the request brings it (open), else the entry's
     * own file, else none. An unknown song gets {"status":"error"} alone.
     */
    private void music(HttpExchange ex) throws IOException {
        Map<String, String> params = params(ex);
        Map<?, ?> catalog = (Map<?, ?>) readJson("catalog.json");
        List<?> items = (List<?>) catalog.get("items");
        Map<?, ?> item = item(items, params.getOrDefault("id", ""));
        Map<?, ?> song = (Map<?, ?>) ((Map<?, ?>) catalog.get("music")).get(params.getOrDefault("id", ""));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (item == null || song == null) {
            send(ex, 200, "application/json; charset=utf-8", Json.write(Map.of("status", "error")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<Object> links = links(params.getOrDefault("open", ""));
        String link = !links.isEmpty() ? String.valueOf(((Map<?, ?>) links.get(0)).get("link")) : song.get("file") != null ? url() + "/files/" + song.get("file") : "";
        answer.put("like", String.valueOf(song.get("likes")));
        answer.put("dlike", String.valueOf(song.get("dislikes")));
        answer.put("url", link);
        answer.put("play", link);
        answer.put("des", base64("<p>" + item.get("description") + "</p>"));
        answer.put("des2", base64("<p>By <b>" + song.get("artist") + "</b></p>"));
        answer.put("native", "false");
        answer.put("banner", String.valueOf(song.get("banner")));
        answer.put("backcolor", song.get("back"));
        answer.put("toolcolor", song.get("tool"));
        answer.put("share", url() + "/share");
        Map<String, Object> images = new LinkedHashMap<>();                  // the item's image, then the next items'
        for (int i = 0; i < 4; i++) {
            images.put("img" + (i + 1), absolute(String.valueOf(((Map<?, ?>) items.get((items.indexOf(item) + i) % items.size())).get("image"))));
        }
        answer.put("img", images);
        send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** GET /song.php?id=: the song's own page on its site, with its audio (the source only it shows, else the file). */
    private void song(HttpExchange ex) throws IOException {
        String id = params(ex).getOrDefault("id", "");
        Map<?, ?> catalog = (Map<?, ?>) readJson("catalog.json");
        Map<?, ?> item = item((List<?>) catalog.get("items"), id);
        Map<?, ?> song = (Map<?, ?>) ((Map<?, ?>) catalog.get("music")).get(id);
        if (item == null || song == null) {
            sendText(ex, 404, "no such song: " + id);
            return;
        }
        Object file = song.get("source") != null ? song.get("source") : song.get("file");
        String html = "<html><body><h1>" + item.get("title") + "</h1>\n<audio src=\"" + url() + "/files/" + file + "\" title=\"MP3\"></audio>\n</body></html>\n";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The catalog item with this id, or null. */
    private static Map<?, ?> item(List<?> items, String id) {
        for (Object i : items) {
            if (id.equals(((Map<?, ?>) i).get("id"))) {
                return (Map<?, ?>) i;
            }
        }
        return null;
    }

    /** A list of a JSON object, empty when absent. */
    private static List<?> list(Map<?, ?> object, String key) {
        return object.get(key) == null ? List.of() : (List<?>) object.get(key);
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A path of this server as a full URL; other addresses stay. */
    private String absolute(String path) {
        return path.startsWith("/") ? url() + path : path;
    }

    /** GET /e.php?q=&limit=&radio=&type=&time=[&dur=][&cat=][&co=]: the items holding every word of q that pass every filter. */
    private void search(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String query = p.getOrDefault("q", "").trim().toLowerCase();
        List<Map<?, ?>> found = new ArrayList<>();
        for (Map<?, ?> item : catalog()) {
            boolean match = !query.isEmpty() && is(p, "radio", item.get("radio")) && is(p, "type", item.get("kind"))
                    && is(p, "cat", item.get("cat")) && is(p, "co", item.get("co"))
                    && number(item.get("age")) <= MAX_AGE[(int) number(p.getOrDefault("time", "0"))]
                    && lasts(p.get("dur"), number(item.get("duration")));
            for (String word : query.split("\\s+")) {
                match &= (item.get("title") + " " + item.get("description")).toLowerCase().contains(word);
            }
            if (match) {
                found.add(item);
            }
        }
        sendItems(ex, found, p);
    }

    /** GET /t.php?limit=: today's items, most viewed first; "null" when there are none. */
    private void top(HttpExchange ex) throws IOException {
        List<Map<?, ?>> today = new ArrayList<>();
        for (Map<?, ?> item : catalog()) {
            if (number(item.get("age")) == 0) {
                today.add(item);
            }
        }
        today.sort(Comparator.comparingLong(item -> -number(item.get("views"))));
        if (today.isEmpty()) {
            sendText(ex, 200, "null");
        } else {
            sendItems(ex, today, params(ex));
        }
    }

    /** GET /complete/search?q=: the browser's search suggestions, ["q", [the catalog titles holding q, at most 10]]. */
    private void suggest(HttpExchange ex) throws IOException {
        String query = params(ex).getOrDefault("q", "");
        List<Object> titles = new ArrayList<>();
        for (Map<?, ?> item : catalog()) {
            String title = String.valueOf(item.get("title"));
            if (!query.isBlank() && titles.size() < 10 && title.toLowerCase().contains(query.trim().toLowerCase())) {
                titles.add(title);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", Json.write(List.of(query, titles)).getBytes(StandardCharsets.UTF_8));
    }

    /** GET /w.php?q=: the browser's page of the catalog items whose title holds q (all without q), each a download link to its media. */
    private void webPage(HttpExchange ex) throws IOException {
        String query = params(ex).getOrDefault("q", "").trim().toLowerCase();
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Catalog</title></head><body><h1>Catalog</h1><ul>");
        for (Map<?, ?> item : catalog()) {
            String title = String.valueOf(item.get("title"));
            Object media = item.get("video") != null ? item.get("video") : item.get("image");
            if (title.toLowerCase().contains(query)) {
                html.append("<li><a download href=\"").append(url()).append(media).append("\">")
                        .append(title.replace("&", "&amp;").replace("<", "&lt;")).append("</a></li>");
            }
        }
        send(ex, 200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The catalog's short videos (type "tak"). */
    private List<Map<?, ?>> shortVideos() throws IOException {
        List<Map<?, ?>> found = new ArrayList<>();
        for (Map<?, ?> item : catalog()) {
            if ("tak".equals(item.get("type"))) {
                found.add(item);
            }
        }
        return found;
    }

    /**
     * GET /v/<id>, /v/tag/<tag> or /v/feed: the web page of a short video, of those with the tag, or of all; it names
     * each as "video_id=<id>&" and itself as canonical link.
     */
    private void shortVideoPage(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String which = path.substring("/v/".length());
        StringBuilder page = new StringBuilder("<html><head><link rel=\"canonical\" href=\"" + path + "\"></head><body>\n");
        boolean any = false;
        for (Map<?, ?> item : shortVideos()) {
            if (which.equals("feed") || which.equals(item.get("id")) || which.startsWith("tag/") && ((List<?>) item.get("tags")).contains(which.substring(4))) {
                page.append("<a href=\"/v/").append(item.get("id")).append("\">").append(item.get("title"))
                        .append("</a><video src=\"/play?video_id=").append(item.get("id")).append("&amp;hd=1\"></video>\n");
                any = true;
            }
        }
        if (any) {
            send(ex, 200, "text/html; charset=utf-8", (page + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            sendText(ex, 404, "no such page: " + path);
        }
    }

    /**
     * POST /ttk.php (data: Base64 of the video's id, or of a text naming it) or /ttk2.php?url=<its page>: the short
     * video's file name, download links and playlist, and page "page" of the feed of the videos after it; 404 for
     * an unknown video.
     */
    private void shortVideo(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        List<Map<?, ?>> videos = shortVideos();
        String data = new String(Base64.getDecoder().decode(p.getOrDefault("data", "")), StandardCharsets.UTF_8);
        Matcher named = VIDEO_ID.matcher(data);
        String id = named.find() ? named.group(1) : data.replaceAll("\\W", "");
        int at = -1;
        for (int i = 0; i < videos.size(); i++) {
            if (p.containsKey("url") ? p.get("url").endsWith(String.valueOf(videos.get(i).get("link"))) : id.equals(videos.get(i).get("id"))) {
                at = i;
            }
        }
        if (at < 0) {
            sendText(ex, 404, "no such short video: " + (p.containsKey("url") ? p.get("url") : data));
            return;
        }
        Map<?, ?> item = videos.get(at);
        long page = number(p.getOrDefault("page", "0"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("filename", fileName(item));
        answer.put("result", List.of(Map.of("name", "Video MP4", "link", url() + item.get("video")),
                Map.of("name", "Cover image", "link", url() + item.get("image"))));
        answer.put("max", FEED_MAX);
        answer.put("page", page);
        answer.put("videos", feedList(videos, at + 1 + page, videos.size(), "/v/feed"));
        answer.put("nextURL", url() + videos.get((at + 1) % videos.size()).get("link"));
        answer.put("nextPat", "video_id(.*?)&");
        for (String key : new String[] {"nextAgt", "nextFind", "nextPro"}) {
            answer.put(key, "");
        }
        answer.put("player", playlist(item, false));
        send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * POST /feed.php (data: Base64 of a /v/ page's text, or of "null"; page; nextpos): the feed of the videos that
     * the page names (all when it names none) from the page-th on, long enough to hold entry nextpos.
     */
    private void feed(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String text = new String(Base64.getDecoder().decode(p.getOrDefault("data", "")), StandardCharsets.UTF_8);
        List<Map<?, ?>> videos = shortVideos();
        List<Map<?, ?>> named = new ArrayList<>();
        for (Matcher m = VIDEO_ID.matcher(text); m.find(); ) {
            for (Map<?, ?> item : videos) {
                if (m.group(1).equals(item.get("id")) && !named.contains(item)) {
                    named.add(item);
                }
            }
        }
        Matcher self = Pattern.compile("rel=\"canonical\" href=\"(.*?)\"").matcher(text);
        List<Map<?, ?>> list = named.isEmpty() ? videos : named;
        int count = (int) Math.max(list.size(), number(p.getOrDefault("nextpos", "0")) + 1);
        Object answer = Map.of("videos", feedList(list, number(p.getOrDefault("page", "0")), count, self.find() ? self.group(1) : "/v/feed"));
        send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** count feed entries (at most FEED_MAX) of the list from position start on, around, then the entry that asks for the next page of the list's page. */
    private List<Object> feedList(List<Map<?, ?>> list, long start, int count, String pagePath) throws IOException {
        List<Object> entries = new ArrayList<>();
        for (int i = 0; i < Math.min(count, FEED_MAX); i++) {
            entries.add(feedEntry(list.get((int) ((start + i) % list.size()))));
        }
        entries.add(Map.of("img", "", "title", "", "info", "", "act", "page", "play", pageRequest(pagePath)));
        return entries;
    }

    /** How the app asks for a page of videos: "GET address##POST address##user agent##header". */
    private String pageRequest(String pagePath) {
        return url() + pagePath + "##" + url() + "/feed.php##null##Accept: text/html";
    }

    /** A feed entry: image, title, playlist, and Base64 JSON of the uploader, the music, the likes and the hashtags. */
    private Map<String, Object> feedEntry(Map<?, ?> item) throws IOException {
        Map<?, ?> user = Map.of();
        for (Object profile : (List<?>) ((Map<?, ?>) readJson("catalog.json")).get("profiles")) {
            user = item.get("user").equals(((Map<?, ?>) profile).get("id")) ? (Map<?, ?>) profile : user;
        }
        Map<?, ?> music = Map.of();
        for (Map<?, ?> other : catalog()) {
            music = item.get("music").equals(other.get("id")) ? other : music;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("un", user.get("name"));
        info.put("upic", absolute(String.valueOf(user.get("image"))));
        info.put("tkt", "profilex://" + user.get("id"));
        info.put("mn", music.get("title"));
        info.put("msc", url() + "/e.php?q=" + URLEncoder.encode(String.valueOf(music.get("title")), StandardCharsets.UTF_8));
        info.put("mpic", url() + music.get("image"));
        info.put("uid", user.get("id"));
        info.put("mid", music.get("id"));
        info.put("like", item.get("likes"));
        List<Object> tags = new ArrayList<>();
        for (Object tag : (List<?>) item.get("tags")) {
            tags.add(Map.of("name", tag, "link", "DIRECT-" + pageRequest("/v/tag/" + tag)));
        }
        info.put("hashtag", tags);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("img", url() + item.get("image"));
        entry.put("title", item.get("title"));
        entry.put("act", "video");
        entry.put("play", playlist(item, true));
        entry.put("info", Base64.getEncoder().encodeToString(Json.write(info).getBytes(StandardCharsets.UTF_8)));
        return entry;
    }

    /** Base64 of the player's playlist of one video: {"result":[{"name", "filename"?, "player":[{"name","link"}]}]}. */
    private String playlist(Map<?, ?> item, boolean withFileName) {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("name", item.get("title"));
        if (withFileName) {
            group.put("filename", fileName(item));
        }
        group.put("player", List.of(Map.of("name", "SD", "link", url() + item.get("video"))));
        return Base64.getEncoder().encodeToString(Json.write(Map.of("result", List.of(group))).getBytes(StandardCharsets.UTF_8));
    }

    private static String fileName(Map<?, ?> item) {
        return String.valueOf(item.get("title")).replaceAll("\\W+", "_") + ".mp4";
    }

    /** A filter that is absent, "null" or 0 passes every item; any other value must be the item's. */
    private static boolean is(Map<String, String> params, String key, Object value) {
        String wanted = params.getOrDefault(key, "0");
        return wanted.equals("0") || wanted.equals("null") || wanted.equals(String.valueOf(value));
    }

    /** short: under 4 minutes, medium: 4 to 20, long: over 20. */
    private static boolean lasts(String dur, long seconds) {
        switch (String.valueOf(dur)) {
            case "short": return seconds < 240;
            case "medium": return seconds >= 240 && seconds <= 1200;
            case "long": return seconds > 1200;
            default: return true;
        }
    }

    private static long number(Object value) {
        return Long.parseLong(String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    private List<Map<?, ?>> catalog() throws IOException {
        return (List<Map<?, ?>>) ((Map<?, ?>) readJson("catalog.json")).get("items");
    }

    /** {"items":[...]}: at most limit items as the main screen reads them; a "play" item's link is its player's playlist. */
    private void sendItems(HttpExchange ex, List<Map<?, ?>> items, Map<String, String> p) throws IOException {
        List<Object> answer = new ArrayList<>();
        for (Map<?, ?> item : items.subList(0, (int) Math.min(items.size(), number(p.getOrDefault("limit", "20"))))) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[]{"id", "title", "description", "type", "highlight", "screen", "open", "partial",
                    "EXagent", "EXURL", "EXPATTERN", "EXFindAll"}) {
                if (item.get(key) != null) {
                    row.put(key, key.equals("open") || key.equals("EXURL") ? absolute(String.valueOf(item.get(key))) : item.get(key));
                }
            }
            long seconds = number(item.get("duration"));
            row.put("info", String.format("%d:%02d - %s views", seconds / 60, seconds % 60, item.get("views")));
            row.put("date", LocalDate.now().minusDays(number(item.get("age"))).toString());
            row.put("image", url() + item.get("image"));
            if (item.get("link") != null) {
                row.put("link", url() + item.get("link"));
            } else if (item.get("video") != null) {
                String playlist = Json.write(Map.of("result", List.of(Map.of("name", item.get("title"),
                        "player", List.of(Map.of("name", "SD", "link", url() + item.get("video")))))));
                row.put("link", Base64.getEncoder().encodeToString(playlist.getBytes(StandardCharsets.UTF_8)));
            }
            answer.add(row);
        }
        send(ex, 200, "application/json; charset=utf-8", Json.write(Map.of("items", answer)).getBytes(StandardCharsets.UTF_8));
    }

    /** GET or HEAD /files/<name>: a file of dataDir/media, with single byte ranges; /plain/<name>: the same from a server that ignores Range. */
    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        boolean ranges = ex.getRequestURI().getPath().startsWith("/files/");
        Path media = dataDir.resolve("media");
        Path file = media.resolve(name).normalize();
        if (name.isEmpty() || name.contains("..") || !file.startsWith(media) || !Files.isRegularFile(file)) {
            sendText(ex, 404, "no such file: " + name);
            return;
        }
        long size = Files.size(file);
        long from = 0;
        long to = size - 1;
        int status = 200;
        ex.getResponseHeaders().set("Content-Type", contentType(name));
        ex.getResponseHeaders().set("Accept-Ranges", ranges ? "bytes" : "none");
        Matcher range = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")).trim());
        if (ranges && range.matches() && !(range.group(1).isEmpty() && range.group(2).isEmpty())) {
            if (range.group(1).isEmpty()) {                       // bytes=-n: the last n bytes
                from = Math.max(0, size - Long.parseLong(range.group(2)));
            } else {                                              // bytes=a- or bytes=a-b
                from = Long.parseLong(range.group(1));
                if (!range.group(2).isEmpty()) {
                    to = Math.min(to, Long.parseLong(range.group(2)));
                }
            }
            if (from >= size || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                sendText(ex, 416, "range not satisfiable for " + size + " bytes");
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        long length = to - from + 1;
        if (sendHeaders(ex, status, length)) {
            try (InputStream in = Files.newInputStream(file); OutputStream out = ex.getResponseBody()) {
                in.skipNBytes(from);
                byte[] buf = new byte[16384];
                for (long left = length; left > 0; ) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                    if (n < 0) {
                        break;
                    }
                    out.write(buf, 0, n);
                    left -= n;
                }
            }
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    /** A JSON file of dataDir, read afresh. */
    private Object readJson(String name) throws IOException {
        return Json.parse(Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8));
    }

    /** Query parameters, plus form fields of a url-encoded POST body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if ("POST".equals(ex.getRequestMethod()) && type.startsWith("application/x-www-form-urlencoded")) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            query = query == null ? body : query + "&" + body;
        }
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void sendText(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", (text + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (sendHeaders(ex, status, body.length)) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Sends status and Content-Length; returns whether a body should follow (not for HEAD or an empty body). */
    private static boolean sendHeaders(HttpExchange ex, int status, long length) throws IOException {
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head || length == 0) {
            ex.getResponseHeaders().set("Content-Length", Long.toString(length));
            ex.sendResponseHeaders(status, -1);
            return false;
        }
        ex.sendResponseHeaders(status, length);
        return true;
    }
}
