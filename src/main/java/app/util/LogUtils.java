/*
 * Stateless static helpers. The two builders produce the LogRequests that the push requests send.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import app.model.LogRequest;

/** The push SDK's string and request helpers. */
public final class LogUtils {
    private LogUtils() {}

    /**
     * Whitespace counts as blank: " " is blank, but it is not empty under isEmpty.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** URL-encodes a value (UTF-8), the form values take in cookies and query strings. */
    public static String encode(String value) {
        try {
            // URLEncoder turns a space into "+", and value must not be null. UTF-8 is always
            // supported, so the catch never runs in practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The service key as the web-view value names use it: trimmed, "" for none. */
    public static String formatKey(String serviceKey) {
        return serviceKey == null ? "" : serviceKey.trim();
    }

    /** The value of {@code name} in a "a=1; b=2" (cookie) or "a=1&b=2" (query) string, or null. */
    public static String findValue(String source, String name) {
        if (source == null || name == null) {
            return null;
        }
        // Splits on every ';' or '&', trims the key and takes the first exact, case-sensitive
        // match. A pair without '=', or with an empty key, is skipped. For example,
        // findValue("a=1; b=x=2", "b") returns "x=2".
        for (String pair : source.split("[;&]")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).trim().equals(name)) {
                return pair.substring(equals + 1).trim();
            }
        }
        return null;
    }

    public static LogRequest createAgreementRequest(String serviceKey, String deviceId, String sessionId,
            String memberId, String code, boolean agreed) {
        // The code becomes logType and appType is "MA", while the other optional fields and data
        // stay null.
        LogRequest request = new LogRequest(serviceKey, "MA", null, deviceId, sessionId, null, null, code, memberId, null);
        request.flag = agreed;
        return request;
    }

    public static LogRequest buildPayload(String serviceKey, String deviceId, String sessionId, String code,
            String memberId, boolean direct, List campaigns) {
        // Has the same shape as the agreement request. flag carries direct, and campaigns is set
        // as given, even when null.
        LogRequest request = new LogRequest(serviceKey, "MA", null, deviceId, sessionId, null, null, code, memberId, null);
        request.flag = direct;
        request.campaigns = campaigns;
        return request;
    }
}
