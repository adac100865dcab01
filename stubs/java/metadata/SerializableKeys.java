// Stands in for Crashlytics' UserMetadata.SerializeableKeysMap: the keys (marked while they have
// changes not yet written), the queued write, the metadata they belong to and whether they are
// the internal keys.
package metadata;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import report.MetadataWriter;

public final class SerializableKeys {
    public final AtomicReference<Object> pendingWrite = new AtomicReference<>();
    public final AtomicMarkableReference<KeysMap> keysReference =
            new AtomicMarkableReference<>(new KeysMap(), false);
    public final MetadataWriter owner;
    public final boolean internal;

    public SerializableKeys(MetadataWriter owner, boolean internal) {
        this.owner = owner;
        this.internal = internal;
    }
}
