// Stands in for com.google.firebase.messaging.FirebaseMessaging: the device's push registration
// token. It is made once, kept in the "com.google.android.gms.appid" preferences (appIdStore),
// and a newly made token is handed to the app's FirebaseMessagingService (NEW_TOKEN intent).
package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.push.TaggedDispatcher;
import app.service.CallbackRunnable;
import completion.CompletionSource;
import components.ComponentRegistry;

public final class FirebaseMessaging {

    /** The token store; its delegate is the "com.google.android.gms.appid" SharedPreferences. */
    public static TaggedDispatcher appIdStore;

    public final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Firebase-Messaging-Task");
        thread.setDaemon(true);
        return thread;
    });

    public FirebaseMessaging(Context context) {
        this.context = context;
        appIdStore = new TaggedDispatcher(context);
    }

    /** The instance the Firebase app set up for the running application. */
    public static FirebaseMessaging getInstance() {
        return (FirebaseMessaging) ComponentRegistry.getInstance().get(FirebaseMessaging.class);
    }

    /** Completes with the token, fetched on a background thread. */
    public Task<String> getToken() {
        CompletionSource source = new CompletionSource();
        executor.execute(new CallbackRunnable(this, 15, source));
        return source.task;
    }

    /** The token, made and stored the first time. */
    public String blockingGetToken() {
        SharedPreferences store = (SharedPreferences) appIdStore.delegate;
        String token;
        synchronized (FirebaseMessaging.class) {
            token = store.getString("token", null);
            if (token != null) {
                return token;
            }
            // The token is a random UUID made on the device; the real token is issued by
            // Firebase's servers.
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).commit();
        }
        Intent query = new Intent(FirebaseMessagingService.ACTION_MESSAGE).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (!services.isEmpty()) {
            ComponentName service = new ComponentName(context, services.get(0).serviceInfo.name);
            context.startService(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                    .setComponent(service).putExtra(FirebaseMessagingService.EXTRA_TOKEN, token));
        }
        return token;
    }
}
