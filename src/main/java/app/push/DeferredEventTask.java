package app.push;

import android.os.Bundle;

import java.util.Objects;

/**
 * Captures an event's arguments so `owner.logEvent` can run later, possibly on another thread.
 * The fields are final, so the values are fixed when the task is created.
 */
public final class DeferredEventTask implements Runnable {
    public final long timestampMillis;
    public final String origin;
    public final String name;
    public final Bundle params;
    public final boolean flagQ;
    public final boolean flagR;
    public final boolean flagS;
    public final MeasurementWorker owner;

    public DeferredEventTask(MeasurementWorker owner, String origin, String name, long timestampMillis, Bundle params, boolean flagQ, boolean flagR, boolean flagS) {
        this.origin = origin;
        this.name = name;
        this.timestampMillis = timestampMillis;
        this.params = params;
        this.flagQ = flagQ;
        this.flagR = flagR;
        this.flagS = flagS;
        // A null owner fails at construction rather than when the task runs.
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.logEvent(this.origin, this.name, this.timestampMillis, this.params, this.flagQ, this.flagR, this.flagS);
    }


}
