// Stand-in for the analytics connector's set of event names it never forwards (reserved names).
package app.analytics;

import java.util.Set;

public final class EventNames {
    private EventNames() {}

    public static final Set<String> excluded = Set.of("app_clear_data", "app_exception", "app_remove", "app_update",
            "error", "first_open", "first_visit", "notification_dismiss", "notification_open",
            "notification_receive", "os_update", "session_start", "user_engagement");
}
