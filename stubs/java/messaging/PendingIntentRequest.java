// Stands in for FCM's WithinAppServiceConnection.BindRequest: an intent handed to the service
// and the completion its sender waits on.
package messaging;

import android.content.Intent;

import completion.CompletionSource;

public final class PendingIntentRequest {
    public final Intent intent;
    public final CompletionSource completion = new CompletionSource();

    public PendingIntentRequest(Intent intent) {
        this.intent = intent;
    }
}
