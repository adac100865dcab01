/*
 * Posts either the device location (kind 0) or a description of the app and device (any other
 * kind) to the server. Both branches use PushSettings' static context and authenticated flag,
 * together with its preferences, config and sender. The location branch blocks on a LocationThread
 * that fills a one-element array, then sends latitude and longitude to the location endpoint. The
 * other branch gathers the app label, version name and Build fields into a LogData and posts it to
 * the ETC endpoint. Any Exception is caught and logged.
 */
package app.service;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.core.Endpoints;
import app.core.LocationThread;
import logging.Logger;
import app.model.LogData;
import app.model.LogRequest;
import prefs.PreferenceStore;
import app.util.LogUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

public final class CustomerInfoTask implements Runnable{
    public final int kind;
    public final PushSettings service;
    public CustomerInfoTask(PushSettings service,int kind){this.kind=kind;this.service=service;}

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PushSettings settings = this.service;
                String tag = PushSettings.TAG;
                try {
                    LocationManager locationManager = (LocationManager) PushSettings.context.getSystemService("location");
                    // A one-element array lets LocationThread hand its result back; the slot stays
                    // null unless the thread stores a location there.
                    Location[] locations = {null};
                    // Both fine and coarse location must be granted (0 is
                    // PackageManager.PERMISSION_GRANTED); if either is missing, no thread starts
                    // and nothing is sent.
                    if (ContextCompat.checkSelfPermission(PushSettings.context, "android.permission.ACCESS_FINE_LOCATION") == 0 && ContextCompat.checkSelfPermission(PushSettings.context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        LocationThread locationThread = new LocationThread(locations, locationManager, 1);
                        locationThread.start();
                        // join() makes the running thread wait until the lookup finishes; an
                        // interrupt throws InterruptedException, which the catch below logs.
                        locationThread.join();
                    }
                    Location location = locations[0];
                    // Without a location the branch ends silently, before authentication is even
                    // checked.
                    if (location != null) {
                        if (PushSettings.authenticated) {
                            String sessionId = settings.preferences.getString(PreferenceStore.KEY_DEVICE_ID, null);
                            String memberId = settings.parseMemberId(settings.preferences.getString(PreferenceStore.KEY_PUSH_TOKEN, null));
                            if (LogUtils.isBlank(sessionId)) {
                                sessionId = settings.getDeviceId();
                            }
                            // Only the latitude and longitude slots of LogData are filled, boxed
                            // as Double; a null or empty member id is sent as null.
                            LogRequest request = new LogRequest(settings.config.getServiceKey(), null, "MA", settings.getDeviceId(), sessionId, null, null, "LC", (memberId == null || memberId.isEmpty()) ? null : memberId, new LogData(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()), null));
                            JSONObject body = new JSONObject(new Gson().toJson(request));
                            // Location requests use locationApiUrl, a base URL separate from the
                            // apiUrl used by the other branch.
                            settings.sender.send(PushSettings.locationApiUrl + Endpoints.LOCATION, body);
                        } else {
                            Logger.warn(tag, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                        }
                    }
                } catch (Exception e) {
                    Logger.error(tag, "Error logging setCustomerLocation", e);
                }
            }
            break;
            default: {
                PushSettings settings = this.service;
                String tag = PushSettings.TAG;
                try {
                    if (PushSettings.authenticated) {
                        String sessionId = settings.preferences.getString(PreferenceStore.KEY_DEVICE_ID, null);
                        if (LogUtils.isBlank(sessionId)) {
                            sessionId = settings.getDeviceId();
                        }
                        ApplicationInfo applicationInfo = PushSettings.context.getApplicationInfo();
                        int labelRes = applicationInfo.labelRes;
                        // Example: a labelRes of 0 means there is no string resource, so the
                        // non-localized label is used, or "" when that label is empty too.
                        String appName = labelRes > 0 ? PushSettings.context.getString(labelRes) : (TextUtils.isEmpty(applicationInfo.nonLocalizedLabel) ? "" : applicationInfo.nonLocalizedLabel.toString());
                        String versionName = "";
                        try {
                            // The lookup uses the app's own package name with no flags.
                            versionName = PushSettings.context.getPackageManager().getPackageInfo(PushSettings.context.getPackageName(), 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            // the version stays empty
                        }
                        // The LogData carries the app name, version name, incremental build,
                        // release, model, the secure android_id setting, SDK_INT and a fixed
                        // string literal.
                        LogRequest request = new LogRequest(settings.config.getServiceKey(), "MA", null, settings.getDeviceId(), sessionId, null, null, null, null, new LogData(null, null, null, appName, versionName, Build.VERSION.INCREMENTAL, Build.VERSION.RELEASE, Build.MODEL, Settings.Secure.getString(PushSettings.context.getContentResolver(), "android_id"), Build.VERSION.SDK_INT, "1.0.47", null, null, null, null, null, null, null));
                        JSONObject body = new JSONObject(new Gson().toJson(request));
                        // Posted to the ETC path of apiUrl.
                        settings.sender.send(PushSettings.apiUrl + Endpoints.ETC, body);
                    } else {
                        Logger.warn(tag, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                    }
                } catch (Exception e) {
                    Logger.error(tag, "Error method setETC() logging", e);
                }
            }
        }
    }
}
