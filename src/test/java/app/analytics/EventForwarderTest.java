package app.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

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
    private final N0.r_2 listener = (id, extras) -> {
        ids.add(id);
        sent.add(extras);
    };

    @Test
    public void adsListenerForwardsWantedEventsUnderPublicName() {
        EventForwarder ads = new EventForwarder(new N0.c_2(new HashSet<>(List.of("_e", "buy")), listener));
        ads.a(1L, new Bundle(), "app", "_e");
        ads.a(2L, new Bundle(), "app", "buy");
        ads.a(3L, new Bundle(), "app", "_s");
        assertEquals(List.of(2, 2), ids);
        assertEquals("user_engagement", sent.get(0).getString("events"));
        assertEquals("buy", sent.get(1).getString("events"));
    }

    @Test
    public void allEventsListenerSkipsReservedAndOriginless() {
        EventForwarder all = new EventForwarder(new o3.c_2(listener));
        Bundle params = new Bundle();
        all.a(42L, params, "app", "buy");
        all.a(43L, params, "app", "first_open");
        all.a(44L, params, null, "buy");
        assertEquals(List.of(3), ids);
        assertEquals("buy", sent.get(0).getString("name"));
        assertEquals(42L, sent.get(0).getLong("timestampInMillis"));
        assertEquals(params, sent.get(0).getBundle("params"));
    }
}
