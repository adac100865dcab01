// Stands in for the futures library's Cancellation value: what a cancelled future holds.
package futures;

public final class CancelledState {
    public final boolean interrupt;

    public CancelledState(boolean interrupt) {
        this.interrupt = interrupt;
    }
}
