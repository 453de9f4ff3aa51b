package app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import java.nio.charset.StandardCharsets;

/** MIUI's pop-up (overlay) permission, and the form of the "data" field before it is Base64-encoded. */
public class Base64Utils {

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Whether the app may show windows over other apps (MIUI keeps this as an app op of its own). */
    public static boolean hasPopupPermission(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops.checkOpNoThrow("android:system_alert_window", Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** MIUI's permission screen for the package. */
    public static Intent getPopupPermissionIntent(Context context, String packageName) {
        return new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", packageName);
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
