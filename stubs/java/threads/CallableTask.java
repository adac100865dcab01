// Stands in for the Play-services Task implementation that Tasks.call and TaskCompletionSource
// complete: the one Task class, seen through its setters.
package threads;

import com.google.android.gms.tasks.Task;

import taskresult.TaskResult;

public final class CallableTask extends Task<Object> implements TaskResult {
}
