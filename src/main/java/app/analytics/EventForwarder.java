package app.analytics;

import N0.c_2;
import N0.r_2;

import android.os.Bundle;

import app.push.H0_2;
import app.push.I0_2;

import java.util.HashSet;
import java.util.Objects;

import w2.f_2;

public final class EventForwarder implements I0_2 {
  public final int kind;
  public final Object owner;
  public EventForwarder(o3.c_2 analytics) {
    kind = 1;
    this.owner = Objects.requireNonNull(analytics);
  }
  public EventForwarder(c_2 analyticsAdsEventListener) {
    kind = 0;
    this.owner = Objects.requireNonNull(analyticsAdsEventListener);
  }
  @Override
  public final void a(long timestampMillis, Bundle params, String origin, String name) {
    switch (kind){
      case 0:
        c_2 analyticsAdsEventListener = (c_2) owner;
        if (((HashSet) analyticsAdsEventListener.n).contains(name)) {
          Bundle bundle = new Bundle();
          f_2 excluded = EventNames.excluded;
          String eventName = H0_2.g(name, H0_2.c, H0_2.a);
          bundle.putString("events", eventName != null ? eventName : name);
          ((r_2) analyticsAdsEventListener.o).n(2, bundle);
        }
        break;
      default:
        o3.c_2 analytics = (o3.c_2) owner;
        if (origin != null && !EventNames.excluded.contains(name)) {
          Bundle bundle = new Bundle();
          bundle.putString("name", name);
          bundle.putLong("timestampInMillis", timestampMillis);
          bundle.putBundle("params", params);
          ((r_2) analytics.n).n(3, bundle);
        }
    }
  }
}
