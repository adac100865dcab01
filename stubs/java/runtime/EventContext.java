// Stands in for datatransport's TransportContext: the backend events go to, and their priority.
package runtime;

import eventpriority.EventPriority;

public final class EventContext {
    public final String backendName;
    public final EventPriority priority;

    public EventContext(String backendName, EventPriority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    public EventContext withPriority(EventPriority newPriority) {
        return new EventContext(backendName, newPriority);
    }
}
