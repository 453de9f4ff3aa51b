package sylevo.music.cally.video;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import sylevo.music.cally.video.soapx.Properties;
import standin.StandInServer;

/**
 * The stand-in server for the tests: one per JVM, on a free port, serving a copy of stubs/data that a
 * test may edit. The app reads the server's address once, so the server keeps its port.
 */
public final class StandIn {
    public static final Path data = copyData();
    private static StandInServer server = StandInServer.start(0, data);
    public static final int port = server.port();

    /** Points the app's "server" setting at the stand-in, and its backup host "server2" at the same one by another name; call before the app's first request. */
    public static String url() {
        Properties.Utils.setStringPref(RuntimeEnvironment.getApplication(), "server", server.url());
        Properties.Utils.setStringPref(RuntimeEnvironment.getApplication(), "server2", "http://localhost:" + port);
        return server.url();
    }

    /** Writes the config.json the server answers from. */
    public static void config(String json) throws IOException {
        Files.writeString(data.resolve("config.json"), json);
    }

    public static void down() {
        server.stop();
    }

    public static void up() {
        server = StandInServer.start(port, data);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts and gives its intent. */
    public static Intent nextStarted() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        await(() -> (started[0] = app.getNextStartedActivity()) != null);
        return started[0];
    }

    /** FileProvider keeps the roots it read first, but each test has its own storage folders. */
    public static void forgetProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static Path copyData() {
        try {
            Path copy = Files.createTempDirectory("standin");
            Path source = StandInServer.defaultDataDir();
            try (Stream<Path> files = Files.walk(source)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Files.copy(file, copy.resolve(source.relativize(file).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return copy;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StandIn() {
    }
}
