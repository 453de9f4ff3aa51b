/*
 * Checks what the reactive base types throw and report when their b method throws during a or
 * subscribe. Each test subclasses a type, makes b throw a chosen failure, and catches what the
 * call throws with thrown. The test thread's uncaught exception handler is swapped for one that
 * collects reports into reported, and the old one is restored after each test. The last test pins
 * the text and equality of k values for completion, error and plain value.
 */
package e.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.reactivex.internal.subscribers.StrictSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The reactive types' subscribe: what a failing subscription throws and what it reports. */
public class ReactiveTypesTest {
    private final List<Throwable> reported = new ArrayList<>();
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void catchReports() {
        handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Anything reported on this thread lands in reported instead of going to the default
        // handler.
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> reported.add(error));
    }

    @After
    public void restore() {
        Thread.currentThread().setUncaughtExceptionHandler(handler);
    }

    private static Throwable thrown(Runnable run) {
        try {
            run.run();
        } catch (Throwable error) {
            return error;
        }
        // Reaching this point means run returned normally, which fails the test.
        throw new AssertionError("nothing thrown");
    }

    private static a_2 completable(RuntimeException failure) {
        return new a_2() {
            @Override
            public void b(b_2 observer) {
                throw failure;
            }
        };
    }

    @Test
    public void completableAndFlowableReportAFailureAndThrowItAsTheCauseOfAnNpe() {
        IllegalStateException failure = new IllegalStateException("down");
        // A non-fatal failure comes out as a NullPointerException with a fixed message and the
        // original failure as its cause.
        Throwable npe = thrown(() -> completable(failure).a(new b_2() { }));
        assertEquals("Actually not, but can't pass out an exception otherwise...", npe.getMessage());
        assertSame(failure, npe.getCause());

        List<Object> handed = new ArrayList<>();
        e_2<String> flowable = new e_2<String>() {
            @Override
            public void b(g.a.c_2<? super String> subscriber) {
                handed.add(subscriber);
                subscriber.onSubscribe(null);
                throw failure;
            }
        };
        // The subscriber passed to b is a StrictSubscriber wrapping the lambda, so onSubscribe
        // reaches the lambda as "subscribed". This call reports the failure once as well, which
        // with the completable's report makes two entries.
        npe = thrown(() -> flowable.subscribe(subscription -> handed.add("subscribed")));
        assertEquals("Actually not, but can't throw other exceptions due to RS", npe.getMessage());
        assertTrue(handed.get(0) instanceof StrictSubscriber);
        assertEquals("subscribed", handed.get(1));
        assertEquals(List.of(failure, failure), reported);
        // A null subscriber is refused before b runs, with the message "s is null".
        assertEquals("s is null", thrown(() -> flowable.subscribe(null)).getMessage());
    }

    @Test
    public void anNpeOrAFatalErrorPassesUnwrappedAndUnreported() {
        NullPointerException npe = new NullPointerException("own");
        // A NullPointerException from b, and a LinkageError, both come out as the very same
        // object, and neither is reported, unlike the IllegalStateException case.
        assertSame(npe, thrown(() -> completable(npe).a(new b_2() { })));
        LinkageError fatal = new LinkageError("fatal");
        a_2 failing = new a_2() {
            @Override
            public void b(b_2 observer) {
                throw fatal;
            }
        };
        assertSame(fatal, thrown(() -> failing.a(new b_2() { })));
        // A null observer is refused before b runs.
        assertEquals("observer is null", thrown(() -> failing.a(null)).getMessage());
        assertEquals(List.of(), reported);
    }

    @Test
    public void maybeAndSingleWrapAFailureWithoutReportingIt() {
        IllegalStateException failure = new IllegalStateException("down");
        h_2<String> maybe = new h_2<String>() {
            @Override
            public void b(i_2<? super String> observer) {
                throw failure;
            }
        };
        q<String> single = new q<String>() {
            @Override
            public void b(r<? super String> observer) {
                throw failure;
            }
        };
        // Maybe and single wrap the failure the same way, with the message "subscribeActual
        // failed", but report nothing, as checked below.
        for (Throwable npe : List.of(thrown(() -> maybe.a(new i_2<String>() { })), thrown(() -> single.a(new r<String>() { })))) {
            assertEquals("subscribeActual failed", npe.getMessage());
            assertSame(failure, npe.getCause());
        }
        assertEquals(List.of(), reported);
    }

    @Test
    public void aNotificationTellsCompletionErrorAndValueApart() {
        assertEquals("OnCompleteNotification", k.b.toString());
        assertEquals("OnErrorNotification[java.io.IOException: lost]", new k<>(new java.io.IOException("lost")).toString());
        assertEquals("OnNextNotification[7]", new k<>(7).toString());
        // Equality goes by content: k built from null equals k.b, and a value k differs from it.
        assertEquals(new k<>(7), new k<>(7));
        assertEquals(k.b, new k<>(null));
        assertFalse(new k<>(7).equals(k.b));
    }
}
