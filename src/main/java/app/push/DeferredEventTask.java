package app.push;

import android.os.Bundle;

import app.push.W0_2;

import java.util.Objects;

/**
 * Captures an event's arguments so `owner.x` can run later, possibly on another thread. The fields
 * are final, so the values are fixed when the task is created.
 */
public final class DeferredEventTask implements Runnable {
    public final long timestampMillis;
    public final String origin;
    public final String name;
    public final Bundle params;
    public final boolean flagQ;
    public final boolean flagR;
    public final boolean flagS;
    public final W0_2 owner;

    public DeferredEventTask(W0_2 owner, String source, String type, long timestampMillis, Bundle params, boolean flagQ, boolean flagR, boolean flagS) {
        this.origin = source;
        this.name = type;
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
        String origin = this.origin;
        String name = this.name;
        long timestampMillis = this.timestampMillis;
        Bundle params = this.params;
        boolean flagQ = this.flagQ;
        boolean flagR = this.flagR;
        boolean flagS = this.flagS;
        this.owner.x(origin, name, timestampMillis, params, flagQ, flagR, flagS);
    }


}
