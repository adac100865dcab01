// Stand-in for a Firebase measurement component that reaches the logger through its session.
package measurement;

public final class LogHolder {
    public final SessionHolder session;

    public LogHolder(SessionHolder session) {
        this.session = session;
    }
}
