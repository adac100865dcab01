// Stand-in for Crashlytics' settings-gated task chain: work appended to task under lock runs
// on executor once the provider has run (settings are there).
package worker;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class SettingsProvider implements Runnable {
    public final Object lock = new Object();
    public final Task ready = new Task();
    public final Executor executor;
    public Task task = ready;

    public SettingsProvider(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void run() {
        ready.setResult(null);
    }
}
