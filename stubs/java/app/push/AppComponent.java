package app.push;

/** Stands in for Firebase Analytics' app component: its logger, null until created. */
public class AppComponent {
    public MeasurementLogger logger;

    /** A logger that was never created can't be used. */
    public static void checkCreated(MeasurementLogger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
