// Stands in for Play services' TaskCompletionSource: completes its Task; complete() is the
// trySetResult form, which leaves an already completed task alone and says so.
package completion;

import taskholder.TaskHolder;

public class CompletionSource extends TaskHolder {
    public void setResult(Object result) {
        task.setResult(result);
    }

    public boolean complete(Object result) {
        synchronized (task) {
            if (task.isSuccessful() || task.getException() != null) {
                return false;
            }
            task.setResult(result);
            return true;
        }
    }
}
