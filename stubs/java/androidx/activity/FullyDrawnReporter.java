// Stands in for androidx.activity's FullyDrawnReporter: notifyReporters() reports "fully drawn"
// once, when no reporter is still drawing.
package androidx.activity;

public final class FullyDrawnReporter {
    public final Runnable report;
    public int reporters;
    public boolean reported;

    public FullyDrawnReporter(Runnable report) {
        this.report = report;
    }

    public synchronized void notifyReporters() {
        if (reporters == 0 && !reported) {
            reported = true;
            // Runs report at once on the calling thread; androidx posts it to the executor its
            // constructor takes.
            report.run();
        }
    }
}
