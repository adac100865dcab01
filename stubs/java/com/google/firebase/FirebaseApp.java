package com.google.firebase;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import components.ComponentRegistry;
import dynamiclinks.DynamicLinkClient;
import links.DynamicLinkComponent;

/**
 * Stands in for the Firebase app's start (FirebaseApp.initializeApp): sets up the process's
 * component registry for the application, with the dynamic-link client and messaging.
 */
public final class FirebaseApp {
    private FirebaseApp() {}

    /**
     * Returns the registry, where the real initializeApp returns a FirebaseApp.
     */
    public static ComponentRegistry initializeApp(Context context) {
        ComponentRegistry registry = new ComponentRegistry();
        registry.put(DynamicLinkComponent.class, new DynamicLinkClient(context.getApplicationContext()));
        registry.put(FirebaseMessaging.class, new FirebaseMessaging(context.getApplicationContext()));
        ComponentRegistry.setInstance(registry);
        return registry;
    }
}
