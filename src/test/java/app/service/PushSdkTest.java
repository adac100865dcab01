/*
 * Drives the app's push SDK end to end under Robolectric and then reads back the requests the push
 * service recorded. The flows covered are app start, token refresh, notification delivery,
 * dismissal and taps, activity resume, and tasks queued on the SDK's executor. One push service
 * runs for the whole class, from start to stop, so requests pile up across tests; sent first waits
 * on the executor, then keeps only this install's device id and an optional kind prefix. The other
 * helpers act like the device: start runs the messaging service with an intent until it stops
 * itself, receive delivers a push and returns its delete intent, tap broadcasts an intent and
 * idles the main looper, and settle drains main-thread callbacks.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dravivia.quataza.IntroActivity;
import com.dravivia.quataza.R;
import com.dravivia.quataza.WebViewPopUpActivity;
import com.dravivia.quataza.fcm.QuatazaFirebaseMessagingService;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import prefs.PreferenceStore;
import pushservice.PushService;

/** The push SDK's jobs as the app runs them, against the stand-in push service. */
@RunWith(RobolectricTestRunner.class)
public class PushSdkTest {
    /**
     * Package-visible so PushAuthFailureTest can start its own service into it; sent reads from
     * whichever service it holds.
     */
    static PushService push;

    @BeforeClass
    public static void start() throws Exception {
        push = PushService.start("demo-service-key", "com.dravivia.quataza");
    }

    @AfterClass
    public static void stop() {
        push.stop();
    }

    @Test
    public void appStartAuthenticatesThenLogsAppInfoAndLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's application start has already run the SDK, so the first auth and app-info
        // requests exist before the test does anything.
        List<PushService.Request> sent = sent(null);
        assertEquals("[auth, etc]", kinds(sent));
        assertTrue(sent.get(0).accepted && PushSettings.authenticated);
        assertEquals("1.0.47", data(sent.get(1)).get("sdkVersion").getAsString());
        PreferenceStore store = PushSettingsHolder.instance.preferences;
        // Start-up also stores defaults: an empty JSON id list, a retry count of 30, and the
        // notification icon as its resource name.
        assertEquals("[]", store.getString(PreferenceStore.KEY_MESSAGE_IDS, null));
        assertEquals(30, store.prefs.getInt(app.getString(io.zalvitra.message.R.string.config_service_retry_count), 0));
        assertEquals(app.getResources().getResourceName(R.drawable.ic_noti),
                store.getString(app.getString(io.zalvitra.message.R.string.notification_small_icon_key), null));

        // the next start, once the user has allowed location and a customer record is stored
        storeCustomer();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5);
        here.setLongitude(127.0);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The second onCreate repeats auth and app info. With permissions granted, a simulated
        // location and a stored customer record, a location log follows, carrying the simulated
        // latitude.
        app.onCreate();
        sent = sent(null);
        assertEquals("[auth, etc, auth, etc, LC]", kinds(sent));
        assertEquals(37.5, data(sent.get(4)).get("latitude").getAsDouble(), 0);
    }

    @Test
    public void introTokenReachesPushTokenLogAndRefreshIsStored() throws Exception {
        Robolectric.buildActivity(IntroActivity.class).setup();
        // Lets the intro screen's background calls finish first, so its push-token log is counted
        // here and not left for a later test.
        settle();
        start(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "refreshed"));
        List<PushService.Request> tokens = sent("push-token");
        assertEquals(1, tokens.size());
        // The one push-token log carries the token the intro screen obtained, not the refreshed
        // one. The refresh only shows up in the stored preference.
        assertNotEquals("refreshed", data(tokens.get(0)).get("pushToken").getAsString());
        assertEquals("refreshed", prefs.Prefs.getString(RuntimeEnvironment.getApplication(), "MyFirebaseInstanceIDService", null));
    }

    @Test
    public void dismissedAndClickedPushesAreLogged() throws Exception {
        storeCustomer();
        // The delete intent is broadcast as a dismissal, then the same intent with the click
        // action as a tap, giving one PD log and one PO log.
        Intent dismissed = receive("5", "c1");
        tap(dismissed);
        tap(new Intent(dismissed).setAction("io.zalvitra.action.PUSH_CLICKED"));
        List<PushService.Request> logs = sent("PD");
        logs.addAll(sent("PO"));
        assertEquals(2, logs.size());
        for (PushService.Request log : logs) {
            // Both immediate logs set flag true and list only the one campaign, with its send and
            // message ids built from n.
            assertTrue(log.json.get("flag").getAsBoolean());
            assertEquals("[{\"campaignId\":\"c1\",\"sendId\":\"s5\",\"messageId\":\"m5\"}]", log.json.get("campaigns").toString());
        }
    }

    @Test
    public void nextResumeSendsOpenedCampaignsOnce() throws Exception {
        storeCustomer();
        // Three pushes are delivered, and only the third, for campaign c1, is tapped.
        receive("1", "c1");
        receive("2", "c2");
        tap(new Intent(receive("3", "c1")).setAction("io.zalvitra.action.PUSH_CLICKED"));
        // Waits for the tap's queued requests before the screen opens; the list it returns is not
        // used.
        sent(null);
        ActivityController<WebViewPopUpActivity> screen = Robolectric.buildActivity(WebViewPopUpActivity.class).setup();
        // Waits again so the first resume's work is done before the pause and resume.
        sent(null);
        screen.pause().resume();
        List<PushService.Request> opened = sent("PO");
        // Two PO logs: the tap's and one from the resumes. It appears once although the screen
        // resumed twice, has flag false, and lists pushes 1 and 3, which share campaign c1, but
        // not push 2 for c2.
        assertEquals(2, opened.size());
        assertFalse(opened.get(1).json.get("flag").getAsBoolean());
        assertEquals("[{\"campaignId\":\"c1\",\"sendId\":\"s1\",\"messageId\":\"m1\"},{\"campaignId\":\"c1\",\"sendId\":\"s3\",\"messageId\":\"m3\"}]",
                opened.get(1).json.get("campaigns").toString());
    }

    // Rules the jobs rest on, run on the SDK's executor as its callers queue them.

    @Test
    public void loginStoresMemberAndNewMemberGetsNewSession() throws Exception {
        PushSettings sdk = PushSettingsHolder.instance;
        sdk.executor.execute(new ServiceSettingTask(sdk, "member-1", 2));
        sdk.executor.execute(new ServiceSettingTask(sdk, "member-1", 2));
        sdk.executor.execute(new ServiceSettingTask(sdk, "member-2", 2));
        sdk.executor.execute(new ServiceSettingTask(sdk, "", 2));
        sdk.executor.execute(new AgreedPushTask(sdk, false, 2));
        // Four member tasks produce only three login logs. The consent log afterwards names
        // member-2, so the task with an empty member did not replace the stored member.
        List<PushService.Request> logins = sent("login");
        assertEquals(3, logins.size());
        assertFalse(logins.get(0).json.has("sessionId") || logins.get(1).json.has("sessionId"));
        String session = logins.get(2).json.get("sessionId").getAsString();
        assertNotEquals(sdk.getDeviceId(), session);
        JsonObject consent = sent("AP").get(0).json;
        assertEquals("member-2", consent.get("memberId").getAsString());
        assertEquals(sdk.getDeviceId(), consent.get("sessionId").getAsString());
        assertFalse(consent.get("flag").getAsBoolean());
    }

    @Test
    public void webViewLogNeedsBothValuesAndKeepsUrls() throws Exception {
        PushSettings sdk = PushSettingsHolder.instance;
        // The cookie-like string carries a first value and a URL-encoded list, both under names
        // prefixed with the service key. No web-view log goes out, but the list is decoded, split
        // on the comma and stored as a JSON array.
        sdk.executor.execute(new ServiceSettingTask(sdk, "demo-service-key_wv_first=F1; demo-service-key_wv_urls=https%3A%2F%2Fa.example%2Cb", 0));
        assertTrue(sent("web-view").isEmpty());
        assertEquals("[\"https://a.example\",\"b\"]", sdk.preferences.getString(PreferenceStore.KEY_URLS, null));
    }

    @Test
    public void pushLogNeedsAllThreeIdsAndACampaign() throws Exception {
        PushSettings sdk = PushSettingsHolder.instance;
        // The first intent has no mid, the second has a blank campaign id, and the third names
        // campaign c9. Together they yield a single P-prefixed log, a PO, and the stored push
        // response stays empty.
        sdk.executor.execute(new PushLogRunnable(sdk, new Intent().putExtra("cid", "c1").putExtra("sid", "s1"), 0));
        sdk.executor.execute(new PushLogRunnable(sdk, new Intent().putExtra("cid", " ").putExtra("sid", "s1").putExtra("mid", "m1"), 1));
        sdk.executor.execute(new PushLogRunnable(sdk, new Intent().putExtra("cid", "c9").putExtra("sid", "s1").putExtra("mid", "m1"), 1));
        assertEquals("[PO]", kinds(sent("P")));
        assertEquals("", sdk.preferences.getString(PreferenceStore.KEY_PUSH_RESPONSE, null));
    }

    /** A customer record stored, as after setup: the logs still go out. */
    static void storeCustomer() {
        // commit writes synchronously, so the record is visible to SDK work queued right after it.
        PushSettingsHolder.instance.preferences.prefs.edit().putString(PreferenceStore.KEY_CUSTOMER, "{}").commit();
    }

    /** Delivers an SDK push for campaign cid as the device's push service does; returns its delete intent. */
    static Intent receive(String n, String cid) throws Exception {
        // n becomes the notification id and the suffix of the send and message ids, so a test can
        // tell pushes apart in the logged campaigns.
        start(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", "zalvitra").putExtra("n", n)
                .putExtra("title", "T").putExtra("body", "B").putExtra("cid", cid).putExtra("sid", "s" + n).putExtra("mid", "m" + n));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by its tag and by n parsed as an integer, so n must be a
        // numeric string.
        return shadowOf(shadowOf(manager).getNotification("push_notification_tag", Integer.parseInt(n)).deleteIntent).getSavedIntent();
    }

    /** Broadcasts a notification's intent back to the app, as a dismissal or (API 30 and below) a tap does. */
    static void tap(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling runs the broadcast's receivers before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen's background calls answer on the main thread, so none is left for a later test. */
    static void settle() throws InterruptedException {
        // Twenty rounds of 100 ms give background work about two seconds to post its answers, and
        // each round runs whatever has reached the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the app's messaging service with an intent, as the device's push service does, and waits for it. */
    static void start(Intent intent) throws Exception {
        ServiceController<QuatazaFirebaseMessagingService> service =
                Robolectric.buildService(QuatazaFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // Polls up to 100 times at 50 ms, about five seconds, and returns even if the service
        // never stops itself.
        for (int i = 0; i < 100 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
    }

    /** Waits for the SDK's queued requests; then what the push service got from this install, of one kind (prefix) or all. */
    static List<PushService.Request> sent(String kind) throws Exception {
        // Waiting on an empty task submitted last lets the requests queued before it finish before
        // the list is read; get throws after 60 seconds.
        PushSettingsHolder.instance.executor.submit(() -> { }).get(60, TimeUnit.SECONDS);
        String device = PushSettingsHolder.instance.getDeviceId();
        List<PushService.Request> mine = new ArrayList<>();
        for (PushService.Request request : push.requests) {
            // Requests without a JSON body or a deviceId are skipped. Only the current install's
            // device id is kept, because one service collects the requests of every test.
            if ((kind == null || request.kind.startsWith(kind)) && request.json != null && request.json.has("deviceId")
                    && device.equals(request.json.get("deviceId").getAsString())) {
                mine.add(request);
            }
        }
        return mine;
    }

    static JsonObject data(PushService.Request request) {
        return request.json.getAsJsonObject("data");
    }

    static String kinds(List<PushService.Request> requests) {
        List<String> kinds = new ArrayList<>();
        for (PushService.Request request : requests) {
            kinds.add(request.kind);
        }
        // List.toString gives the "[auth, etc]" form that the assertions compare against.
        return kinds.toString();
    }
}
