/*
 * Exercises CallbackRunnable by building it from a target object, a kind number and an argument,
 * running it once on the test thread, and then checking what changed on the target or the
 * argument. Each test pairs a kind with the library object it acts on: flag stores, late and
 * deferred providers, thread configuration, callable and supplier completion, cancellation
 * forwarding, state listeners, report uploads, constraint-tracking workers and a serial runner.
 * Where a test runs the same target twice, the target carries the state between runs, because
 * every run uses a new CallbackRunnable.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.os.StrictMode;

import androidx.work.Data;
import androidx.work.WorkerParameters;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import completion.CompletionSource;
import components.DeferredSet;
import components.LateProvider;
import eventpriority.EventPriority;
import futures.SettableResult;
import inject.ValueProvider;
import listeners.StateListener;
import messaging.ResultSupplier;
import runtime.EventContext;
import runtime.EventRuntime;
import serial.ForwardingTask;
import serial.SerialRunner;
import statetracking.StateTracker;
import taskholder.TaskHolder;
import threads.ThreadConfig;
import transport.ReportUploader;
import work.RetryResult;
import work.WorkerCreator;
import workruntime.WorkTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library kinds of CallbackRunnable, each on real input. */
@RunWith(RobolectricTestRunner.class)
public class CallbackRunnableTest {

    /**
     * Builds a new CallbackRunnable for each call and runs it synchronously, so an exception
     * thrown by a kind reaches the test directly.
     */
    private static void run(Object first, int kind, Object second) {
        new CallbackRunnable(first, kind, second).run();
    }

    @Test
    public void flagStoreTurnsTheFlagOff() {
        flags.FlagStore store = new flags.FlagStore();
        store.put("f", Boolean.TRUE);
        // Kind 9 takes the key as its argument. The flag is first put as TRUE, so asserting FALSE
        // shows that the value was switched, not that the key is missing.
        run(store, 9, "f");
        assertEquals(Boolean.FALSE, store.get("f"));
    }

    @Test
    public void lateProviderIsProvidedOnlyOnce() {
        List<ValueProvider> handled = new ArrayList<>();
        LateProvider late = new LateProvider(handled::add);
        ValueProvider provider = () -> "x";
        // Kind 2 stores the provider as the delegate and also hands it to the handler given to the
        // constructor. A second run on the same LateProvider must throw IllegalStateException, so
        // a provider is accepted only once.
        run(late, 2, provider);
        assertSame(provider, late.delegate);
        assertEquals(Collections.singletonList(provider), handled);
        assertThrows(IllegalStateException.class, () -> run(late, 2, provider));
    }

    @Test
    public void deferredSetQueuesProvidersUntilValuesExist() {
        DeferredSet set = new DeferredSet();
        ValueProvider early = () -> "a";
        // While values is still null, kind 3 only queues the provider in pending and does not read
        // it.
        run(set, 3, early);
        assertEquals(Collections.singleton(early), set.pending);
        set.values = new HashSet<>();
        // Once values exists, the new provider's "b" is added directly. The earlier provider stays
        // queued, so pending still holds one entry and "a" is not in values.
        run(set, 3, (ValueProvider) () -> "b");
        assertEquals(Collections.singleton("b"), set.values);
        assertEquals(1, set.pending.size());
    }

    @Test
    public void taskRunsUnderConfiguredPriorityAndPolicy() throws Exception {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().build();
        Object[] seen = new Object[2];
        Runnable task = () -> {
            // Read from inside the task, so they show the settings in force while it runs.
            seen[0] = Process.getThreadPriority(Process.myTid());
            seen[1] = StrictMode.getThreadPolicy().toString();
        };
        // A separate thread is used because kind 4 changes the running thread's priority and
        // StrictMode policy. The join comes before the assertions so the values recorded by the
        // task are visible.
        Thread thread = new Thread(new CallbackRunnable(new ThreadConfig(Process.THREAD_PRIORITY_BACKGROUND, policy), 4, task));
        thread.start();
        thread.join();
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, seen[0]);
        assertEquals(policy.toString(), seen[1]);
    }

    @Test
    public void callableAndSupplierCompleteTheirTasks() {
        TaskHolder called = new TaskHolder();
        // Kind 5 calls the callable and completes the holder's task with its result, 42 here.
        run((Callable<Object>) () -> 42, 5, called);
        assertEquals(42, called.task.getResult());
        TaskHolder failed = new TaskHolder();
        // A checked exception from the callable becomes the task's exception, with its message
        // kept, instead of escaping from run.
        run((Callable<Object>) () -> { throw new IOException("call"); }, 5, failed);
        assertEquals("call", failed.task.getException().getMessage());

        CompletionSource supplied = new CompletionSource();
        // Kind 16 does the same for a ResultSupplier and a CompletionSource: the value on success,
        // the thrown exception on failure.
        run((ResultSupplier) () -> "v", 16, supplied);
        assertEquals("v", supplied.task.getResult());
        CompletionSource refused = new CompletionSource();
        run((ResultSupplier) () -> { throw new IOException("fetch"); }, 16, refused);
        assertEquals("fetch", refused.task.getException().getMessage());
    }

    @Test
    public void cancellationIsForwardedAndResultsOtherwise() throws Exception {
        WorkTask work = new WorkTask();
        SettableResult workTarget = new SettableResult();
        // Kind 7 forwards only cancellation. While the work future is still pending, the target is
        // left undone.
        run(work, 7, workTarget);
        assertFalse(workTarget.isDone());
        work.future.cancel(false);
        // After the source future is cancelled, the same run cancels the target.
        run(work, 7, workTarget);
        assertTrue(workTarget.isCancelled());

        SettableResult info = new SettableResult();
        info.set("info");
        ForwardingTask forwarding = new ForwardingTask(() -> info);
        SettableResult forwarded = new SettableResult();
        // Kind 11 copies the result of the future supplied to the ForwardingTask into the target,
        // here the already set "info". Once the forwarding task's own future is cancelled, a new
        // target is cancelled instead of receiving a value.
        run(forwarding, 11, forwarded);
        assertEquals("info", forwarded.get());
        forwarding.future.cancel(false);
        SettableResult dropped = new SettableResult();
        run(forwarding, 11, dropped);
        assertTrue(dropped.isCancelled());
    }

    @Test
    public void listenersGetTheTrackersState() {
        List<Object> received = new ArrayList<>();
        StateListener listener = new StateListener(received::add);
        // Kind 10 reads the tracker's state and gives it to every listener in the list. The
        // listener keeps it as lastState and passes it to its callback.
        run(Collections.singletonList(listener), 10, new StateTracker("on"));
        assertEquals(Collections.singletonList("on"), received);
        assertEquals("on", listener.lastState);
    }

    @Test
    public void reportUploadIsForcedAtHighestPriority() {
        CountDownLatch latch = new CountDownLatch(1);
        // The latch reaching 0 before run returns shows that kind 12 finishes the upload request
        // synchronously.
        run(new ReportUploader(new EventContext("crash", EventPriority.DEFAULT)), 12, latch);
        assertEquals(0, latch.getCount());
        // The upload is recorded once, under the context's backend name but at HIGHEST priority,
        // not the DEFAULT the context was built with.
        assertTrue(EventRuntime.getInstance().uploader.uploads.entrySet().stream().anyMatch(upload ->
                upload.getKey().backendName.equals("crash") && upload.getKey().priority == EventPriority.HIGHEST
                        && upload.getValue() == 1));
    }

    @Test
    public void delegateResultBecomesRetryWhenConstraintsWentUnmet() throws Exception {
        // Runnable::run as the executor makes the worker's background work run inline on the test
        // thread.
        ConstraintTrackingWorker worker = new ConstraintTrackingWorker(RuntimeEnvironment.getApplication(), new WorkerParameters(
                UUID.randomUUID(), new Data(Collections.emptyMap()), Runnable::run, new WorkerCreator()));
        // With constraints marked unmet, the delegate's "done" result is not passed through; the
        // worker's future gets a RetryResult instead.
        worker.areConstraintsUnmet = true;
        SettableResult delegate = new SettableResult();
        delegate.set("done");
        run(worker, 13, delegate);
        assertTrue(worker.future.get() instanceof RetryResult);
    }

    @Test
    public void serialRunnerMovesOnEvenWhenTaskThrows() {
        List<String> ran = new ArrayList<>();
        // An inline executor makes the queued follow-up run inside the same call.
        SerialRunner runner = new SerialRunner(Runnable::run);
        runner.queue.add(() -> ran.add("next"));
        // Kind 17 runs the given task and then the next queued one even when the task throws. The
        // exception still reaches the caller, and both entries are recorded in order.
        assertThrows(IllegalStateException.class, () -> run(runner, 17, (Runnable) () -> {
            ran.add("first");
            throw new IllegalStateException();
        }));
        assertEquals(Arrays.asList("first", "next"), ran);
    }
}
