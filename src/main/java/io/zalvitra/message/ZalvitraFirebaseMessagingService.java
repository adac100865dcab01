/*
 * Receives Firebase Cloud Messaging messages and forwards push-type ones to the shared receiver.
 * routeMessage reads the type field from the data map. When that value equals the push type
 * string, ignoring case, it copies every data entry into a Bundle on an Intent with the routing
 * action. It then calls the receiver's onReceive directly on the same thread. Any other message
 * returns false. onMessageReceived routes each message and ignores the result.
 */
package io.zalvitra.message;

import logging.Logger;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class ZalvitraFirebaseMessagingService extends FirebaseMessagingService {
    public static final String logTag = Logger.tagOf(ZalvitraFirebaseMessagingService.class);

    /**
     * One receiver instance serves every routed message; it is called as a plain object, so no
     * broadcast is sent.
     */
    public static final ZalvitraFirebaseReceiver receiver = new ZalvitraFirebaseReceiver();

    public static boolean routeMessage(FirebaseMessagingService service, RemoteMessage message) {
        if (message.getData() == null) {
            Logger.warn(logTag, service.getString(R.string.util_app_message_payload_not_handled));
            return false;
        }

        String messageType = message.getData().getOrDefault(service.getString(R.string.app_message_type_key), null);
        if (messageType != null && !messageType.isEmpty() &&
                messageType.equalsIgnoreCase(service.getString(R.string.app_message_type_push))) {
            Map<String, String> data = message.getData();
            Logger.info(logTag, service.getString(R.string.util_app_message_payload_handled, String.valueOf(data)));
            // This action string must match the one the receiver checks, or the receiver would log
            // the intent as unrecognized.
            Intent intent = new Intent("firebase_messaging_service_routing_action");
            Bundle payload = new Bundle();

            for (Map.Entry<String, String> entry : data.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                String entryMessage = service.getString(R.string.util_app_message_payload_entry, key, value);
                if (Logger.logLevel <= Log.VERBOSE) {
                    Log.v(logTag, entryMessage);
                }
                payload.putString(key, value);
            }

            intent.putExtras(payload);
            receiver.onReceive(service, intent);
            return true;
        }
        return false;
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        routeMessage(this, remoteMessage);
    }
}
