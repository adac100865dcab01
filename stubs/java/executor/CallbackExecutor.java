// Stands in for the Play-services tasks' main-thread executor: runs each command on the main
// looper.
package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class CallbackExecutor implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
