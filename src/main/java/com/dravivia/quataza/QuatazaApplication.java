/*
 * Configures a push SDK at process start: it builds an AppConfig, wires the shared PushSettings
 * instance with preference, time, key and token stores, and, when a service key can be found,
 * queues a device registration and two customer-info tasks on the settings' executor. It then
 * writes the configuration into preferences under keys read from string resources, registers a
 * lifecycle tracker for every activity, and initializes Firebase. ConfigHolder.configuration and
 * pushSettings.preferences are assigned before the later steps read them.
 */
package com.dravivia.quataza;

import service.AppConfig;
import service.ConfigHolder;
import app.service.CustomerInfoTask;
import app.service.MultiTaskRunnable;
import app.service.PushSettings;
import app.service.PushSettingsHolder;

import app.util.LogUtils;

import logging.Logger;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import support.TimeSource;
import support.TokenStore;

import prefs.PreferenceStore;
import prefs.ServiceKeyProvider;

import lifecycle.LifecycleTracker;

import app.model.LogData;
import app.model.LogRequest;

import device.DeviceIds;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.ThreadPoolExecutor;

public class QuatazaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // SDK configuration

        AppConfig configuration = new AppConfig();
        String api_key = "";

        // A blank key leaves AppConfig.apiKey untouched and only logs a warning; the service key
        // then comes from ServiceKeyProvider further down.
        if (!LogUtils.isBlank(api_key)) {
            AppConfig.apiKey = api_key;
        } else {
            Logger.warn(ConfigHolder.TAG, "Api Key is Empty. Please register api key.");
        }

        configuration.debugMode = true;
        configuration.mainActivityName = MainActivity.class.getName();

        configuration.enablePushMessages = true;
        configuration.notificationIconDrawable = getResources().getResourceName(R.drawable.ic_noti);

        // The retry count of 30 and the timeout of 40 seconds are persisted with the rest of the
        // configuration at the end of onCreate.
        configuration.serviceAPIRetryCount = 30;
        configuration.serviceTimeoutSec = 40;

        ConfigHolder configHolder = new ConfigHolder();
        // A static field; the persistence step at the end reads every value back through it.
        ConfigHolder.configuration = configuration;   // Hand the configured object to the ConfigHolder

        // Configure the push SDK with the held configuration
        Logger.debug(PushSettings.TAG, "configure() called with configuration: " + AppConfig.apiKey);
        PushSettings pushSettings = PushSettingsHolder.instance;
        pushSettings.preferences = new PreferenceStore(this);
        PushSettings.context = getApplicationContext();
        pushSettings.timeSource = new TimeSource();
        pushSettings.config = new ServiceKeyProvider(this);
        // Taken from the PreferenceStore assigned above, so both fields share one preferences
        // file.
        pushSettings.sharedPreferences = pushSettings.preferences.prefs;
        pushSettings.tokenStore = new TokenStore(this);

        String configuredKey = AppConfig.apiKey;
        // A non-empty AppConfig.apiKey wins; otherwise the provider's key is used, and if both are
        // empty the registration is skipped.
        String serviceKey = configuredKey != null && !configuredKey.isEmpty()
                ? AppConfig.apiKey
                : pushSettings.config.getServiceKey();

        if (serviceKey != null && !serviceKey.isEmpty()) {
            PreferenceStore store = pushSettings.preferences;
            String storedDeviceId = store.getString(PreferenceStore.KEY_DEVICE_ID, null);
            String storedToken = pushSettings.parseMemberId(store.getString(PreferenceStore.KEY_PUSH_TOKEN, null));
            SharedPreferences.Editor editor = pushSettings.sharedPreferences.edit();
            // When the provider's key equals the encoded value, a stored token or device ID that
            // equals the same encoded value is reset to empty before both are read again below.
            if (pushSettings.config.getServiceKey().equals(LogUtils.encode(""))) {
                if (storedToken != null && storedToken.equals(LogUtils.encode(""))) {
                    PreferenceStore.putString(editor, PreferenceStore.KEY_PUSH_TOKEN, "");
                    PreferenceStore.putString(editor, PreferenceStore.KEY_DEVICE_ID, "");
                    editor.apply();
                }
                if (storedDeviceId != null && storedDeviceId.equals(LogUtils.encode(""))) {
                    PreferenceStore.putString(editor, PreferenceStore.KEY_DEVICE_ID, "");
                    editor.apply();
                }
            }

            // Read again after the possible reset, so the registration uses the current stored
            // values.
            String deviceId = store.getString(PreferenceStore.KEY_DEVICE_ID, null);
            String token = pushSettings.parseMemberId(store.getString(PreferenceStore.KEY_PUSH_TOKEN, null));
            String userKey = store.getString(PreferenceStore.KEY_USER_KEY, null);
            String hardwareId = DeviceIds.get(this);
            String generatedId = pushSettings.getDeviceId();
            // A stored device ID wins over the generated one; for example, an empty stored ID
            // falls back to generatedId.
            String registeredId = deviceId != null && !deviceId.isEmpty() ? deviceId : generatedId;
            LogData deviceInfo = new LogData(hardwareId, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null);
            // An empty stored token is sent as null instead of an empty string.
            String registeredToken = token != null && !token.isEmpty() ? token : null;
            LogRequest registration = new LogRequest(serviceKey, "", null, generatedId, registeredId, null, null,
                    null, registeredToken, deviceInfo);
            PushSettings.setUserKey(userKey);

            ThreadPoolExecutor executor = pushSettings.executor;
            // All three tasks share the PushSettings executor and are submitted in this order.
            executor.execute(new MultiTaskRunnable(0, registration));
            executor.execute(new CustomerInfoTask(pushSettings, 1));
            executor.execute(new CustomerInfoTask(pushSettings, 0));

            SharedPreferences.Editor listEditor = pushSettings.sharedPreferences.edit();
            // The stored message ID list is reset to an empty JSON array on each start that has a
            // service key.
            PreferenceStore.putString(listEditor, PreferenceStore.KEY_MESSAGE_IDS, "[]");
            listEditor.apply();
        } else {
            Logger.error(PushSettings.TAG, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
        }

        // Persist the configuration
        PreferenceStore configStore = pushSettings.preferences;
        Logger.info(PreferenceStore.TAG, configStore.context.getString(2131624025, String.valueOf(configHolder)));
        SharedPreferences.Editor configEditor = configStore.prefs.edit();
        Context context = configStore.context;
        // Each preference key is read from a string resource by id, so the stored names follow the
        // app's resources.
        PreferenceStore.putString(configEditor, context.getString(2131624011), AppConfig.apiKey);
        configEditor.putBoolean(context.getString(2131624015), ConfigHolder.configuration.enablePushMessages);
        configEditor.putBoolean(context.getString(2131624021), ConfigHolder.configuration.debugMode);
        PreferenceStore.putString(configEditor, context.getString(2131624020), ConfigHolder.configuration.mainActivityName);
        PreferenceStore.putString(configEditor, context.getString(2131624022), ConfigHolder.configuration.notificationIconDrawable);
        configEditor.putString(context.getString(2131624019), null);
        configEditor.putInt(context.getString(2131624017), ConfigHolder.configuration.serviceAPIRetryCount);
        configEditor.putInt(context.getString(2131624016), ConfigHolder.configuration.serviceTimeoutSec);
        configEditor.putInt(context.getString(2131624018), 0);
        configEditor.apply();

        LifecycleTracker lifecycleTracker = LifecycleTracker.INSTANCE;

        // Registered on the Application, so the tracker receives callbacks for every activity in
        // the process.
        registerActivityLifecycleCallbacks(lifecycleTracker);
        Logger.logLevel = 6;

        // Called in Application.onCreate, which finishes before any activity is created, so
        // FirebaseMessaging in IntroActivity finds the default app ready.
        FirebaseApp.initializeApp(QuatazaApplication.this);

        Log.e("====>","");
    }
}
