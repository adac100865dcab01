package app.push;

import java.time.Clock;

/**
 * Stands in for Firebase Analytics' measurement service: its app component `x` (null until
 * created), the worker that logs its events, and its clock.
 */
public class Q1_2 {
    public t0_2 x;
    public final W0_2 worker = new W0_2();
    public final Clock clock = Clock.systemUTC();

    public W0_2 f() {
        return worker;
    }

    public Clock d() {
        return clock;
    }
}
