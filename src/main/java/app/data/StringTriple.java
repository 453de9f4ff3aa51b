package app.data;

/**
 * Plain holder of three public strings; all stay null without arguments.
 */
public class StringTriple {
    public String name;
    public String url;
    public String iconPath;
    public StringTriple(String n, String u, String i) {
        name = n;
        url = u;
        iconPath = i;
    }
    public StringTriple() {

    }
}
