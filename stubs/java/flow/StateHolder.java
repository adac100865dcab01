// Stand-in for a coroutines state flow's atomic slot; "no state" is stored as NOT_SET.
package flow;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import symbol.StateSentinels;

public final class StateHolder {
    public static final AtomicReferenceFieldUpdater<StateHolder, Object> STATES =
            AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "state");
    public volatile Object state;

    public StateHolder(Object initial) {
        state = initial == null ? StateSentinels.NOT_SET : initial;
    }

    public boolean compareAndSet(Object expected, Object update) {
        return STATES.compareAndSet(this, expected, update);
    }
}
