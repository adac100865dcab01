package app.push;

/** Stands in for Firebase Analytics' app component: its logger `r`, null until created. */
public class t0_2 {
    public X_2 r;

    /** A logger that was never created can't be used. */
    public static void l(X_2 logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
