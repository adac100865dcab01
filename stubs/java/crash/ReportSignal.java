// Stand-in for Crashlytics' "unsent reports handled" signal: keeps the value and wakes waiters.
package crash;

public final class ReportSignal {
    public Object value;
    public boolean notified;

    public synchronized void notify(Object value) {
        this.value = value;
        notified = true;
        notifyAll();
    }
}
