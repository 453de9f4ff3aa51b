// Build shell, not a stand-in: the video detail screen (src/main/java/sylevo/music/cally/video/luxz/zone/SettingList.java)
// stays out of the build until its issue lands, and FloatingVideoService reads the screen it rotates from here. The
// file sits outside its package's folder so that pom.xml's exclude of the real file doesn't drop it too. The issue that
// takes SettingList.java off the excludes deletes this file.
package sylevo.music.cally.video.luxz.zone;

import android.app.Activity;

public class SettingList {
    public static Activity currentActivity;
}
