// Stands in for Crashlytics' MetadataFileManager: writes a session's keys as JSON into
// <root>/<session>/keys, or internal-keys for the internal ones.
package metadata;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;

public final class MetadataStore {
    public final File root;

    public MetadataStore(File root) {
        this.root = root;
    }

    public void writeKeys(String sessionId, Map<String, String> keys, boolean internal) {
        File session = new File(root, sessionId);
        session.mkdirs();
        try {
            Files.write(new File(session, internal ? "internal-keys" : "keys").toPath(),
                    new JSONObject(keys).toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Crashlytics logs a failed write and deletes the keys file instead; this stub throws.
            throw new IllegalStateException("Could not write keys for session " + sessionId, e);
        }
    }
}
