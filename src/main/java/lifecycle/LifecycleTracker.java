/*
 * Shares one activity-callback object whose create, start, pause and destroy callbacks do nothing.
 * Every other callback is inherited from AppLifecycleCallbacks.
 */
package lifecycle;

import android.app.Activity;
import android.os.Bundle;

import app.lifecycle.AppLifecycleCallbacks;

/** The push SDK's activity callbacks; only resumes (AppLifecycleCallbacks) do anything. */
public final class LifecycleTracker extends AppLifecycleCallbacks {
    /**
     * The one shared instance, created when the class loads.
     */
    public static final LifecycleTracker INSTANCE = new LifecycleTracker();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
