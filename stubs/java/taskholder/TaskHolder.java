// Stands in for the part of Play services' TaskCompletionSource that holds its Task.
package taskholder;

import com.google.android.gms.tasks.Task;

import threads.CallableTask;

public class TaskHolder {
    @SuppressWarnings("rawtypes")
    public final Task task = new CallableTask();
}
