// Stands in for WorkManager's ConstraintController as a tracker listener: keeps the last state
// it was given and passes it to its callback.
package listeners;

import java.util.function.Consumer;

public final class StateListener {
    public final Consumer<Object> callback;
    public volatile Object lastState;

    public StateListener(Consumer<Object> callback) {
        this.callback = callback;
    }

    public void dispatch(Consumer<Object> target, Object state) {
        if (target != null) {
            target.accept(state);
        }
    }
}
