package app.push;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** The measurement fragments DeferredEventTask and TimedName. */
@RunWith(RobolectricTestRunner.class)
public class PushFragmentsTest {

    @Test
    public void deferredEventIsLoggedWithItsCapturedArgumentsWhenRun() {
        W0_2 logger = new W0_2();
        Bundle params = new Bundle();
        params.putLong("value", 7L);
        Runnable task = new DeferredEventTask(logger, "app", "purchase", 1234L, params, true, false, true);
        task.run();
        assertEquals(Arrays.asList(new W0_2.Event("app", "purchase", 1234L, params, true, false, true)), logger.events);
    }

    @Test
    public void timedNameStartsAtTheElapsedRealtime() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
        TimedName timed = new TimedName(new Q1_2(), "checkout");
        assertEquals(SystemClock.elapsedRealtime(), timed.startTime);
    }
}
