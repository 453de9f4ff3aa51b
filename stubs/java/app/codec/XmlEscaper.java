// Stand-in: the text escaping of the XML library that the app's app/xml2 copies; no registry serves it under this
// name.
package app.codec;

public final class XmlEscaper {
    /** Escapes the five characters that XML text and attribute values can't hold as they are. */
    public static String encode(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
