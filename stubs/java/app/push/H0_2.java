// Stand-in for Firebase measurement's event-name table: maps internal short names (c) to public
// names (a).
package app.push;

public final class H0_2 {
    private H0_2() {}

    public static final String[] c = {"_e", "_s", "_f"};
    public static final String[] a = {"user_engagement", "session_start", "first_open"};

    /** The name at the same index in to as name has in from, or null when from doesn't hold it. */
    public static String g(String name, String[] from, String[] to) {
        for (int i = 0; i < Math.min(from.length, to.length); i++) {
            if (from[i].equals(name)) return to[i];
        }
        return null;
    }
}
