/*
 * Wraps two untyped operands and an integer selector so that many unrelated small callbacks can be
 * handed to executors, handlers and future listeners as a single Runnable type. run() casts first
 * and second to whatever the chosen branch expects, so each kind must be paired with operands of
 * matching types or a ClassCastException is thrown. Kinds 0 to 16 each have their own branch, and
 * any other value runs the default serial-runner branch. The object keeps no state beyond its
 * three final fields; all shared state lives in the operands. MultiTaskRunnable kind 5 creates
 * this class with kind 13 as the listener for a delegate worker's start future.
 */
package app.service;

import android.app.job.JobParameters;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.StrictMode;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import app.push.IntentProcessor;

import app.core.Endpoints;
import app.model.LogRequest;
import app.util.LogUtils;

import checks.NullChecks;

import completion.CompletionSource;

import components.DeferredSet;
import components.LateProvider;

import eventpriority.EventPriority;

import flags.FlagStore;

import futures.CancelledState;
import futures.ResultFuture;
import futures.SettableResult;

import inject.ProviderHandler;
import inject.ValueProvider;

import listeners.StateListener;

import logging.Logger;

import messaging.ResultSupplier;

import prefs.PreferenceStore;

import runtime.EventContext;
import runtime.EventRuntime;

import serial.ForwardingTask;
import serial.SerialRunner;

import statetracking.StateTracker;

import storage.EventLogger;

import taskholder.TaskHolder;

import taskresult.TaskResult;

import tasks.ObservableFuture;

import threads.CallableTask;
import threads.ThreadConfig;

import transport.ReportUploader;

import typeface.FontCallback;

import work.RetryResult;

import workdata.WorkId;

import workers.WorkerTag;

import workruntime.WorkProcessor;
import workruntime.WorkTask;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * Runs one of several callbacks on {@code first} and {@code second}, chosen by {@code kind}.
 */
public final class CallbackRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 to 16 have dedicated cases, and every other value falls to
     * the default branch.
     */
    public final int kind;
    /**
     * Operand whose runtime type must match the cast made by the branch that kind selects; it is
     * never checked before casting.
     */
    public final Object first;
    public final Object second;

    /**
     * Arguments come in the order (first, kind, second), which differs from the field order, as in
     * new CallbackRunnable(worker, 13, future).
     */
    public CallbackRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Gson decodes second into a list through EntryListType, so it must be a JSON
                // array of that element shape or the catch below logs the failure.
                JsonArray entriesJson = (JsonArray) this.second;
                PushSettings pushSettings = (PushSettings) this.first;
                pushSettings.getClass();
                String tag = PushSettings.TAG;
                try {
                    // This static flag is set by MultiTaskRunnable kind 0 after the auth request
                    // returns; while it is false, nothing is decoded or sent.
                    if (PushSettings.authenticated) {
                        String storedId = pushSettings.preferences.getString(PreferenceStore.KEY_DEVICE_ID, (String) null);
                        String resolvedValue = pushSettings.parseMemberId(pushSettings.preferences.getString(PreferenceStore.KEY_PUSH_TOKEN, (String) null));
                        // Uses the stored device id, falling back to getDeviceId() when it is
                        // empty.
                        String id = LogUtils.isEmpty(storedId) ? pushSettings.getDeviceId() : storedId;
                        List list = (List) new Gson().fromJson(entriesJson, new EntryListType().getType());
                        PushSettings.prepareEntries(list);
                        // KEY_PUSH_RESPONSE is cleared before the size check, so it is emptied
                        // even when there is nothing to send; apply() writes to disk
                        // asynchronously.
                        SharedPreferences.Editor editor = pushSettings.sharedPreferences.edit();
                        PreferenceStore.putString(editor, PreferenceStore.KEY_PUSH_RESPONSE, "");
                        editor.apply();
                        // An empty list sends no request.
                        if (list.size() > 0) {
                            // This is an "PO" event with false for the boolean flag, whereas
                            // PushLogRunnable passes true for its single-entry payloads.
                            LogRequest payload = LogUtils.buildPayload(pushSettings.config.getServiceKey(), pushSettings.getDeviceId(), id, "PO", resolvedValue, false, list);
                            JSONObject jsonObject = new JSONObject(new Gson().toJson(payload));
                            pushSettings.sender.send(PushSettings.logBaseUrl + Endpoints.logPath, jsonObject);
                        }
                    } else {
                        Logger.warn(tag, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                    }
                } catch (Exception logException) {
                    Logger.error(tag, "Error method logPushIndirectOpened() logging", logException);
                }
                return;
            case 1:
                ((JobInfoSchedulerService) this.first).jobFinished((JobParameters) this.second, false);
                return;
            case 2:
                LateProvider lateProvider = (LateProvider) this.first;
                ValueProvider provider = (ValueProvider) this.second;
                // Only the first provide goes through: that call swaps out the handler and
                // installs the delegate, so a later call sees a delegate other than UNSET and
                // throws.
                if (lateProvider.delegate == LateProvider.UNSET) {
                    ProviderHandler handler;
                    synchronized (lateProvider) {
                        handler = lateProvider.handler;
                        lateProvider.handler = null;
                        lateProvider.delegate = provider;
                    }
                    // The handler runs after the monitor is released, so its work does not happen
                    // while lateProvider is locked.
                    handler.handle(provider);
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");
            case 3:
                DeferredSet deferredSet = (DeferredSet) this.first;
                ValueProvider pendingProvider = (ValueProvider) this.second;
                synchronized (deferredSet) {
                    // While values is still null, the provider is queued in pending; once values
                    // exists, the provider is resolved at once with get() and its value added.
                    // Both happen under the set's monitor, so each provider goes to exactly one of
                    // the two places.
                    if (deferredSet.values == null) {
                        deferredSet.pending.add(pendingProvider);
                    } else {
                        deferredSet.values.add(pendingProvider.get());
                    }
                }
                return;
            case 4:
                ThreadConfig threadConfig = (ThreadConfig) this.first;
                // Thread priority, and StrictMode policy if one is given, are applied to the
                // current thread before the wrapped Runnable runs, so they are in effect for it; a
                // null policy keeps the thread's current one.
                android.os.Process.setThreadPriority(threadConfig.priority);
                StrictMode.ThreadPolicy threadPolicy = threadConfig.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) this.second).run();
                return;
            case 5:
                Callable callable = (Callable) this.first;
                TaskResult taskResult = (CallableTask) ((TaskHolder) this.second).task;
                try {
                    // The callable's return value becomes the task result, and any thrown
                    // Exception is stored in the task instead of propagating; Errors are not
                    // caught.
                    taskResult.setResult(callable.call());
                    return;
                } catch (Exception callException) {
                    taskResult.setException(callException);
                    return;
                }
            case 6:
                ((WorkProcessor) this.first).onExecuted((WorkId) this.second, false);
                return;
            case 7:
                WorkTask workTask = (WorkTask) this.first;
                ResultFuture resultFuture = (SettableResult) this.second;
                // Passes on cancellation only: when the work task's future already holds
                // CancelledState, the target future is cancelled with interruption; otherwise
                // nothing changes.
                if (workTask.future.value instanceof CancelledState) {
                    resultFuture.cancel(true);
                    return;
                }
                return;
            case 8:
                ((FontCallback) this.first).onFontRetrieved((Typeface) this.second);
                return;
            case 9:
                ((FlagStore) this.first).put((String) this.second, Boolean.FALSE);
                return;
            case 10:
                Iterable listenerList = (List) this.first;
                StateTracker stateTracker = (StateTracker) this.second;
                NullChecks.checkParameter(stateTracker, "this$0");
                Iterator iterator = listenerList.iterator();
                while (iterator.hasNext()) {
                    StateListener listener = (StateListener) iterator.next();
                    // The tracker's state is read again for each listener and stored as that
                    // listener's lastState before dispatch, so every listener is handed the value
                    // it recorded.
                    Object state = stateTracker.state;
                    listener.lastState = state;
                    listener.dispatch(listener.callback, state);
                }
                return;
            case 11:
                ForwardingTask forwardingTask = (ForwardingTask) this.first;
                SettableResult forwardedFuture = (SettableResult) this.second;
                // Cancellation is passed on when the forwarding task was cancelled; otherwise the
                // target is chained to the future that source produces and completes together with
                // it.
                if (forwardingTask.future.value instanceof CancelledState) {
                    forwardedFuture.cancel(true);
                    return;
                } else {
                    forwardedFuture.setFuture(forwardingTask.source.produce());
                    return;
                }
            case 12:
                ReportUploader reportUploader = (ReportUploader) this.first;
                reportUploader.getClass();
                // The destination's event context is reissued at HIGHEST priority before upload;
                // the latch is counted down after the try, so a thread waiting on it resumes
                // whether or not the upload threw.
                try {
                    EventRuntime.getInstance().uploader.upload(((EventContext) reportUploader.destination.source).withPriority(EventPriority.HIGHEST), 1);
                } catch (Exception uploadException) {
                    // upload failures are ignored; the latch is released either way
                }
                ((CountDownLatch) this.second).countDown();
                return;
            case 13:
                ConstraintTrackingWorker trackingWorker = (ConstraintTrackingWorker) this.first;
                ObservableFuture delegateFuture = (ObservableFuture) this.second;
                NullChecks.checkParameter(trackingWorker, "this$0");
                // Decided under the worker's lock, the same lock used when startWork fails in
                // MultiTaskRunnable: if the constraints were marked unmet, the worker's future is
                // set to a retry result; otherwise it mirrors the delegate's future.
                synchronized (trackingWorker.lock) {
                    if (trackingWorker.areConstraintsUnmet) {
                        SettableResult retryFuture = trackingWorker.future;
                        NullChecks.checkValue(retryFuture, "future");
                        String retryTag = WorkerTag.TAG;
                        retryFuture.set(new RetryResult());
                    } else {
                        trackingWorker.future.setFuture(delegateFuture);
                    }
                }
                return;
            case 14:
                ((IntentProcessor) this.first).process((Intent) this.second);
                return;
            case 15:
                CompletionSource completionSource = (CompletionSource) this.second;
                try {
                    // Blocks this thread until the messaging token is available and completes the
                    // source with it; any Exception fails the source's task instead.
                    completionSource.setResult(((FirebaseMessaging) this.first).blockingGetToken());
                    return;
                } catch (Exception fetchException) {
                    completionSource.task.setException(fetchException);
                    return;
                }
            case 16:
                CompletionSource supplierSource = (CompletionSource) this.second;
                try {
                    // Same completion pattern as the previous case, but the value comes from the
                    // supplier's fetch().
                    supplierSource.setResult(((ResultSupplier) this.first).fetch());
                    return;
                } catch (Exception supplierException) {
                    supplierSource.task.setException(supplierException);
                    return;
                }
            default:
                Runnable task = (Runnable) this.second;
                SerialRunner serialRunner = (SerialRunner) this.first;
                serialRunner.getClass();
                // next() runs in the finally block, so the serial runner advances whether or not
                // the task throws, and any exception still propagates after it.
                try {
                    task.run();
                    return;
                } finally {
                    serialRunner.next();
                }
        }
    }
}
