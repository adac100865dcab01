/*
 * Checks the push SDK against a push service that expects a different service key: the app's
 * authentication request is refused and nothing else is logged. An app started again without the
 * service key metadata sends no requests at all. The class reuses PushSdkTest's static push field
 * and helpers, so start must replace that field before any helper reads it.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pushservice.PushService;

/** The push service refuses the app's service key, or the app has none: nothing is logged. */
@RunWith(RobolectricTestRunner.class)
public class PushAuthFailureTest {

    @BeforeClass
    public static void start() throws Exception {
        PushSdkTest.push = PushService.start("another-service-key", "com.dravivia.quataza");
    }

    @AfterClass
    public static void stop() {
        PushSdkTest.push.stop();
    }

    @Test
    public void refusedKeyStopsEveryLog() throws Exception {
        PushSdkTest.start(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t"));
        assertEquals("[auth]", PushSdkTest.kinds(PushSdkTest.sent(null)));
        // The service did not accept the authentication, and the SDK did not mark itself
        // authenticated.
        assertFalse(PushSdkTest.sent(null).get(0).accepted || PushSettings.authenticated);
    }

    @Test
    public void noKeySendsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The count is taken first, so the assertion looks only at requests from the restart
        // without the key.
        int before = PushSdkTest.sent(null).size();
        // the app as built without the SDK's service key meta-data, started again
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("io.zalvitra.message.SERVICE_KEY");
        app.onCreate();
        assertEquals(before, PushSdkTest.sent(null).size());
    }
}
