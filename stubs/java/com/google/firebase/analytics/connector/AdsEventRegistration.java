// Stand-in for Firebase's analytics connector ads-event registration: the event names it wants and
// its listener.
package com.google.firebase.analytics.connector;

import java.util.HashSet;

public final class AdsEventRegistration {
    public final HashSet<String> eventNames;
    public final AnalyticsConnector.AnalyticsConnectorListener listener;

    public AdsEventRegistration(HashSet<String> eventNames, AnalyticsConnector.AnalyticsConnectorListener listener) {
        this.eventNames = eventNames;
        this.listener = listener;
    }
}
