// Stand-in for Crashlytics' fatal-exception write task: records a report for the controller.
package crash;

import settings.ExceptionContext;

public final class UncaughtExceptionRunnable implements Runnable {
    public final CrashController controller;
    public final long timestamp;
    public final Throwable exception;
    public final Thread thread;
    public final ExceptionContext context;

    public UncaughtExceptionRunnable(CrashController controller, long timestamp, Throwable exception, Thread thread, ExceptionContext context) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.exception = exception;
        this.thread = thread;
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (controller.reports) {
            // Keeps one line and ignores context; Crashlytics persists a full fatal report.
            controller.reports.add(timestamp + " " + thread.getName() + ": " + exception);
        }
    }
}
