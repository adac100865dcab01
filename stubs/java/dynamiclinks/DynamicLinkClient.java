package dynamiclinks;

import android.content.Context;

import com.google.android.gms.tasks.Task;

import links.DynamicLinkComponent;

/**
 * Stands in for Firebase Dynamic Links' client (FirebaseDynamicLinks' implementation) with its API
 * handle, which runs a request and completes a Task with its result.
 */
public final class DynamicLinkClient extends DynamicLinkComponent {
    public final Context connector;
    public final Api api = new Api();

    public DynamicLinkClient(Context connector) {
        this.connector = connector;
    }

    public static final class Api {
        /** Runs a request of the given call kind; 1 reads the link, the only kind there is. */
        public Task execute(int kind, DynamicLinkRequest request) {
            if (kind != 1) {
                throw new IllegalArgumentException("unknown call kind " + kind);
            }
            Task task = new Task();
            try {
                task.setResult(request.read());
            } catch (RuntimeException e) {
                task.setException(e);
            }
            return task;
        }
    }
}
