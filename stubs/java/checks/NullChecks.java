package checks;

/**
 * Stand-in for the Kotlin runtime's null checks (kotlin.jvm.internal.Intrinsics) that the merged
 * library code calls.
 */
public final class NullChecks {
    private NullChecks() {}

    public static void checkParameter(Object value, String name) {
        if (value == null) {
            // Kotlin's message also names the class and method; this one names only the parameter.
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    public static void checkValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
