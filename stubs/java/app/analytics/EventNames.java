// Stand-in for the analytics connector's set of event names it never forwards (reserved names).
package app.analytics;

import w2.f_2;

public final class EventNames {
    private EventNames() {}

    public static final f_2 excluded = new f_2("app_clear_data", "app_exception", "app_remove", "app_update",
            "error", "first_open", "first_visit", "notification_dismiss", "notification_open",
            "notification_receive", "os_update", "session_start", "user_engagement");
}
