/*
 * Lazily builds one ApiService over Retrofit with Gson conversion and hands the same object to
 * every caller. getInstance is synchronized, so two first calls can't build two clients. BASE_URL
 * is read once when the class loads, and it must end in "/" or Retrofit's builder rejects it.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import app.util.AppHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's Retrofit client for the shop backend. */
public final class ApiClient {

    public static final String BASE_URL = AppHelper.getBaseUrl();

    private static ApiService service;

    private ApiClient() {}

    public static synchronized ApiService getInstance() {
        if (service == null) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks on the main thread, as Retrofit gives them on a device
                    .callbackExecutor(mainThread::post)
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
