// Stand-in for Crashlytics' app settings object that arrives once settings are fetched.
package settings;

public class AppSettings {
}
