// Stand-in for the Play-services success continuation Crashlytics runs when app settings arrive.
package tasks;

import com.google.android.gms.tasks.Task;

public interface SettingsListener {
    Task handleSettings(Object settingsData);
}
