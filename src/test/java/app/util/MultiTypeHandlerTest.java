/*
 * Exercises MultiTypeHandler in each role it takes on, built with that role's constructor
 * arguments and driven with concrete input. The roles are a big-endian header reader over a byte
 * stream, a ContentInfo builder, a CoordinatorLayout insets listener, an analytics-to-breadcrumb
 * forwarder and a settings callback that flushes crash reports. The rest are an uncaught-exception
 * reporter, a consent string encoder, a level-based logger, a forward-only load-state holder and a
 * Retrofit callback that completes a ResponseSubject. Every test builds its own instance. The
 * crash tests share the controller helper and drain its single-thread queue before asserting,
 * because their effects are posted onto that queue.
 */
package app.util;

import static org.junit.Assert.*;

import android.content.ClipData;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.*;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import async.ResponseSubject;
import crash.*;
import insets.InsetsState;
import load.*;
import measurement.*;
import okhttp3.ResponseBody;
import result.ErrorResult;
import retrofit2.*;

/** The library roles of MultiTypeHandler, each on real input. */
@RunWith(RobolectricTestRunner.class)
public class MultiTypeHandlerTest {

    /**
     * The CrashWorker posts onto the given queue, while the settings provider runs its work inline
     * through Runnable::run, so only the worker's jobs ever need draining.
     */
    private static CrashController controller(ExecutorService queue) {
        return new CrashController(new CrashWorker(queue), new SettingsManager(new worker.SettingsProvider(Runnable::run)));
    }

    /**
     * shutdown lets tasks already queued finish but accepts no new ones, and awaitTermination
     * waits at most 5 seconds; the assertion fails the test if work is still running, so later
     * assertions see every posted job. Call it once per queue, after all work has been submitted.
     */
    private static void drain(ExecutorService queue) throws InterruptedException {
        queue.shutdown();
        assertTrue(queue.awaitTermination(5, TimeUnit.SECONDS));
    }

    @Test
    public void headerReaderReadsBigEndianSkipsAndStopsAtEnd() throws IOException {
        // Six bytes: 0x12 and 0x34 for the short, then 1, 2, 3, 4 for the skip and read checks.
        MultiTypeHandler r = new MultiTypeHandler(0, new ByteArrayInputStream(new byte[] {0x12, 0x34, 1, 2, 3, 4}));
        // The first byte is the high one: 0x12 << 8 | 0x34 = 0x1234, where a little-endian read
        // would give 0x3412.
        assertEquals(0x1234, r.readUnsignedShort());
        // A negative count skips nothing and reports 0 rather than failing.
        assertEquals(0, r.skip(-1));
        // Skips bytes 1 and 2, so the next read sees 3.
        assertEquals(2, r.skip(2));
        assertEquals(3, r.readByte());
        // Only byte 4 is left, so asking for 5 skips and reports 1: skip returns the count
        // actually skipped instead of failing at the end.
        assertEquals(1, r.skip(5));
        // Once the stream is exhausted, readByte throws EndOfStreamException rather than returning
        // a marker value.
        assertThrows(image.EndOfStreamException.class, r::readByte);
    }

    @Test
    public void contentInfoBuilderBuildsPlatformContentInfo() {
        Uri link = Uri.parse("https://m.shop.example/p");
        MultiTypeHandler b = new MultiTypeHandler(ClipData.newPlainText("l", "t"), ContentInfo.SOURCE_CLIPBOARD);
        b.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);
        b.setLinkUri(link);
        b.setExtras(Bundle.EMPTY);
        // buildContent wraps the platform ContentInfo; compat.info reaches it so every setter's
        // value can be checked on the real platform object.
        ContentInfo info = b.buildContent().compat.info;
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, info.getSource());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.getFlags());
        assertEquals(link, info.getLinkUri());
        // The test requires the very Bundle instance passed to setExtras, not an equal one.
        assertSame(Bundle.EMPTY, info.getExtras());
    }

    /**
     * Only the top system-window inset is set, so tests vary just the status-bar height.
     */
    private static InsetsState top(int top) {
        return new InsetsState(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, top, 0, 0)).build());
    }

    @Test
    public void coordinatorInsetsApplyOnlyWhenChanged() {
        CoordinatorLayout layout = new CoordinatorLayout(RuntimeEnvironment.getApplication());
        layout.addView(new View(layout.getContext()), new ViewGroup.LayoutParams(10, 10));
        layout.layout(0, 0, 100, 100);
        MultiTypeHandler h = new MultiTypeHandler(0, layout);
        InsetsState first = top(24);
        // The first insets are returned unchanged, and a 24-pixel top inset turns on the
        // status-bar background and makes the layout draw.
        assertSame(first, h.onApplyWindowInsets(layout, first));
        assertTrue(layout.mDrawStatusBarBackground);
        assertFalse(layout.willNotDraw());

        // The flag is cleared by hand so that any effect of the next call would show.
        layout.mDrawStatusBarBackground = false;
        // An equal but new InsetsState (top 24 again) counts as unchanged: mLastInsets keeps the
        // first instance and the flag stays false, so equality, not identity, gates the update.
        h.onApplyWindowInsets(layout, top(24));
        assertSame(first, layout.mLastInsets);
        assertFalse(layout.mDrawStatusBarBackground);

        // A zero top inset puts the layout back to not drawing.
        h.onApplyWindowInsets(layout, top(0));
        assertTrue(layout.willNotDraw());
    }

    @Test
    public void analyticsEventBecomesBreadcrumb() throws Exception {
        ExecutorService queue = Executors.newSingleThreadExecutor();
        EventHandler handler = new EventHandler(System.currentTimeMillis(), new CrashWorker(queue));
        // A null target means no receiver is set yet.
        MultiTypeHandler h = new MultiTypeHandler(0, (Object) null);
        Bundle params = new Bundle();
        params.putString("item", "shoes");
        // Logged before any receiver exists; the single breadcrumb counted at the end proves it is
        // dropped rather than buffered.
        h.logEvent("ignored", params);
        h.setEventReceiver(new AnalyticsReceiver(handler));
        h.logEvent("purchase", params);
        // The receiver records through the CrashWorker's queue, so it must drain before
        // breadcrumbs are read.
        drain(queue);
        assertEquals(1, handler.breadcrumbs.size());
        // Only the tail is fixed: the " $A$:" marker followed by JSON with the event name and its
        // parameters; whatever comes before it is not checked.
        assertTrue(handler.breadcrumbs.get(0).endsWith(" $A$:{\"name\":\"purchase\",\"parameters\":{\"item\":\"shoes\"}}"));
    }

    @Test
    public void settingsFlushReportsAndRunProvider() throws Exception {
        MultiTypeHandler h = new MultiTypeHandler(0, (Object) null);
        // With no target and null settings, handleSettings still returns a successful task.
        assertTrue(h.handleSettings(null).isSuccessful());

        ExecutorService queue = Executors.newSingleThreadExecutor();
        CrashController c = controller(queue);
        c.reports.add("r1");
        // The holder links the handler to controller c, so the settings callback reaches its
        // queued reports.
        h.target = new support.CrashHolder(c);
        assertTrue(h.handleSettings(new settings.AppSettings()).isSuccessful());
        drain(queue);
        // After draining, the report queued before the call has been sent, the provider's ready
        // task has completed and the reporter has been notified.
        assertEquals(List.of("r1"), c.sent);
        assertTrue(c.settingsManager.provider.ready.isSuccessful());
        assertTrue(c.reporter.notified);
    }

    @Test
    public void uncaughtExceptionIsReportedAfterSettings() {
        CrashController c = controller(Executors.newSingleThreadExecutor());
        // The provider runs first so that settings are in place when the exception arrives, which
        // the report count below depends on.
        c.settingsManager.provider.run();
        new MultiTypeHandler(0, c).handleUncaughtException(new settings.ExceptionContext(), new Thread("w1"), new IllegalStateException("boom"));
        assertEquals(1, c.reports.size());
        // The report ends with the thread's name, a colon and the exception's toString.
        assertTrue(c.reports.get(0).endsWith(" w1: java.lang.IllegalStateException: boom"));
    }

    @Test
    public void consentStringFollowsCodes() {
        MultiTypeHandler consent = new MultiTypeHandler(27);
        consent.setConsentFromCode(ConsentType.AD_STORAGE, -30);
        consent.setConsentFromCode(ConsentType.ANALYTICS_STORAGE, 0);
        consent.setConsentFromCode(ConsentType.AD_USER_DATA, -10);
        consent.setConsentFromCode(ConsentType.AD_PERSONALIZATION, 30);
        // A leading "1" is followed by one character per consent type, in the order the types are
        // set here.
        assertEquals("1tami", consent.toString());
        consent.setConsentFromCode(ConsentType.AD_USER_DATA, 5);
        consent.setConsent(ConsentType.AD_STORAGE, ConsentStatus.API);
        // Changing AD_STORAGE and AD_USER_DATA alters only the first and third of those
        // characters: "1tami" becomes "1aa-i".
        assertEquals("1aa-i", consent.toString());
    }

    @Test
    public void logByLevelPicksSinkAndPutsMessageFirst() {
        // Log output goes under the tag "M", which is how the entries are collected below.
        MultiTypeHandler h = new MultiTypeHandler(new LogHolder(new SessionHolder(new SessionLogger("M"))));
        h.logByLevel(2, "one", List.of("a"), true, false);
        h.logByLevel(3, "two", List.of("a", "b"), false, false);
        h.logByLevel(5, "four", List.of("a", "b", "c", "d"), false, true);
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("M")) logs.add(item.type + " " + item.msg);
        // Levels 2, 3 and 5 land as DEBUG, INFO and ERROR. The message comes first, then a colon
        // and the items joined by ", ". In the third call only "four" reaches the log.
        assertEquals(List.of(Log.DEBUG + " one: a", Log.INFO + " two: a, b", Log.ERROR + " four"), logs);
    }

    @Test
    public void loadStateMovesForwardOnly() {
        MultiTypeHandler h = new MultiTypeHandler(17);
        // A new holder starts at the shared INITIAL instance.
        assertSame(InitialState.INITIAL, h.getState());
        PendingState pending = new PendingState(1);
        h.updateState(pending);
        ProgressState two = new ProgressState(2), three = new ProgressState(3);
        h.updateState(two);
        h.updateState(three);
        // Progress 2 after progress 3 is ignored, so the state moves forward only.
        h.updateState(two);
        assertSame(three, h.getState());
        FinishedState done = new FinishedState(4);
        h.updateState(done);
        // Once finished, even a higher progress (9) can't replace the state.
        h.updateState(new ProgressState(9));
        assertSame(done, h.getState());

        ((flow.StateHolder) h.target).state = symbol.StateSentinels.NOT_SET;
        // With the holder's state forced to the NOT_SET sentinel, getState reports null and any
        // update throws ApiError.
        assertNull(h.getState());
        assertThrows(http.ApiError.class, () -> h.updateState(pending));
    }

    @Test
    public void awaitCompletesSubjectWithBodyOrFailure() {
        ResponseSubject ok = new ResponseSubject(), error = new ResponseSubject(), failed = new ResponseSubject();
        // A successful response completes the subject with the body itself.
        new MultiTypeHandler(0, ok).onResponse(null, Response.success("body"));
        assertEquals("body", ok.value);
        new MultiTypeHandler(0, error).onResponse(null, Response.error(404, ResponseBody.create(null, "")));
        // An HTTP error response becomes an ErrorResult wrapping Retrofit's HttpException, which
        // keeps the 404 code.
        assertEquals(404, ((HttpException) ((ErrorResult) error.value).exception).code());
        IOException cause = new IOException("offline");
        new MultiTypeHandler(0, failed).onFailure(null, cause);
        // A transport failure is wrapped as the very IOException passed in.
        assertSame(cause, ((ErrorResult) failed.value).exception);
    }
}
