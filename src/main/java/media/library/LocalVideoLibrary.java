package media.library;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/** The device's own videos, which the local player lists after the file it plays. */
public class LocalVideoLibrary {

    /** The video files that the media store knows, by name. */
    public static ArrayList<LocalMediaFile> listLocalFiles(Context context) {
        ArrayList<LocalMediaFile> files = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Video.Media.DISPLAY_NAME)) {
            while (cursor != null && cursor.moveToNext()) {
                LocalMediaFile file = new LocalMediaFile();
                file.name = cursor.getString(0);
                file.size = cursor.getString(1);
                file.path = cursor.getString(2);
                files.add(file);
            }
        }
        return files;
    }
}
