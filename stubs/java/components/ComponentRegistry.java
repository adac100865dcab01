package components;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the Firebase app's component container: the components the Firebase app set up,
 * by type.
 */
public final class ComponentRegistry {
    private static ComponentRegistry instance;
    private final Map<Class<?>, Object> components = new HashMap<>();

    public static synchronized ComponentRegistry getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public static synchronized void setInstance(ComponentRegistry registry) {
        instance = registry;
    }

    public synchronized Object get(Class<?> type) {
        return components.get(type);
    }

    public synchronized void put(Class<?> type, Object component) {
        components.put(type, component);
    }
}
