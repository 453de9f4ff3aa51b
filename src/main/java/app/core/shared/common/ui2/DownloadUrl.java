package app.core.shared.common.ui2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An address split into scheme, host and path (with its query), read leniently so that characters a download
 * request refuses can still be mended in the path; toString joins them again.
 */
public class DownloadUrl {
    private static final Pattern PARTS = Pattern.compile("([A-Za-z][A-Za-z0-9+.-]*)://([^/?#]+)([^#]*).*");
    public final String scheme;
    public final String host;
    public String path;
    /** What the download list says of the file: the host it comes from. */
    public String description;

    public DownloadUrl(String url) {
        Matcher m = PARTS.matcher(url);
        if (!m.matches()) {
            throw new IllegalArgumentException("not an address: " + url);
        }
        scheme = m.group(1);
        host = m.group(2);
        path = m.group(3).isEmpty() ? "/" : m.group(3);
        description = host;
    }

    @Override
    public String toString() {
        return scheme + "://" + host + path;
    }
}
