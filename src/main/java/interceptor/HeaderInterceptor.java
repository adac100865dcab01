/*
 * OkHttp interceptor that copies each request with an Accept: application/json header and hands
 * the copy down the chain.
 */
package interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the app's headers to each shop API request (kind 1): the answers are read as JSON.
 */
public final class HeaderInterceptor implements Interceptor {
    public final int kind;

    public HeaderInterceptor(int kind) {
        this.kind = kind;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Accept value the request already has rather than adding a second
        // one.
        return chain.proceed(chain.request().newBuilder()
                .header("Accept", "application/json")
                .build());
    }
}
