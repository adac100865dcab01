/*
 * Checks how EventForwarder passes connector events to a listener that records the ids and bundles
 * it receives. An ads registration forwards only the events in its set, under id 2, and maps "_e"
 * to a public name. An all-events registration forwards under id 3 with the name, timestamp and
 * params, and drops reserved names and events with no origin.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AdsEventRegistration;
import com.google.firebase.analytics.connector.AllEventsRegistration;
import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Both connector listeners: ads events (kind 0) and all events (kind 1). */
@RunWith(RobolectricTestRunner.class)
public class EventForwarderTest {
    private final List<Integer> ids = new ArrayList<>();
    private final List<Bundle> sent = new ArrayList<>();
    /**
     * Records every callback in order, so list indexes line up with the forwarded events.
     */
    private final AnalyticsConnector.AnalyticsConnectorListener listener = (id, extras) -> {
        ids.add(id);
        sent.add(extras);
    };

    @Test
    public void adsListenerForwardsWantedEventsUnderPublicName() {
        EventForwarder ads = new EventForwarder(new AdsEventRegistration(new HashSet<>(List.of("_e", "buy")), listener));
        ads.onEvent(1L, new Bundle(), "app", "_e");
        ads.onEvent(2L, new Bundle(), "app", "buy");
        // "_s" is not in the registered set, so it causes no callback and ids stays at two
        // entries.
        ads.onEvent(3L, new Bundle(), "app", "_s");
        assertEquals(List.of(2, 2), ids);
        // The first forwarded event was "_e", and it arrives as "user_engagement".
        assertEquals("user_engagement", sent.get(0).getString("events"));
        assertEquals("buy", sent.get(1).getString("events"));
    }

    @Test
    public void allEventsListenerSkipsReservedAndOriginless() {
        EventForwarder all = new EventForwarder(new AllEventsRegistration(listener));
        Bundle params = new Bundle();
        all.onEvent(42L, params, "app", "buy");
        // "first_open" is dropped even though it has an origin; the next call is dropped for its
        // null origin.
        all.onEvent(43L, params, "app", "first_open");
        all.onEvent(44L, params, null, "buy");
        assertEquals(List.of(3), ids);
        assertEquals("buy", sent.get(0).getString("name"));
        assertEquals(42L, sent.get(0).getLong("timestampInMillis"));
        // Bundle does not override equals, so this checks that the caller's own params instance is
        // nested.
        assertEquals(params, sent.get(0).getBundle("params"));
    }
}
