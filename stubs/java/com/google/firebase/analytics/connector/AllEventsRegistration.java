// Stand-in for Firebase's analytics connector registration for all events: its listener.
package com.google.firebase.analytics.connector;

public final class AllEventsRegistration {
    public final AnalyticsConnector.AnalyticsConnectorListener listener;

    public AllEventsRegistration(AnalyticsConnector.AnalyticsConnectorListener listener) {
        this.listener = listener;
    }
}
