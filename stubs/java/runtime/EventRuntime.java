// Stands in for datatransport's TransportRuntime and its Uploader. The backend is Google's and
// can't be had: the uploader keeps each upload it was asked for (context -> attempt number).
package runtime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EventRuntime {
    private static EventRuntime instance;

    public final Uploader uploader = new Uploader();

    public static synchronized EventRuntime getInstance() {
        // Created on first call here, unlike TransportRuntime, which throws IllegalStateException
        // until it has been initialized.
        if (instance == null) {
            instance = new EventRuntime();
        }
        return instance;
    }

    public static final class Uploader {
        public final Map<EventContext, Integer> uploads = new ConcurrentHashMap<>();

        public void upload(EventContext context, int attemptNumber) {
            uploads.put(context, attemptNumber);
        }
    }
}
