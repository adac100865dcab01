package app.push;

import android.os.Bundle;

/** Stands in for Firebase Analytics' event listener: hears an event with its origin and parameters. */
public interface U1_2 {
    void a(String origin, String event, Bundle bundle);
}
