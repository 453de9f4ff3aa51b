// Stand-in for the video player library (not served): VideoSource under the name the short-video players use.
package sylevo.music.cally.video.uitxlit.obplay.model;

public class VURLXJP extends VideoSource {
}
