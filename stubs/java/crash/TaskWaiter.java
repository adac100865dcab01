// Stand-in for Crashlytics' task await helper: waits a bounded time for a task and gives its
// result.
package crash;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TaskWaiter {
    public static final long TIMEOUT_SECONDS = 4;

    private TaskWaiter() {}

    public static Object await(Task task) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // Counted down on the completing thread, so waiting on the main thread can't block it.
        task.continueWith(Runnable::run, t -> {
            done.countDown();
            return null;
        });
        if (!done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
            throw new TimeoutException();
        }
        if (!task.isSuccessful()) {
            throw task.getException();
        }
        return task.getResult();
    }
}
