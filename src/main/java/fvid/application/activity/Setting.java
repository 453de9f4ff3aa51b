package fvid.application.activity;

import sylevo.music.cally.video.luxz.zone.ShowSettingsActivity;

/** The settings screen under the name the multi-thread download manager opens it by. */
public class Setting extends ShowSettingsActivity {
}
