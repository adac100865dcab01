package app.push;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for Firebase Analytics' event logger: runs tasks in order on its own worker thread and
 * keeps every event it logs, in order.
 */
public class MeasurementWorker {
    public record Event(String origin, String name, long timestampMillis, Bundle params, boolean flagQ, boolean flagR, boolean flagS) {}

    public final List<Event> events = new CopyOnWriteArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "measurement-worker");
        thread.setDaemon(true);
        return thread;
    });

    public void post(Runnable task) {
        worker.execute(task);
    }

    public void logEvent(String origin, String name, long timestampMillis, Bundle params, boolean flagQ, boolean flagR, boolean flagS) {
        events.add(new Event(origin, name, timestampMillis, params, flagQ, flagR, flagS));
    }
}
