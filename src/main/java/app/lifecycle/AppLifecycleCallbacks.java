package app.lifecycle;

import app.service.CallbackRunnable;
import app.service.PushSettingsHolder;
import app.service.PushSettings;

import prefs.PreferenceStore;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

/** Lifecycle callbacks for all activities registered with this application. */
public abstract class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  /**
   * Runs on every resume. CallbackRunnable kind 0 clears the stored response, so a saved push
   * response is dispatched once.
   */
  @Override
  public void onActivityResumed(Activity activity) {

    PreferenceStore prefsData = new PreferenceStore(activity.getApplicationContext());

    // An empty default means nothing is stored, so there is nothing to dispatch.
    String savedPushResponse = prefsData.getString(PreferenceStore.KEY_PUSH_RESPONSE, "");

    if (!(savedPushResponse.isEmpty())) {
      // Input that is not valid JSON throws a parse exception, and a non-array value throws
      // ClassCastException on the main thread.
      JsonArray pushResponse = (JsonArray) JsonParser.parseString(savedPushResponse);

      PushSettings pushSettings = PushSettingsHolder.instance;

      pushSettings.executor.execute(
          new CallbackRunnable(
              pushSettings,
              0,
              pushResponse)
      );
    }
  }

  @Override
  public final void onActivityStopped(Activity activity) {}

  public SharedPreferences prefs;
}
