// Stands in for androidx.activity's FullyDrawnReporter (R8 name): b() reports "fully drawn"
// once, when no reporter is still drawing.
package androidx.activity;

public final class l_2 {
    public final Runnable report;
    public int reporters;
    public boolean reported;

    public l_2(Runnable report) {
        this.report = report;
    }

    public synchronized void b() {
        if (reporters == 0 && !reported) {
            reported = true;
            report.run();
        }
    }
}
