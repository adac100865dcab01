// Stand-in for Crashlytics' settings controller: holds the settings provider.
package crash;

import worker.SettingsProvider;

public final class SettingsManager {
    public final SettingsProvider provider;

    public SettingsManager(SettingsProvider provider) {
        this.provider = provider;
    }
}
