/*
 * Holds only string constants, and none of them starts with "/". Appending one to a base url that
 * ends in "/" gives a full url, for example PushSettings.authBaseUrl + authPath.
 */
package app.core;

/** Paths of the push service, after the base urls in PushSettings. */
public final class Endpoints {
    private Endpoints() {}

    public static final String authPath = "v1/auth";
    public static final String AGREEMENT = "v1/agreement";
    public static final String LOGIN = "v1/login";
    public static final String PUSH_TOKEN = "v1/push-token";
    public static final String WEB_VIEW = "v1/web-view";
    public static final String ETC = "v1/etc";
    public static final String LOCATION = "v1/location";
    public static final String logPath = "v1/push";
}
