// Stand-in for the video player library (not served): app.video.playback.VideoGroup under another of its names.
package internal.app.common.lib.player.detail.model;

public class VideoGroup extends app.video.playback.VideoGroup {
}
