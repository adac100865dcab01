package drm;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;

import java.security.SecureRandom;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's DRM engine behind android.media.MediaDrm (which Robolectric leaves
 * native): a Widevine device with a 32-byte unique id, made once per process. A test may give the
 * device another id, or none (null: the device has no Widevine, the constructor throws); the id
 * stays until it is set again.
 * Register with @Config(shadows = DeviceDrm.class).
 */
@Implements(MediaDrm.class)
public class DeviceDrm {
    public static byte[] uniqueId = new byte[32];
    /** Sessions opened and not yet closed. */
    public static int openSessions;

    static {
        new SecureRandom().nextBytes(uniqueId);
    }

    @Implementation
    protected void __constructor__(UUID scheme) throws UnsupportedSchemeException {
        // The scheme is ignored, so any UUID succeeds while an id is set, whereas MediaDrm throws
        // UnsupportedSchemeException for a scheme the device lacks.
        if (uniqueId == null) {
            throw new UnsupportedSchemeException("Widevine not supported on this device");
        }
        openSessions++;
    }

    @Implementation
    protected void close() {
        openSessions--;
    }

    @Implementation
    protected byte[] getPropertyByteArray(String propertyName) {
        if (!MediaDrm.PROPERTY_DEVICE_UNIQUE_ID.equals(propertyName)) {
            throw new IllegalArgumentException("unknown property " + propertyName);
        }
        return uniqueId.clone();
    }
}
