// Stands in for com.google.firebase.messaging.FirebaseMessagingService. The device's push service
// starts it with an intent:
//  - action com.google.firebase.MESSAGING_EVENT, the push's data as String extras, and optionally
//    "gcm.notification.title" / "gcm.notification.body": becomes a RemoteMessage for
//    onMessageReceived;
//  - action com.google.firebase.messaging.NEW_TOKEN with extra "token": goes to onNewToken.
// Each intent is handled on the service's own background thread, then the service stops itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_TOKEN = "token";

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Firebase-Messaging-Intent-Handle");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Abstract here, so every subclass must implement it; in the real FirebaseMessagingService it
     * is an empty method that subclasses may override.
     */
    public abstract void onMessageReceived(RemoteMessage message);

    public void onNewToken(String token) {
        // Logs the token, while the real default body does nothing.
        Log.d("FirebaseMessaging", "New token: " + token);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        executor.execute(() -> {
            try {
                String action = intent == null ? null : intent.getAction();
                if (ACTION_MESSAGE.equals(action)) {
                    Bundle extras = intent.getExtras();
                    onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
                } else if (ACTION_NEW_TOKEN.equals(action)) {
                    onNewToken(intent.getStringExtra(EXTRA_TOKEN));
                } else {
                    Log.d("FirebaseMessaging", "Unknown intent action: " + action);
                }
            } finally {
                stopSelfResult(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /** Started with intents only; binding is not offered. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
