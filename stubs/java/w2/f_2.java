// Stand-in for the measurement library's shaded immutable set: a set made once from its elements.
package w2;

import java.util.Arrays;
import java.util.HashSet;

public final class f_2 extends HashSet<String> {
    public f_2(String... elements) {
        super(Arrays.asList(elements));
    }
}
