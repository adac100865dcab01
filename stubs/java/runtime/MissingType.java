package runtime;

import java.util.Iterator;

/**
 * Stands in for an R8 runtime helper: takes the next element, whose type this build has no class
 * for, and gives the exception to throw for it.
 */
public final class MissingType {
    private MissingType() {}

    public static RuntimeException nextElement(Iterator<?> it) {
        return new ClassCastException(String.valueOf(it.next()));
    }
}
