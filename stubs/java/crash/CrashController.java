// Stand-in for Crashlytics' controller: worker, settings, the reports written and those sent.
package crash;

import java.util.ArrayList;
import java.util.List;

public final class CrashController {
    public final CrashWorker worker;
    public final SettingsManager settingsManager;
    public final ReportSignal reporter = new ReportSignal();
    public final List<String> reports = new ArrayList<>();
    public final List<String> sent = new ArrayList<>();

    public CrashController(CrashWorker worker, SettingsManager settingsManager) {
        this.worker = worker;
        this.settingsManager = settingsManager;
    }

    /** Moves the reports written so far to sent. */
    public static void flushIfNeeded(CrashController controller) {
        synchronized (controller.reports) {
            controller.sent.addAll(controller.reports);
            controller.reports.clear();
        }
    }
}
