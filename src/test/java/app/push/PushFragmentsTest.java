/*
 * Checks that running a DeferredEventTask hands every argument it captured to its
 * MeasurementWorker as one event.
 */
package app.push;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The measurement fragment DeferredEventTask. */
@RunWith(RobolectricTestRunner.class)
public class PushFragmentsTest {

    @Test
    public void deferredEventIsLoggedWithItsCapturedArgumentsWhenRun() {
        MeasurementWorker logger = new MeasurementWorker();
        Bundle params = new Bundle();
        params.putLong("value", 7L);
        Runnable task = new DeferredEventTask(logger, "app", "purchase", 1234L, params, true, false, true);
        task.run();
        // The list is compared by equality with one expected Event, so exactly one event with the
        // same seven values must have been logged.
        assertEquals(Arrays.asList(new MeasurementWorker.Event("app", "purchase", 1234L, params, true, false, true)), logger.events);
    }
}
