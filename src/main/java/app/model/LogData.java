/*
 * Holds one immutable set of device and app values, which a LogRequest carries as its data part.
 * Numbers are boxed (Integer, Double) so that an unknown value stays null and drops out of the
 * JSON instead of appearing as 0.
 */
package app.model;

/**
 * Device and app details of a push-service request ("data"). The slots this app never fills stay
 * null and Gson leaves them out.
 */
public final class LogData {
    public final String hardwareId;
    public final String adId;
    public final String pushToken;
    public final String appName;
    public final String appVersion;
    public final String osIncremental;
    public final String osVersion;
    public final String model;
    public final String androidId;
    public final Integer sdkInt;
    public final String sdkVersion;
    public final String carrier;
    public final String country;
    public final String language;
    public final String timeZone;
    public final Double latitude;
    public final Double longitude;
    public final String extra;

    /**
     * Takes eighteen parameters, fifteen of them Strings, assigned in declared order. Swapping two
     * adjacent String arguments still compiles, so callers must keep this exact order.
     */
    public LogData(String hardwareId, String adId, String pushToken, String appName, String appVersion,
            String osIncremental, String osVersion, String model, String androidId, Integer sdkInt,
            String sdkVersion, String carrier, String country, String language, String timeZone,
            Double latitude, Double longitude, String extra) {
        this.hardwareId = hardwareId;
        this.adId = adId;
        this.pushToken = pushToken;
        this.appName = appName;
        this.appVersion = appVersion;
        this.osIncremental = osIncremental;
        this.osVersion = osVersion;
        this.model = model;
        this.androidId = androidId;
        this.sdkInt = sdkInt;
        this.sdkVersion = sdkVersion;
        this.carrier = carrier;
        this.country = country;
        this.language = language;
        this.timeZone = timeZone;
        this.latitude = latitude;
        this.longitude = longitude;
        this.extra = extra;
    }
}
