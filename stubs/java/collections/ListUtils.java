// Stands in for Kotlin's listOf(element): a one-element list.
package collections;

import java.util.Collections;
import java.util.List;

public final class ListUtils {
    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }
}
