package app.push;

import android.util.Log;

/** Stands in for Firebase Analytics' logger: `r` is its warning channel, which writes to the system log. */
public class X_2 {
    public final Channel r = new Channel();

    public static final class Channel {
        public void c(Object value, String message) {
            Log.w("FA", message + ": " + value);
        }
    }
}
