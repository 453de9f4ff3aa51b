package base.util;

/** The browser's theme: dark when the setting "darkTheme" is on (read when the browser starts). */
public class BrowserTheme {
    public static boolean darkTheme;
}
