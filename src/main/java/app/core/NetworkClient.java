/*
 * Sends JSON posts through HttpURLConnection and fetches images, both with a timeout read from the
 * SDK store on every connection. send calls post in a loop until it returns or the retry budget
 * runs out. load and post each open, use and disconnect their own connection. Both read
 * settings.sharedPreferences and the static PushSettings.context at call time, so these must be
 * set before the first request.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.service.PushSettings;

import io.zalvitra.message.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import logging.Logger;

import org.json.JSONObject;

/**
 * The push SDK's HTTP client: posts requests to the push service and downloads notification
 * images. Timeout and retry count are the configured ones (config_service_timeout_sec,
 * config_service_retry_count in the SDK store).
 */
public final class NetworkClient {
    public static final String TAG = Logger.tagOf(NetworkClient.class);
    /** The push service checks the service key against the app's package named here. */
    public static final String PACKAGE_HEADER = "X-Package-Name";
    static final int DEFAULT_TIMEOUT_SEC = 10;

    public final PushSettings settings;

    public NetworkClient(PushSettings settings) {
        this.settings = settings;
    }

    /**
     * Posts {@code body} as JSON. Returns the answer of a 2xx response, else null; a failed
     * connection is tried again up to the configured retry count.
     */
    public String send(String url, JSONObject body) {
        // The setting counts extra tries: 0 means one attempt, and 2 means up to three attempts.
        int retries = configuredInt(R.string.config_service_retry_count, 0);
        for (int attempt = 0; ; attempt++) {
            try {
                return post(url, body);
            } catch (IOException e) {
                if (attempt >= retries) {
                    Logger.warn(TAG, "Request to " + url + " failed: " + e);
                    return null;
                }
            }
        }
    }

    /** The image at {@code url}, or null when it can't be had. */
    public Bitmap load(String url) {
        try {
            HttpURLConnection connection = open(url);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Logger.warn(TAG, "Image " + url + " answered " + connection.getResponseCode());
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    // BitmapFactory returns null for data it can't decode, which callers see as a
                    // missing image.
                    return BitmapFactory.decodeStream(in);
                }
            } finally {
                // Runs after the stream is closed, whether the request succeeded, got a non-200
                // answer or threw.
                connection.disconnect();
            }
        } catch (IOException e) {
            Logger.warn(TAG, "Image " + url + " failed: " + e);
            return null;
        }
    }

    private String post(String url, JSONObject body) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty(PACKAGE_HEADER, PushSettings.context.getPackageName());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Below 400 the body comes from the input stream. For error statuses getInputStream
            // would throw, so the error stream is read instead, and it can be null when the server
            // sent no body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String answer = in == null ? "" : read(in);
            // 200, 201 and 204 all pass. Any 3xx, 4xx or 5xx gives null and is logged with
            // whatever body arrived.
            if (status / 100 != 2) {
                Logger.warn(TAG, url + " answered " + status + ": " + answer);
                return null;
            }
            Logger.debug(TAG, url + " answered " + answer);
            return answer;
        } finally {
            connection.disconnect();
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The stored value is in seconds, and 10 is used when it is unset. A stored 5 becomes 5000
        // ms for both the connect and the read timeout.
        int timeout = configuredInt(R.string.config_service_timeout_sec, DEFAULT_TIMEOUT_SEC) * 1000;
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        return connection;
    }

    private int configuredInt(int keyId, int defaultValue) {
        return settings.sharedPreferences.getInt(PushSettings.context.getString(keyId), defaultValue);
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return bytes.toString("UTF-8");
        }
    }
}
