// Stands in for Crashlytics' UserMetadata: the session it belongs to and where it is written.
package report;

import metadata.MetadataStore;

public final class MetadataWriter {
    public final String sessionId;
    public final MetadataStore store;

    public MetadataWriter(String sessionId, MetadataStore store) {
        this.sessionId = sessionId;
        this.store = store;
    }
}
