package app.filedialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

public final class OpenWithListener implements DialogInterface.OnClickListener {
    public final String path;
    public final Context context;

    public OpenWithListener(String path, Context context) {
        this.path = path;
        this.context = context;
    }

    /**
     * which is the chosen list index. 0 is text, 1 is audio, 2 is video, 3 is image, and any other
     * index asks for any type.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        String type;
        switch (which) {
            case 0:
                type = "text/plain";
                break;
            case 1:
                type = "audio/*";
                break;
            case 2:
                type = "video/*";
                break;
            case 3:
                type = "image/*";
                break;
            default:
                type = "*/*";
        }
        Intent i = new Intent();
        // NEW_TASK lets startActivity work when the context is not an Activity; the grant lets the
        // viewer read the file through the app's FileProvider (a file:// Uri is refused since API 24).
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(FileProvider.getUriForFile(context, "sylevo.music.cally.video.provider", new File(path)), type);
        context.startActivity(i);
    }
}
