// Stands in for the Play-services tasks' listener entries: one OnCompleteListener,
// OnSuccessListener or OnFailureListener with the executor it runs on. cancel() drops the
// listener so a later completion reaches nobody.
package task;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class ListenerBinding {

    public final Executor executor;
    private Object listener;

    public ListenerBinding(Executor executor, Object listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public synchronized void cancel() {
        listener = null;
    }

    private synchronized Object listener() {
        return listener;
    }

    /** Runs the listener on the executor: success listeners only on success, failure ones only on failure. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onComplete(Task task) {
        if (listener() == null) {
            return;
        }
        executor.execute(() -> {
            Object l = listener();
            if (l instanceof OnCompleteListener) {
                ((OnCompleteListener) l).onComplete(task);
            } else if (l instanceof OnSuccessListener && task.isSuccessful()) {
                ((OnSuccessListener) l).onSuccess(task.getResult());
            } else if (l instanceof OnFailureListener && task.getException() != null) {
                ((OnFailureListener) l).onFailure(task.getException());
            }
        });
    }
}
