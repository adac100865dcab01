// Stands in for the Play-services tasks' per-activity listener scope: the listener bindings
// registered for an activity are cancelled when it stops or is destroyed.
package task;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class ListenerRegistry implements Application.ActivityLifecycleCallbacks {

    private static final WeakHashMap<Activity, ListenerRegistry> registries = new WeakHashMap<>();

    public final Activity activity;
    public final List<ListenerBinding> bindings = new ArrayList<>();

    private ListenerRegistry(Activity activity) {
        this.activity = activity;
    }

    public static ListenerRegistry forActivity(Activity activity) {
        synchronized (registries) {
            ListenerRegistry registry = registries.get(activity);
            if (registry == null) {
                registry = new ListenerRegistry(activity);
                registries.put(activity, registry);
                activity.getApplication().registerActivityLifecycleCallbacks(registry);
            }
            return registry;
        }
    }

    public void register(ListenerBinding binding) {
        synchronized (bindings) {
            bindings.add(binding);
        }
    }

    private void cancelAll(Activity stopped) {
        if (stopped != activity) {
            return;
        }
        synchronized (registries) {
            registries.remove(activity);
        }
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        synchronized (bindings) {
            for (ListenerBinding binding : bindings) {
                binding.cancel();
            }
            bindings.clear();
        }
    }

    @Override
    public void onActivityStopped(Activity a) {
        cancelAll(a);
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        cancelAll(a);
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        // Only the end of the activity's visible life matters here.
    }

    @Override
    public void onActivityStarted(Activity a) {
        // Only the end of the activity's visible life matters here.
    }

    @Override
    public void onActivityResumed(Activity a) {
        // Only the end of the activity's visible life matters here.
    }

    @Override
    public void onActivityPaused(Activity a) {
        // Only the end of the activity's visible life matters here.
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        // Only the end of the activity's visible life matters here.
    }
}
