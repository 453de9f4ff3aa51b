package sylevo.music.cally.video.app;

import sylevo.music.cally.video.mxzone;

/** The main screen under the name the server's "FF" setting opens. */
public class FF extends mxzone {
}
