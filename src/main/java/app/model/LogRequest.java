/*
 * Carries the fields shared by all push-service requests. The constructor fixes everything except
 * flag and campaigns, which the LogUtils builders set on the new object afterwards.
 */
package app.model;

import java.util.List;

/**
 * Body of every push-service request (auth, app info, location, agreement, login, push token,
 * web view, push logs), sent as Gson JSON; null fields are left out.
 */
public final class LogRequest {
    public final String serviceKey;
    public final String appType;
    public final String appSubType;
    public final String deviceId;
    public final String sessionId;
    public final String firstValue;
    public final String secondValue;
    public final String logType;
    public final String memberId;
    public final LogData data;
    /** Agreement answer (AP/AA/AN), or true for a push log the user caused directly (PD/PO). */
    public Boolean flag;
    /** Campaigns of a push log. */
    public List campaigns;

    /**
     * The LogUtils builders pass "MA" as appType and null for appSubType, firstValue, secondValue
     * and data. Their code goes into logType.
     */
    public LogRequest(String serviceKey, String appType, String appSubType, String deviceId, String sessionId,
            String firstValue, String secondValue, String logType, String memberId, LogData data) {
        this.serviceKey = serviceKey;
        this.appType = appType;
        this.appSubType = appSubType;
        this.deviceId = deviceId;
        this.sessionId = sessionId;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.logType = logType;
        this.memberId = memberId;
        this.data = data;
    }
}
