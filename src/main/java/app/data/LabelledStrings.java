package app.data;

/**
 * Mutable holder of image address, title and uri; all stay null without arguments.
 */
public class LabelledStrings {
    public String imageUrl;
    public String title;
    public String uri;
    public LabelledStrings(String imageUrl, String title, String uri) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.uri = uri;
    }
    public LabelledStrings() {

    }
}
