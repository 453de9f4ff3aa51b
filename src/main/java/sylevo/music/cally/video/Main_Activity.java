package sylevo.music.cally.video;

/** The main screen under the name the start opens before the server has activated the app. */
public class Main_Activity extends mxzone {
}
