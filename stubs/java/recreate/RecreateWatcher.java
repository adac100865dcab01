// Stands in for androidx.core's ActivityRecreator lifecycle watcher: notes what happens to the
// activity being recreated, and holds the relaunch token.
package recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RecreateWatcher implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public volatile Object token;
    public final List<String> events = new CopyOnWriteArrayList<>();

    public RecreateWatcher(Activity activity) {
        this.activity = activity;
    }

    private void note(Activity seen, String event) {
        if (seen == activity) {
            events.add(event);
        }
    }

    @Override public void onActivityCreated(Activity a, Bundle state) { note(a, "created"); }
    @Override public void onActivityStarted(Activity a) { note(a, "started"); }
    @Override public void onActivityResumed(Activity a) { note(a, "resumed"); }
    /**
     * Pausing only adds "paused" here, while androidx's recreator callbacks may queue the
     * destroyed, unstarted activity's stop through its token at this point.
     */
    @Override public void onActivityPaused(Activity a) { note(a, "paused"); }
    @Override public void onActivityStopped(Activity a) { note(a, "stopped"); }
    @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { note(a, "saved"); }
    @Override public void onActivityDestroyed(Activity a) { note(a, "destroyed"); }
}
