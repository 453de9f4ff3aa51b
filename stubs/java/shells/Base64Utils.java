// Build shell, not a stand-in: DownloaderChooser's first two choices start their download here, which the
// download managers' issue writes (as app.helper.Base64Utils.downloadToFile). Until it lands they start nothing.
// The issue that brings in the download managers deletes this file.
package core.download;

import android.content.Context;

public class Base64Utils {
    public static void download(String url, Context context, String title, String fileName) {
    }
}
