package app.push;

import java.time.Clock;

/**
 * Stands in for Firebase Analytics' measurement service: its app component (null until
 * created), the worker that logs its events, and its clock.
 */
public class MeasurementService {
    public AppComponent appComponent;
    public final MeasurementWorker worker = new MeasurementWorker();
    public final Clock clock = Clock.systemUTC();

    public MeasurementWorker getWorker() {
        return worker;
    }

    public Clock getClock() {
        return clock;
    }
}
