// Stand-in for Firebase measurement's event-name table: maps internal short names to public names.
package app.push;

public final class EventNameTable {
    private EventNameTable() {}

    public static final String[] shortNames = {"_e", "_s", "_f"};
    public static final String[] publicNames = {"user_engagement", "session_start", "first_open"};

    /** The name at the same index in to as name has in from, or null when from doesn't hold it. */
    public static String map(String name, String[] from, String[] to) {
        for (int i = 0; i < Math.min(from.length, to.length); i++) {
            if (from[i].equals(name)) return to[i];
        }
        return null;
    }
}
