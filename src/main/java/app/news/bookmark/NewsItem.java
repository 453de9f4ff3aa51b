package app.news.bookmark;

/** One entry of the main screen's list: a search result, a top video or a bookmark. */
public class NewsItem {
    public String id;
    public String title;
    public String description;
    public String info;
    public String date;
    public String imageUrl;
    /** Which screen opens it: "video", "music", "play" (the player) or "tak" (the short-video player). */
    public String type;
    /** What the players play: a playlist or a page address. */
    public String link;
    /** "true" shows the row's highlight marker. */
    public String highlighted = "false";
    /** The player's orientation: "l", "p" or another value for the setting's. */
    public String screen;
    /** The item's page, where its links are found, and "true", "false" or "other": how its detail screen finds them. */
    public String open;
    public String partial = "false";
    /** For partial "other": the page to fetch, with which User-Agent, and the pattern that picks its links. */
    public String extraAgent;
    public String extraUrl;
    public String extraPattern;
    public String extraFindAll;
}
