package sylevo.music.cally.video;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The app's main screen. */
public class mxzone extends AppCompatActivity {
    /** The app's external "AssetsBundles" and "downloads" folders, set by the download screens. */
    public static String assetsPath;
    public static String downloadPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mxzone);
    }
}
