/*
 * Exercises DownloadManager3 through its download table. Each test gets a fresh singleton and
 * download folder from Downloads.reset, enqueues a DownloadRequest with a listener, and drives it
 * with start, resume, download or remove. It then polls the state stored in the file's row.
 * Downloads.Hold lets a test freeze a download at its first progress report and release it when
 * the test is ready.
 */
package app.download.notify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sylevo.music.cally.video.StandIn;
import sylevo.music.cally.video.mainDM;
import sylevo.music.cally.video.soapx.Properties.Utils;
import sylevo.music.cally.video.uitxlit.orgnx.DownloadState;

/** The state and resume rules of DownloadManager3. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManager3Test {
    private final Context context = RuntimeEnvironment.getApplication();
    private String url;
    private DownloadManager3 manager;

    @Before
    public void setUp() throws Exception {
        url = StandIn.url() + "/files/";
        // Clearing the static instance before manager() makes it build a new one tied to this
        // test's folders, since Robolectric keeps statics between tests.
        Downloads.reset();
        manager = Downloads.manager();
    }

    private DownloadRequest request(String name) {
        return new DownloadRequest(url + name, DownloadManager2.savePath, name, name, null);
    }

    @Test
    public void resumeFetchesOnlyTheBytesPastTheFileWithARange() throws Exception {
        DownloadRequest request = request("update.apk");
        // A Hold counted down at once never blocks in onProgress, so this download runs straight
        // through.
        Downloads.Hold free = new Downloads.Hold();
        free.release.countDown();
        manager.enqueue(request, free);
        File file = new File(request.filepath, request.filename);
        file.getParentFile().mkdirs();
        // The 100 zero bytes act as a partly fetched file. Resume must ask only for bytes from
        // offset 100 on, so the first 100 bytes stay zero and the rest must equal the served file
        // from byte 100.
        Files.write(file.toPath(), new byte[100]);
        manager.resume(request);
        StandIn.await(() -> "FINISHED".equals(Downloads.state("update.apk")));

        byte[] whole = Files.readAllBytes(StandIn.data.resolve("media/update.apk"));
        byte[] got = Files.readAllBytes(file.toPath());
        assertEquals(whole.length, got.length);
        assertArrayEquals(new byte[100], Arrays.copyOf(got, 100));
        assertArrayEquals(Arrays.copyOfRange(whole, 100, whole.length), Arrays.copyOfRange(got, 100, got.length));
    }

    @Test
    public void removingARunningDownloadStopsItAndDropsItsRow() throws Exception {
        DownloadRequest request = request("blue.png");
        Downloads.Hold hold = new Downloads.Hold();
        manager.enqueue(request, hold);
        manager.start(request);
        // Once last is "progress", the worker is parked inside Hold.onProgress, so remove lands
        // mid-download. Releasing only afterwards lets the worker see the removal and end with
        // onStopped.
        StandIn.await(() -> "progress".equals(hold.last));
        manager.remove(request);
        hold.release.countDown();
        StandIn.await(() -> "stopped".equals(hold.last));
        assertEquals(null, Downloads.state("blue.png"));
        assertTrue(manager.tasks.isEmpty());
    }

    @Test
    public void aRowCutOffWhileDownloadingGoesOnWhenHandedBackAndAPausedRowWaits() throws Exception {
        DownloadRequest cut = request("blue.png");
        DownloadRequest paused = request("orange.png");
        Downloads.Hold hold = new Downloads.Hold();
        hold.release.countDown();
        manager.enqueue(cut, hold);
        manager.enqueue(paused, hold);
        // Setting the states by hand mimics rows read back from the table. A DOWNLOADING row was
        // cut off and goes on, while a PAUSE row waits: its row stays INITIALIZE and no file is
        // written.
        cut.state = DownloadState.DOWNLOADING;
        paused.state = DownloadState.PAUSE;
        manager.download(cut, hold);
        manager.download(paused, hold);
        StandIn.await(() -> "FINISHED".equals(Downloads.state("blue.png")));
        assertEquals("INITIALIZE", Downloads.state("orange.png"));
        assertFalse(new File(paused.filepath, paused.filename).exists());
    }

    @Test
    public void aDownloadOfUnknownLengthSendsTheUserAgentAndEndsWithTheSizeItGot() throws Exception {
        mainDM screen = Robolectric.buildActivity(mainDM.class).setup().get();
        Utils.setStringPref(context, "agent", "Agent/1");
        // A one-connection socket on loopback stands in for the server, so the test can read the
        // raw request headers and choose the reply.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            DownloadRequest request = new DownloadRequest("http://127.0.0.1:" + server.getLocalPort() + "/a.txt", DownloadManager2.savePath, "a.txt", "a", null);
            manager.enqueue(request, new NotificationProgressListener(context, request));
            manager.start(request);
            manager.download(request, screen.new DownloadCallback(request));
            String agent = null;
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                // Reads header lines up to the blank line that ends them and keeps the User-Agent
                // value; 12 is the length of "User-Agent: ".
                for (String line; !(line = in.readLine()).isEmpty(); ) {
                    agent = line.startsWith("User-Agent: ") ? line.substring(12) : agent;
                }
                // An HTTP/1.0 reply with no Content-Length, so the size is unknown and the body
                // "hello" ends when the socket closes.
                socket.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\nhello".getBytes(StandardCharsets.ISO_8859_1));
            }
            StandIn.await(() -> "FINISHED".equals(Downloads.state("a.txt")));
            assertEquals("Agent/1", agent);
            // 5 is the byte count of "hello": with no length given, the finished size is what
            // arrived, and percent still ends at 100.
            assertEquals(5, request.finishedSize);
            assertEquals(100, request.percent);
        }
    }
}
