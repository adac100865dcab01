/*
 * Runs MultiTaskRunnable with a kind number and a single target, once per kind against a real
 * library object under Robolectric, and asserts the effect. The kinds covered are dispatching
 * pending work, recreating an activity, writing marked metadata keys, starting a
 * constraint-tracking worker, loading emoji font metadata, saving queued log entries and releasing
 * a pending intent request. Helpers prepare the inputs: track sets the WorkRuntime singleton's
 * stored spec and constraint state before starting a worker, font assembles a small font byte
 * array, and loadFont feeds it to the emoji loader through a file. The Delegate worker finishes at
 * once with "done", so the worker tests can tell a delegated result from a retry or failure.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import androidx.emoji2.text.FontRequestMetadataLoader;
import androidx.emoji2.text.MetadataRepoLoaderCallback;
import androidx.work.Data;
import androidx.work.WorkerParameters;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import dispatch.Dispatcher;
import executors.SerialExecutor;
import fonthelper.FontProviderHelper;
import futures.ResultFuture;
import futures.SettableResult;
import messaging.PendingIntentRequest;
import metadata.MetadataStore;
import metadata.SerializableKeys;
import report.MetadataWriter;
import storage.EventLogger;
import work.DelegateWorker;
import work.FailureResult;
import work.RetryResult;
import work.WorkerCreator;
import workdata.WorkSpecRecord;
import workruntime.WorkRuntime;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The library kinds of MultiTaskRunnable, each on real input. */
@RunWith(RobolectricTestRunner.class)
public class MultiTaskRunnableTest {
    /**
     * The Robolectric application, used for its files directory, shared preferences and the work
     * runtime.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The constraint-tracking worker creates this class from the class name in its input data. Its
     * startWork returns a future that is already complete, holding "done".
     */
    public static final class Delegate extends DelegateWorker {
        public Delegate(Context context, WorkerParameters params) {
            super(context, params);
        }

        @Override
        public ResultFuture startWork() {
            SettableResult result = new SettableResult();
            result.set("done");
            return result;
        }
    }

    @Test
    public void dispatcherRunsPendingWorkOnceInOrder() {
        List<Integer> ran = new ArrayList<>();
        // The serial executor over Runnable::run runs each task inline, so the order can be
        // checked without waiting.
        Dispatcher dispatcher = new Dispatcher(new SerialExecutor(Runnable::run));
        dispatcher.pending.add(() -> ran.add(1));
        dispatcher.pending.add(() -> ran.add(2));
        MultiTaskRunnable task = new MultiTaskRunnable(1, dispatcher);
        // The second run adds nothing, which shows the first run drained pending: each item runs
        // once, in insertion order.
        task.run();
        task.run();
        assertEquals(Arrays.asList(1, 2), ran);
    }

    @Test
    public void recreateRelaunchesActivityUnlessFinishing() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity first = controller.get();
        new MultiTaskRunnable(2, first).run();
        // Recreation is posted to the main looper, which must be idled before the controller holds
        // the new instance.
        shadowOf(Looper.getMainLooper()).idle();
        Activity second = controller.get();
        assertNotSame(first, second);
        // A finishing activity is left alone: kind 2 does not recreate it, and the controller
        // keeps the same instance.
        second.finish();
        new MultiTaskRunnable(2, second).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(second, controller.get());
    }

    @Test
    public void markedKeysAreWrittenOnce() throws Exception {
        SerializableKeys keys = new SerializableKeys(new MetadataWriter("s1", new MetadataStore(context.getFilesDir())), false);
        keys.keysReference.getReference().keys.put("user", "u1");
        // Setting the same map again with the mark true flags the keys as changed; kind 4 writes
        // only while the mark is set.
        keys.keysReference.set(keys.keysReference.getReference(), true);
        MultiTaskRunnable task = new MultiTaskRunnable(4, keys);
        task.run();
        File written = new File(context.getFilesDir(), "s1/keys");
        // The map is written as JSON to the keys file in the directory named after the writer's
        // session, s1 here.
        assertEquals("{\"user\":\"u1\"}", new String(Files.readAllBytes(written.toPath()), "UTF-8"));
        // The mark is cleared after writing. That is why the second run, after the file is
        // deleted, writes nothing.
        assertFalse(keys.keysReference.isMarked());
        assertTrue(written.delete());
        task.run();
        assertFalse(written.exists());
    }

    /**
     * Returns what the worker's future completes with: the delegate's value, a RetryResult or a
     * FailureResult. stored decides whether a work spec requiring the charging constraint exists
     * for the id, and charging sets that constraint's tracked state.
     */
    private Object track(String className, boolean stored, boolean charging) throws Exception {
        UUID id = UUID.randomUUID();
        WorkRuntime runtime = WorkRuntime.getInstance(context);
        if (stored) {
            runtime.database.workSpecStore().specs.put(id.toString(), new WorkSpecRecord(id.toString(), "charging"));
        }
        runtime.trackers.states.put("charging", charging);
        Data input = new Data(Collections.singletonMap(
                "androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME", className));
        ConstraintTrackingWorker worker = new ConstraintTrackingWorker(context,
                new WorkerParameters(id, input, Runnable::run, new WorkerCreator()));
        // Kind 5 starts the worker. The test expects the future to be complete by the time run
        // returns.
        new MultiTaskRunnable(5, worker).run();
        return worker.future.get();
    }

    @Test
    public void constraintTrackingWorkerDelegatesRetriesOrFails() throws Exception {
        String delegate = Delegate.class.getName();
        // The cases in order: constraint met gives the delegate's "done", and constraint unmet
        // gives a retry. An empty class name, a missing work spec and a class name that cannot be
        // loaded each give a failure.
        assertEquals("done", track(delegate, true, true));
        assertTrue(track(delegate, true, false) instanceof RetryResult);
        assertTrue(track("", true, true) instanceof FailureResult);
        assertTrue(track(delegate, false, true) instanceof FailureResult);
        assertTrue(track("no.such.Worker", true, true) instanceof FailureResult);
    }

    /** A font whose one table, tag, has one data map: Emji = "EMJ!". */
    private static byte[] font(String tag) {
        // Only the table tag differs between calls. The tests pass four-character tags, so every
        // buffer has the same length and offsets.
        ByteBuffer font = ByteBuffer.allocate(60).putInt(0x00010000).putInt(0x10000).putInt(0);
        font.put(tag.getBytes()).putInt(0).putInt(28).putInt(32).putInt(1).putInt(0).putInt(28).putInt(1);
        return font.put("Emji".getBytes()).putInt(28).putInt(4).put("EMJ!".getBytes()).array();
    }

    private MetadataRepoLoaderCallback loadFont(byte[] bytes) throws Exception {
        // nanoTime gives each load its own file. With null bytes the file is never created, and
        // the loader reports that as a failed font fetch.
        File file = new File(context.getFilesDir(), "emoji" + System.nanoTime());
        if (bytes != null) {
            Files.write(file.toPath(), bytes);
        }
        MetadataRepoLoaderCallback callback = new MetadataRepoLoaderCallback();
        FontRequestMetadataLoader loader = new FontRequestMetadataLoader(context, Uri.fromFile(file), new FontProviderHelper(), callback);
        // Kind 9 loads synchronously and then clears the loader's callback, whether the load
        // succeeded or failed.
        new MultiTaskRunnable(9, loader).run();
        assertNull(loader.callback);
        return callback;
    }

    @Test
    public void emojiFontLoadGivesMetadataOrError() throws Exception {
        // Only a table tagged "meta" yields metadata; the same bytes under "name" give a read
        // error.
        assertEquals(ByteBuffer.wrap("EMJ!".getBytes()), loadFont(font("meta")).repository.metadata);
        assertEquals("Cannot read metadata.", loadFont(font("name")).error.getMessage());
        assertEquals("fetchFonts result is not OK. (1)", loadFont(null).error.getMessage());
    }

    @Test
    public void queuedEntriesArePersistedWithSeparators() {
        SharedPreferences prefs = context.getSharedPreferences("queue", Context.MODE_PRIVATE);
        EventLogger logger = new EventLogger(prefs, "k", ",");
        // An empty queue still writes the key, as an empty string rather than leaving it absent.
        new MultiTaskRunnable(10, logger).run();
        assertEquals("", prefs.getString("k", null));
        logger.entries.add("a");
        logger.entries.add("b");
        new MultiTaskRunnable(10, logger).run();
        // Every entry is followed by the separator, the last one included, which gives the
        // trailing comma.
        assertEquals("a,b,", prefs.getString("k", null));
    }

    @Test
    public void slowIntentRequestIsReleased() {
        PendingIntentRequest request = new PendingIntentRequest(new android.content.Intent("act"));
        // Kind 11 completes the request's task successfully with a null result instead of leaving
        // it pending.
        new MultiTaskRunnable(11, request).run();
        assertTrue(request.completion.task.isSuccessful());
        assertNull(request.completion.task.getResult());
    }
}
