/*
 * Two static string helpers: a null-or-empty check and a join over any number of parts.
 */
package strings;

/** String helpers shared by the app and the push SDK. */
public final class StringUtils {
    private StringUtils() {}

    public static boolean isNullOrEmpty(String value) {
        // Whitespace-only strings such as " " count as present.
        return value == null || value.isEmpty();
    }

    /** Joins the parts as written; a null part becomes "null". */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
