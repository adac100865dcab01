/*
 * Records a name with the SystemClock.elapsedRealtime reading taken at construction. The service
 * argument must be non-null, or construction throws.
 */
package app.push;

import android.os.SystemClock;

import java.util.Objects;

public final class TimedName {
    public final long startTime;
    public final String name;

    public TimedName(MeasurementService appComponent, String name) {
        Objects.requireNonNull(appComponent);
        this.name = name;
        appComponent.getClock().getClass();
        this.startTime = SystemClock.elapsedRealtime();
    }

}
