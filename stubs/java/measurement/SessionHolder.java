// Stand-in for Firebase measurement's component holder that owns the logger.
package measurement;

public final class SessionHolder {
    public final SessionLogger logger;

    public SessionHolder(SessionLogger logger) {
        this.logger = logger;
    }

    public static void ensureInitialized(SessionLogger logger) {
        if (logger == null) throw new IllegalStateException("Component not created");
    }
}
