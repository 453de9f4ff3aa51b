/*
 * Checks that HttpRequestTask reports a failed GET to its handler as two messages: a first one
 * with what 0, then one with what 1 whose object's text carries the HTTP status.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sylevo.music.cally.video.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // The copy is needed because the Looper recycles each Message once handleMessage
            // returns, which would clear what and obj before the asserts read them.
            messages.add(Message.obtain(message));
        }
    };

    @Test
    public void aFailedRequestReportsStartedThenTheException() throws Exception {
        new HttpRequestTask(handler).get(StandIn.url() + "/c.php", true, "", "");
        StandIn.await(() -> messages.size() == 2);

        assertEquals(0, messages.get(0).what);
        assertEquals(1, messages.get(1).what);
        assertTrue(messages.get(1).obj.toString().contains("HTTP 400"));
    }
}
