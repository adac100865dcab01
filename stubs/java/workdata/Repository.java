// Stands in for two library holders under one name: emoji2's MetadataRepo (the typeface and the
// emoji metadata read from its font) and WorkManager's Trackers (whether each constraint, by
// name, currently holds).
package workdata;

import android.graphics.Typeface;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Repository {
    public final Typeface typeface;
    public final ByteBuffer metadata;
    public final Map<String, Boolean> states = new ConcurrentHashMap<>();

    public Repository(Typeface typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
