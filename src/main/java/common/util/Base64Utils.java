package common.util;

import android.graphics.Color;

/** The colour of the browser's toolbar icons and texts: the setting "toolbarColor" (read when the browser starts). */
public class Base64Utils {
    public static int toolbarColor = Color.WHITE;
}
