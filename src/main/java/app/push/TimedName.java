package app.push;

import android.os.SystemClock;

import app.push.Q1_2;

import java.util.Objects;

public final class TimedName {
    public final long startTime;
    public final String name;

    public TimedName(Q1_2 appComponent, String name) {
        Objects.requireNonNull(appComponent);
        this.name = name;
        appComponent.d().getClass();
        // Elapsed realtime is monotonic and unaffected by wall-clock changes.
        this.startTime = SystemClock.elapsedRealtime();
    }

}
