// Stand-in for the video player library (not served): app.video.playback.VideoGroup under another of its names.
package vfx.app.core.base.player.ui.model;

public class VideoGroup extends app.video.playback.VideoGroup {
}
