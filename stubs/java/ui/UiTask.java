// Stands in for a support-library task posted to the UI thread: execute runs its action.
package ui;

public final class UiTask {
    public final Runnable action;

    public UiTask(Runnable action) {
        this.action = action;
    }

    public static void execute(UiTask task) {
        task.action.run();
    }
}
