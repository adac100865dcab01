// Stand-in for Firebase's analytics connector, of which only its listener is used.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {

    /** Stands in for the connector's listener: gets a message id with its extras. */
    interface AnalyticsConnectorListener {
        void onMessageTriggered(int id, Bundle extras);
    }
}
