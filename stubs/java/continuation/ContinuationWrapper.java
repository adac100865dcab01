// Stand-in for Crashlytics' continuation that runs a queued task after the previous one.
package continuation;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class ContinuationWrapper implements Continuation {
    public final int kind;
    public final Runnable work;

    public ContinuationWrapper(int kind, Runnable work) {
        this.kind = kind;
        this.work = work;
    }

    @Override
    public Object then(Task previous) {
        work.run();
        return null;
    }
}
