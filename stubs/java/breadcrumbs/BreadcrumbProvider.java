// Stand-in for Crashlytics' breadcrumb source: takes the handler breadcrumbs go to.
package breadcrumbs;

import crash.AnalyticsReceiver;

public interface BreadcrumbProvider {
    void setEventReceiver(AnalyticsReceiver receiver);
}
