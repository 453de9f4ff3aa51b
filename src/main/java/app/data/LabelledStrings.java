package app.data;

/**
 * Mutable holder of title, link and favicon; all stay null without arguments.
 */
public class LabelledStrings {
    public String title;
    public String link;
    public String favicon;
    public LabelledStrings(String t, String l, String f) {
        title = t;
        link = l;
        favicon = f;
    }
    public LabelledStrings() {

    }
}
