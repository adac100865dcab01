/*
 * Mutable holder of the settings fields. The api key is static, so every instance shares it.
 */
package service;

/** The push SDK's configuration as the application sets it at start. */
public final class AppConfig {
    public static String apiKey;

    public boolean debugMode;
    public String mainActivityName;
    public boolean enablePushMessages;
    public String notificationIconDrawable;
    public int serviceAPIRetryCount;
    public int serviceTimeoutSec;
}
