// Stands in for the dispatcher's drain task: runs every pending piece of work, in order.
package dispatch;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Dispatcher dispatcher;

    public DispatchTask(int kind, Dispatcher dispatcher) {
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        Runnable work;
        while ((work = dispatcher.pending.poll()) != null) {
            work.run();
        }
    }
}
