/*
 * Robolectric tests for the app's push handling. A class-wide shop backend serves two test images,
 * and a push service is bound to the app's package. deliver turns key/value pairs into a
 * MESSAGING_EVENT intent, starts the service the manifest registers for it, and waits until that
 * service stops itself. Each test then reads what was posted through the shadow
 * NotificationManager (manager, only, text), or fires the posted pending intents and custom
 * broadcasts. It checks the results with broadcasts, which filters the app's sent intents by
 * action suffix, and with push.requests, which lists the reports the push service received.
 */
package io.zalvitra.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import app.service.PushSettingsHolder;

import com.dravivia.quataza.MainActivity;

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
import org.robolectric.shadows.ShadowNotificationManager;

import prefs.PreferenceStore;
import pushservice.PushService;
import shopbackend.ShopBackend;

/**
 * Pushes as the device's push service delivers them to the service the manifest registers, and
 * what taps, buttons and dismissals of the posted notifications do.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    /**
     * Base of the image URLs the pushes carry. wide.png and icon.png are registered in
     * startServers, but missing.png never is, so a push that points at it gets a failed download.
     */
    static final String IMAGES = ShopBackend.IMAGE_BASE + "/push/";
    /**
     * Tag the type=zalvitra pushes are posted under. getNotification(TAG, id) finds them only with
     * this tag and the id the service chose.
     */
    static final String TAG = "push_notification_tag";
    /**
     * Shared by every test: started once before the class and stopped after it.
     */
    static ShopBackend shop;
    static PushService push;

    @BeforeClass
    public static void startServers() throws Exception {
        shop = ShopBackend.start();
        // wide.png backs the big pictures (big_image, img_url) and icon.png the large icons
        // (l_icon, small_image).
        shop.putImage("/push/wide.png", 800, 400, 0x1565C0);
        shop.putImage("/push/icon.png", 64, 64, 0xC62828);
        // Push service for the app's package; cancelClickAndDismissal counts the PO and PD
        // requests it receives.
        push = PushService.start("demo-service-key", "com.dravivia.quataza");
    }

    @AfterClass
    public static void stopServers() {
        shop.stop();
        push.stop();
    }

    @Test
    public void plainPushPostsDecodedTextPictureAndReturnUrlTap() throws Exception {
        // title is form-encoded ("+" becomes a space, %21 becomes "!") and data is percent-encoded
        // UTF-8, so the text assertions prove both are URL-decoded. returnUrl must come back on
        // the tap intent.
        deliver("title", "a+b%21", "data", "%EC%84%B8%EC%9D%BC", "returnUrl", "https://m.shop.example/p/1",
                "big_image", IMAGES + "wide.png", "small_image", IMAGES + "icon.png");
        Notification n = only();
        // A push without type posts on quataza_aos, while the type=zalvitra pushes below use
        // default_notification_channel.
        assertEquals("quataza_aos", n.getChannelId());
        assertEquals("a b!", text(n, Notification.EXTRA_TITLE));
        assertEquals("세일", text(n, Notification.EXTRA_TEXT));
        // getSavedIntent reads the Intent the content PendingIntent wraps without sending it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://m.shop.example/p/1", tap.getStringExtra("returnUrl"));
        // A picture extra is present only if big_image was downloaded from the shop backend.
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    /** A notification part or a data map without title: the app label, and the data map's text still decoded. */
    @Test
    public void pushesWithoutTitleShowAppLabel() throws Exception {
        // gcm.notification.body is the notification-payload form of a push; the second push uses
        // the data-map form.
        deliver("gcm.notification.body", "hello");
        deliver("data", "a+b%21");
        List<String> texts = new ArrayList<>();
        // Two notifications are active and their order is not assumed, hence the contains and size
        // checks afterwards.
        for (StatusBarNotification posted : manager().getActiveNotifications()) {
            assertEquals(app().getString(R.string.app_name), text(posted.getNotification(), Notification.EXTRA_TITLE));
            texts.add(text(posted.getNotification(), Notification.EXTRA_TEXT));
        }
        assertTrue(texts.contains("hello") && texts.contains("a b!") && texts.size() == 2);
    }

    @Test
    public void sdkPushPostsWhatItsExtrasDescribe() throws Exception {
        // Worked values: s=d gives DEFAULT_SOUND, p_vs=1 gives VISIBILITY_PUBLIC, pn_bc=3 gives
        // number 3, and n=7 is the id. "Zalvitra" is capitalised here but lower-case in the other
        // tests, and both spellings post.
        deliver("type", "Zalvitra", "n", "7", "title", "T", "body", "B", "s", "d", "sub_txt", "sub",
                "l_icon", IMAGES + "icon.png", "b_title", "BT", "b_body", "BB", "img_url", IMAGES + "wide.png",
                "pa_type_tp_0", "pa_open", "pa_title_0", "Open", "ac_color", "#FF0000", "p_ct", "promo",
                "p_vs", "1", "pn_bc", "3");
        Notification n = only();
        // The id comes from n, and the tag is always TAG for these pushes.
        assertNotNull(manager().getNotification(TAG, 7));
        assertEquals("default_notification_channel", n.getChannelId());
        NotificationChannel channel = notificationManager().getNotificationChannel(n.getChannelId());
        assertEquals("General", channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
        assertEquals("T", text(n, Notification.EXTRA_TITLE));
        assertEquals("B", text(n, Notification.EXTRA_TEXT));
        assertEquals("T", n.tickerText.toString());
        assertEquals(com.dravivia.quataza.R.drawable.ic_noti, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        assertEquals(Notification.DEFAULT_SOUND, n.defaults);
        assertEquals("sub", text(n, Notification.EXTRA_SUB_TEXT));
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("BT", text(n, Notification.EXTRA_TITLE_BIG));
        // When the picture loads, b_body becomes the summary text;
        // pictureThatFailsFallsBackToBigText shows that it becomes the big text instead when the
        // picture fails.
        assertEquals("BB", text(n, Notification.EXTRA_SUMMARY_TEXT));
        // Only slot 0 of the pa_ extras is filled, so exactly one action is built.
        assertEquals(1, n.actions.length);
        assertEquals("Open", n.actions[0].title.toString());
        assertEquals(Color.RED, n.color);
        assertEquals("promo", n.category);
        assertEquals(Notification.VISIBILITY_PUBLIC, n.visibility);
        assertEquals(3, n.number);
        // The content PendingIntent may wrap several intents; the first one must open
        // MainActivity.
        Intent open = shadowOf(n.contentIntent).getSavedIntents()[0];
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void malformedAccentColorStillPosts() throws Exception {
        // "#12" is too short to parse as a color, yet the notification still posts under id 4.
        deliver("type", "zalvitra", "n", "4", "title", "A", "ac_color", "#12");
        assertNotNull(manager().getNotification(TAG, 4));
    }

    @Test
    public void deletedMessagesPostNothing() throws Exception {
        // message_type=deleted_messages suppresses posting even though a title is present.
        deliver("type", "zalvitra", "message_type", "deleted_messages", "title", "T");
        assertEquals(0, manager().size());
    }

    /** "n" as given, else the hash of title + body, an unparsable "n" -1; follow-ups carry that id. */
    @Test
    public void idRulesAndTheIdFollowUpsCarry() throws Exception {
        // "x" does not parse as n, so the id is -1. The next push has no n, so its id is ("A" +
        // "B").hashCode().
        deliver("type", "zalvitra", "n", "x", "title", "A");
        deliver("type", "zalvitra", "title", "A", "body", "B");
        assertEquals(2, manager().size());
        for (int id : new int[] {-1, "AB".hashCode()}) {
            Notification n = manager().getNotification(TAG, id);
            // getIntExtra defaults to 0 here, so a delete intent without nid fails the check for
            // either id.
            assertEquals(id, shadowOf(n.deleteIntent).getSavedIntent().getIntExtra("nid", 0));
        }
    }

    /** A requested channel that exists is used; else the default one, rebuilt at importance 3 or more. */
    @Test
    public void channelRules() throws Exception {
        // Pre-creating "sale" makes pn_cid=sale match an existing channel; "none" matches nothing
        // and falls back.
        notificationManager().createNotificationChannel(new NotificationChannel("sale", "Sale", NotificationManager.IMPORTANCE_HIGH));
        // The saved name Shop is used, but the saved IMPORTANCE_LOW (2) is raised to
        // IMPORTANCE_DEFAULT (3) when the default channel is rebuilt.
        app().getSharedPreferences(PreferenceStore.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(app().getString(R.string.channel_name_key), "Shop")
                .putInt(app().getString(R.string.channel_importance_key), NotificationManager.IMPORTANCE_LOW).commit();
        deliver("type", "zalvitra", "n", "1", "title", "A", "pn_cid", "sale");
        deliver("type", "zalvitra", "n", "2", "title", "B", "pn_cid", "none");
        assertEquals("sale", manager().getNotification(TAG, 1).getChannelId());
        NotificationChannel channel = notificationManager().getNotificationChannel(manager().getNotification(TAG, 2).getChannelId());
        assertEquals("default_notification_channel", channel.getId());
        assertEquals("Shop", channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
    }

    @Test
    public void pictureThatFailsFallsBackToBigText() throws Exception {
        // missing.png is not served, so the picture download fails.
        deliver("type", "zalvitra", "title", "A", "b_title", "BT", "b_body", "BB", "img_url", IMAGES + "missing.png");
        Notification n = only();
        // The failed picture switches the template to BigTextStyle, and b_body moves from the
        // summary into the big text.
        assertEquals(Notification.BigTextStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("BB", text(n, Notification.EXTRA_BIG_TEXT));
        assertEquals("BT", text(n, Notification.EXTRA_TITLE_BIG));
    }

    /** pa_uri and pa_open dismiss and tell the app it was opened (a link only for pa_uri); pa_none only dismisses. */
    @Test
    public void actionButtons() throws Exception {
        String link = "https://m.shop.example/sale";
        String[] extras = {"type", "zalvitra", "n", "9", "title", "A",
                "pa_type_tp_0", "pa_uri", "pa_title_0", "Go", "pa_uri_0", link,
                "pa_type_tp_1", "pa_open", "pa_title_1", "Open", "pa_uri_1", link,
                "pa_type_tp_2", "pa_none", "pa_title_2", "Later"};
        // Each button press dismisses id 9, so the push is delivered again before the next slot is
        // tried.
        for (int i = 0; i < 3; i++) {
            deliver(extras);
            manager().getNotification(TAG, 9).actions[i].actionIntent.send();
            // Runs the receiver that handles the action intent before the dismissal is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(manager().getNotification(TAG, 9));
        }
        List<Intent> opened = broadcasts(".intent.PUSH_NOTIFICATION_OPENED");
        // Only pa_uri and pa_open report an opening; pa_none sends nothing.
        assertEquals(2, opened.size());
        assertEquals(link, opened.get(0).getStringExtra("deep_link"));
        // pa_uri_1 is set for the pa_open button too, yet no deep_link is sent, so pa_open ignores
        // the uri.
        assertFalse(opened.get(1).hasExtra("deep_link"));
    }

    /** Cancel removes the notification; a body tap and a dismissal are logged (PO, PD) and told to the app. */
    @Test
    public void cancelClickAndDismissal() throws Exception {
        // cid, sid and mid ride along on the notification and come back on the app broadcasts, as
        // the cid check on the dismissal shows.
        String[] extras = {"type", "zalvitra", "n", "5", "title", "A", "cid", "c1", "sid", "s1", "mid", "m1"};
        deliver(extras);
        // An explicit cancel removes id 5, and the final counts show it logs neither PO nor PD.
        broadcast(new Intent("io.zalvitra.action.CANCEL_NOTIFICATION").putExtra("nid", 5));
        assertNull(manager().getNotification(TAG, 5));

        deliver(extras);
        // A body tap comes back as PUSH_CLICKED (API 30 and below) with the extras the notification carries.
        Intent carried = shadowOf(manager().getNotification(TAG, 5).deleteIntent).getSavedIntent();
        // The delete intent's extras carry nid and the ids, so they stand in for what a body tap
        // sends.
        broadcast(new Intent("io.zalvitra.action.PUSH_CLICKED").putExtras(carried));
        assertNull(manager().getNotification(TAG, 5));
        assertEquals(1, broadcasts(".intent.PUSH_NOTIFICATION_OPENED").size());

        deliver(extras);
        // Sending the delete intent stands in for the user swiping the notification away.
        manager().getNotification(TAG, 5).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c1", broadcasts(".intent.PUSH_NOTIFICATION_DELETED").get(0).getStringExtra("cid"));

        // Waits, for at most 60 s, until PushSettingsHolder's executor runs an empty task before
        // the report counts are read; a timeout fails the test.
        PushSettingsHolder.instance.executor.submit(() -> { }).get(60, TimeUnit.SECONDS);
        // One PO from the body tap and one PD from the dismissal.
        assertEquals(1, push.requests("PO").size());
        assertEquals(1, push.requests("PD").size());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static NotificationManager notificationManager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static ShadowNotificationManager manager() {
        return shadowOf(notificationManager());
    }

    /**
     * Fails unless exactly one notification is active, then returns it.
     */
    static Notification only() {
        StatusBarNotification[] posted = manager().getActiveNotifications();
        assertEquals(1, posted.length);
        return posted[0].getNotification();
    }

    static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into "null", so the assertion fails on the value
        // rather than throwing a NullPointerException.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    /** The broadcasts the app was sent with its package name + suffix as the action. */
    static List<Intent> broadcasts(String suffix) {
        List<Intent> found = new ArrayList<>();
        // Robolectric records every broadcast the app sent, in order, so index 0 is the earliest
        // match.
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if ((app().getPackageName() + suffix).equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    /** Sends intent to the receivers the manifest registers for its action. */
    static void broadcast(Intent intent) {
        // setPackage limits delivery to the app's own receivers; idling the main looper then runs
        // them before the caller checks results.
        app().sendBroadcast(intent.setPackage(app().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Delivers a push as the device's push service does, to the service the manifest registers for it. */
    public static void deliver(String... extras) throws Exception {
        // The action the Firebase messaging service is registered for; setPackage keeps resolution
        // inside the app.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName());
        // Pairs are read as key, value; an odd count throws on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // Finds the service the manifest registers; if none is registered, info is null and the
        // next line throws.
        ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
        Service service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent)
                .create().startCommand(0, 1).get();
        // Polls at most 400 × 50 ms = 20 s. The service stopping itself is taken as the end of its
        // work.
        for (int i = 0; i < 400 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Runs the work the service posted to the main thread, so the notifications are up before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
