/*
 * Forwards each analytics event to one of two listeners, chosen by which constructor built the
 * object and recorded in kind. With kind 0, only names in the registration's eventNames set go on,
 * sent as code 2 with the name under "events". With any other kind, every event whose origin is
 * non-null and whose name is not excluded goes on as code 3, with its name, timestamp and params.
 */
package app.analytics;

import android.os.Bundle;

import app.push.EventNameTable;
import app.push.OnEventListener;

import com.google.firebase.analytics.connector.AdsEventRegistration;
import com.google.firebase.analytics.connector.AllEventsRegistration;

import java.util.Objects;

public final class EventForwarder implements OnEventListener {
  public final int kind;
  /**
   * The cast of owner in onEvent depends on kind matching the constructor that stored it: 1 for
   * AllEventsRegistration, 0 for AdsEventRegistration.
   */
  public final Object owner;
  public EventForwarder(AllEventsRegistration analytics) {
    kind = 1;
    this.owner = Objects.requireNonNull(analytics);
  }
  public EventForwarder(AdsEventRegistration analyticsAdsEventListener) {
    kind = 0;
    this.owner = Objects.requireNonNull(analyticsAdsEventListener);
  }
  @Override
  public final void onEvent(long timestampMillis, Bundle params, String origin, String name) {
    switch (kind){
      case 0:
        AdsEventRegistration analyticsAdsEventListener = (AdsEventRegistration) owner;
        if (analyticsAdsEventListener.eventNames.contains(name)) {
          Bundle bundle = new Bundle();
          String eventName = EventNameTable.map(name, EventNameTable.shortNames, EventNameTable.publicNames);
          // When EventNameTable.map returns null, the raw name is sent unchanged.
          bundle.putString("events", eventName != null ? eventName : name);
          analyticsAdsEventListener.listener.onMessageTriggered(2, bundle);
        }
        break;
      default:
        AllEventsRegistration analytics = (AllEventsRegistration) owner;
        if (origin != null && !EventNames.excluded.contains(name)) {
          Bundle bundle = new Bundle();
          bundle.putString("name", name);
          bundle.putLong("timestampInMillis", timestampMillis);
          bundle.putBundle("params", params);
          analytics.listener.onMessageTriggered(3, bundle);
        }
    }
  }
}
