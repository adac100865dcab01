/*
 * Reads a cached location without starting a new fix, and hands it back through the caller's
 * one-slot array.
 */
package app.core;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

/** Puts the last known location of the best enabled provider for {@code accuracy} into out[0]. */
public final class LocationThread extends Thread {
    public final Location[] out;
    public final LocationManager manager;
    /** A Criteria accuracy (1 = ACCURACY_FINE). */
    public final int accuracy;

    public LocationThread(Location[] out, LocationManager manager, int accuracy) {
        this.out = out;
        this.manager = manager;
        this.accuracy = accuracy;
    }

    @Override
    public void run() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(accuracy);
        // true limits the choice to enabled providers. With none enabled the provider is null and
        // out[0] stays untouched, and getLastKnownLocation may itself return null.
        String provider = manager.getBestProvider(criteria, true);
        if (provider != null) {
            out[0] = manager.getLastKnownLocation(provider);
        }
    }
}
