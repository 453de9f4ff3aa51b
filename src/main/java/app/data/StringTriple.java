/*
 * Mutable holder of image address, title and uri strings; the empty constructor leaves all three
 * null.
 */
package app.data;

public class StringTriple {
    public String imageUrl;
    public String title;
    public String uri;
    public StringTriple(String imageUrl, String title, String uri) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.uri = uri;
    }
    public StringTriple() {

    }
}
