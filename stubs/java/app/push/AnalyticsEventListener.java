package app.push;

import android.os.Bundle;

/** Stands in for Firebase Analytics' event listener: hears an event with its origin and parameters. */
public interface AnalyticsEventListener {
    void onEvent(String origin, String event, Bundle bundle);
}
