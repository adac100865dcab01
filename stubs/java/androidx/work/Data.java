// Stands in for androidx.work.Data: a worker's input values by key.
package androidx.work;

import java.util.HashMap;
import java.util.Map;

public final class Data {
    public final Map<String, Object> values;

    public Data(Map<String, Object> values) {
        this.values = new HashMap<>(values);
    }
}
