// Stands in for Glide's Preconditions and Executors helpers (the members the app calls).
package loader;

import executor.MainThreadExecutor;

public final class LoaderUtils {

    public static final MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();

    private LoaderUtils() {
    }

    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
