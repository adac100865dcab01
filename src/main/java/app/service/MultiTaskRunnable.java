/*
 * Wraps one operand and an integer selector so that varied one-shot jobs can be posted as a single
 * Runnable type, with run() casting target to the type the chosen branch expects. Its branches
 * cover push-service authentication, dispatcher scheduling, activity recreation with a reflective
 * relaunch path, flushing changed custom keys to a metadata store, starting a constraint-tracked
 * delegate worker, emoji font metadata loading, saving a log deque to preferences, and finishing a
 * timed-out intent. Kind 0 sets the static authentication flag that CallbackRunnable kind 0 and
 * PushLogRunnable check before sending anything. Kind 5 attaches a CallbackRunnable of kind 13 to
 * the delegate's start future, which completes the worker's result.
 */
package app.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.emoji2.text.FontRequestMetadataLoader;
import androidx.emoji2.text.MetadataListReader;
import androidx.emoji2.text.MetadataRepoLoaderCallback;
import androidx.work.WorkerParameters;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.gson.Gson;

import api.AuthRequestThread;
import app.core.Endpoints;
import app.model.LogRequest;

import checks.NullChecks;

import collections.ListUtils;

import dispatch.DispatchTask;
import dispatch.Dispatcher;

import executors.SerialExecutor;

import fileio.FileMapper;

import fonthelper.FontProviderHelper;

import fontrequest.FontResult;

import futures.CancelledState;
import futures.ResultFuture;
import futures.SettableResult;

import logging.Logger;

import messaging.PendingIntentRequest;

import metadata.KeysMap;
import metadata.MetadataStore;
import metadata.SerializableKeys;

import recreate.RecreateHelper;
import recreate.RecreateWatcher;

import report.MetadataWriter;

import storage.EventLogger;

import strings.StringUtils;

import tasks.TaskRunnable;

import tracing.TraceSection;

import typeface.FontCallback;

import typefacecompat.TypefaceFactory;

import ui.HostActivity;
import ui.UiTask;

import work.DelegateWorker;
import work.FailureResult;
import work.RetryResult;
import work.WorkLogger;
import work.WorkerCreator;

import workdata.ConstraintsTracker;
import workdata.Repository;
import workdata.WorkSpecRecord;
import workdata.WorkSpecStore;

import workers.WorkerTag;

import workruntime.WorkRuntime;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Runs one of several tasks on {@code target}, chosen by {@code kind}.
 */
public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 10 have their own cases, and any other value runs
     * the timed-out intent branch.
     */
    public final int kind;
    public final Object target;

    /**
     * Arguments come in the order (kind, target), the reverse of the two-operand CallbackRunnable
     * constructor.
     */
    public MultiTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs for kind 9. It does nothing if loader.callback is already null when checked under
     * loader.lock. Otherwise every path, success or failure, reports to the callback held at that
     * moment and then calls loader.cleanUp().
     */
    private final void initEmojiFonts() {
        FontRequestMetadataLoader loader = (FontRequestMetadataLoader) this.target;
        // The callback is read under the lock so that a clear made under the same lock on another
        // thread is seen; a null callback means no font fetch is made.
        synchronized (loader.lock) {
            if (loader.callback == null) {
                return;
            }
        }
        try {
            // Only a resultCode of 0 continues past the checks below.
            FontResult fontResult = loader.retrieveFontInfo();
            int resultCode = fontResult.resultCode;
            if (resultCode == 2) {
                // waits for any current holder of the lock
                synchronized (loader.lock) {
                }
            }
            // Any non-zero code becomes an exception, which the outer catch hands to
            // callback.onFailed instead of letting it propagate.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            Repository repository;
            try {
                // Begin and end are paired on every path: on success the inner section ends after
                // the repository is built and the outer one after this try; on a throw, each catch
                // ends one section before rethrowing, so the trace stack stays balanced.
                TraceSection.begin("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                FontProviderHelper helper = loader.helper;
                Context context = loader.context;
                helper.getClass();
                // Both the typeface built from this one font result and a memory-mapped view of
                // the font file are needed; if either is null, the load fails.
                Typeface typeface = TypefaceFactory.instance.create(context, new FontResult[]{fontResult}, 0);
                MappedByteBuffer buffer = FileMapper.map(loader.context, fontResult.uri);
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    TraceSection.begin("EmojiCompat.MetadataRepo.create");
                    // Metadata is parsed from the mapped buffer and paired with the typeface in
                    // one repository.
                    repository = new Repository(typeface, MetadataListReader.read(buffer));
                } catch (Throwable innerError) {
                    TraceSection.end();
                    throw innerError;
                }
                TraceSection.end();
            } catch (Throwable outerError) {
                TraceSection.end();
                throw outerError;
            }
            TraceSection.end();
            // The callback is read again at delivery time, so one cleared during the fetch gets
            // nothing; onLoaded runs while loader.lock is held.
            synchronized (loader.lock) {
                MetadataRepoLoaderCallback callback = loader.callback;
                if (callback != null) {
                    callback.onLoaded(repository);
                }
            }
            // cleanUp runs outside the lock, after delivery.
            loader.cleanUp();
        } catch (Throwable loadError) {
            // Every failure lands here, including a non-zero result code and an exception from
            // onLoaded; in that last case the same callback also receives onFailed.
            synchronized (loader.lock) {
                MetadataRepoLoaderCallback callback = loader.callback;
                if (callback != null) {
                    callback.onFailed(loadError);
                }
            }
            loader.cleanUp();
        }
    }

    @Override
    public final void run() {
        boolean[] authResult;
        // Stays null unless kind 4 finds marked keys; null means nothing is written.
        Map keyValues = null;
        // Stays null unless kind 5 finds a String under the class-name argument.
        String className = null;
        switch (this.kind) {
            case 0:
                LogRequest payload = (LogRequest) this.target;
                try {
                    // The payload is serialized by Gson and posted on its own thread, and this
                    // runnable waits for that thread with join() before reading the outcome.
                    String json = new Gson().toJson((Object) payload);
                    JSONObject jsonObject = new JSONObject(json);
                    String url = PushSettings.authBaseUrl + Endpoints.authPath;
                    // A one-element array lets the request thread hand back a boolean; it starts
                    // false, so authentication counts as failed unless the thread sets it.
                    authResult = new boolean[1];
                    authResult[0] = false;
                    AuthRequestThread requestThread = new AuthRequestThread(url, jsonObject, authResult);
                    requestThread.start();
                    try {
                        requestThread.join();
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                    // A static flag that every push-logging branch checks before sending.
                    PushSettings.authenticated = authResult[0];
                    return;
                } catch (Exception authException) {
                    Logger.error(PushSettings.TAG, "Error logging setAuthServiceKey", authException);
                    return;
                }
            case 1:
                Dispatcher dispatcher = (Dispatcher) this.target;
                dispatcher.getClass();
                ((SerialExecutor) dispatcher.executor).submit(new DispatchTask(3, dispatcher));
                return;
            case 2:
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone.
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // From API 28, the framework recreate() is called directly.
                    if (sdkInt >= 28) {
                        Class threadClass = RecreateHelper.activityThreadClass;
                        activity.recreate();
                        return;
                    }
                    Class activityThreadClass = RecreateHelper.activityThreadClass;
                    // API 26 and 27 need the reflective relaunch method; older versions take the
                    // same setup path but call recreate() in place of the reflective call.
                    boolean relaunchSupported = sdkInt == 26 || sdkInt == 27;
                    Method relaunchMethod = RecreateHelper.relaunchMethod;
                    // The reflective route needs a relaunch method when one is required and at
                    // least one performStop method; otherwise execution drops to the plain
                    // recreate at the end.
                    if ((!relaunchSupported || relaunchMethod != null)
                            && (RecreateHelper.performStopMethod != null || RecreateHelper.performStopLegacyMethod != null)) {
                        try {
                            // The activity's token and main thread are read through reflected
                            // fields; if either is null, the plain recreate runs.
                            Object token = RecreateHelper.tokenField.get(activity);
                            if (token != null) {
                                Object mainThread = RecreateHelper.mainThreadField.get(activity);
                                if (mainThread != null) {
                                    Application application = activity.getApplication();
                                    // A lifecycle watcher for this activity is registered, and a
                                    // TaskRunnable of kind 7 holding the token is posted to the
                                    // main handler before the relaunch.
                                    RecreateWatcher recreateWatcher = new RecreateWatcher(activity);
                                    application.registerActivityLifecycleCallbacks(recreateWatcher);
                                    Handler mainHandler = RecreateHelper.mainHandler;
                                    mainHandler.post(new TaskRunnable(recreateWatcher, 7, token));
                                    try {
                                        if (relaunchSupported) {
                                            // The argument list must match the reflected method's
                                            // nine parameters; any throw from invoke reaches the
                                            // outer catch and the plain recreate.
                                            relaunchMethod.invoke(mainThread, new Object[]{token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE});
                                        } else {
                                            activity.recreate();
                                        }
                                    } catch (Throwable relaunchError) {
                                        // The same kind 8 TaskRunnable with the application and
                                        // watcher is posted on both the failure and success paths,
                                        // so every registered watcher is followed by it.
                                        mainHandler.post(new TaskRunnable(application, 8, recreateWatcher));
                                        throw relaunchError;
                                    }
                                    mainHandler.post(new TaskRunnable(application, 8, recreateWatcher));
                                    return;
                                }
                            }
                        } catch (Throwable unused) {
                            // falls back to a plain recreate below
                        }
                    }
                    // Reached when the reflective requirements are not met, when the token or main
                    // thread is null, or when the reflective path threw.
                    activity.recreate();
                }
                return;
            case 3:
                ((FontCallback) this.target).getClass();
                return;
            case 4:
                SerializableKeys serializableKeys = (SerializableKeys) this.target;
                ((AtomicReference) serializableKeys.pendingWrite).set((Object) null);
                synchronized (serializableKeys) {
                    // The mark on keysReference signals unsaved changes; only then is a snapshot
                    // taken and the mark cleared, both under the holder's monitor.
                    if (((AtomicMarkableReference) serializableKeys.keysReference).isMarked()) {
                        KeysMap keysMap = (KeysMap) ((AtomicMarkableReference) serializableKeys.keysReference).getReference();
                        synchronized (keysMap) {
                            HashMap keys = keysMap.keys;
                            // An unmodifiable copy is taken under the map's own lock, so the write
                            // below uses a fixed snapshot even if keys change later.
                            keyValues = Collections.unmodifiableMap(new HashMap(keys));
                        }
                        ((AtomicMarkableReference) serializableKeys.keysReference).set((KeysMap) ((AtomicMarkableReference) serializableKeys.keysReference).getReference(), false);
                    }
                }
                // The store write happens after both locks are released, tagged with the owner's
                // session id and the internal flag.
                if (keyValues != null) {
                    MetadataWriter metadataWriter = (MetadataWriter) serializableKeys.owner;
                    ((MetadataStore) metadataWriter.store).writeKeys((String) metadataWriter.sessionId, keyValues, serializableKeys.internal);
                    return;
                }
                return;
            case 5:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                NullChecks.checkParameter(constraintTrackingWorker, "this$0");
                // A worker whose future is already cancelled starts nothing.
                if (!(constraintTrackingWorker.future.value instanceof CancelledState)) {
                    // The delegate class name comes from this input key; a missing or non-String
                    // value leaves className null, and like an empty name it fails the work.
                    Object classNameArgument = constraintTrackingWorker.workerParams.inputData.values.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                    if (classNameArgument instanceof String) {
                        className = (String) classNameArgument;
                    }
                    WorkLogger logger = WorkLogger.get();
                    NullChecks.checkValue(logger, "get()");
                    if (className == null || className.length() == 0) {
                        String emptyTag = WorkerTag.TAG;
                        logger.error(emptyTag, "No worker to delegate to.");
                        SettableResult emptyFuture = constraintTrackingWorker.future;
                        NullChecks.checkValue(emptyFuture, "future");
                        emptyFuture.set(new FailureResult());
                        return;
                    }
                    WorkerCreator workerCreator = constraintTrackingWorker.workerParams.workerFactory;
                    Context workerContext = constraintTrackingWorker.appContext;
                    WorkerParameters workerParameters = constraintTrackingWorker.workerParameters;
                    workerCreator.getClass();
                    // createWorker may return null, and that outcome also fails the work.
                    constraintTrackingWorker.delegate = WorkerCreator.createWorker(workerContext, className, workerParameters);
                    if (constraintTrackingWorker.delegate != null) {
                        WorkRuntime workRuntime = WorkRuntime.getInstance(constraintTrackingWorker.appContext);
                        WorkSpecStore workSpecStore = workRuntime.database.workSpecStore();
                        String workId = constraintTrackingWorker.workerParams.id.toString();
                        NullChecks.checkValue(workId, "id.toString()");
                        // The work spec is looked up by this worker's id; if there is none, the
                        // result is failure.
                        WorkSpecRecord workSpec = workSpecStore.findById(workId);
                        if (workSpec == null) {
                            SettableResult missingSpecFuture = constraintTrackingWorker.future;
                            NullChecks.checkValue(missingSpecFuture, "future");
                            String missingSpecTag = WorkerTag.TAG;
                            missingSpecFuture.set(new FailureResult());
                            return;
                        }
                        Repository trackers = workRuntime.trackers;
                        NullChecks.checkValue(trackers, "workManagerImpl.trackers");
                        // A constraints tracker is built over just this spec, so areConstraintsMet
                        // answers for this one id: met starts the delegate, unmet gives a retry
                        // result.
                        ConstraintsTracker constraintsTracker = new ConstraintsTracker(trackers, constraintTrackingWorker);
                        constraintsTracker.replace(ListUtils.listOf(workSpec));
                        String trackedId = constraintTrackingWorker.workerParams.id.toString();
                        NullChecks.checkValue(trackedId, "id.toString()");
                        if (constraintsTracker.areConstraintsMet(trackedId)) {
                            logger.debug(WorkerTag.TAG, "Constraints met for delegate ".concat(className));
                            try {
                                DelegateWorker delegate = constraintTrackingWorker.delegate;
                                NullChecks.checkNotNull(delegate);
                                ResultFuture startFuture = delegate.startWork();
                                NullChecks.checkValue(startFuture, "delegate!!.startWork()");
                                // A CallbackRunnable of kind 13 runs on the background executor
                                // when the delegate's future completes, copying that result into
                                // this worker's future or turning it into a retry if constraints
                                // were lost in the meantime.
                                startFuture.addListener(new CallbackRunnable((ConstraintTrackingWorker) this.target, 13, startFuture), constraintTrackingWorker.workerParams.backgroundExecutor);
                                return;
                            } catch (Throwable startError) {
                                String errorTag = WorkerTag.TAG;
                                String errorMessage = StringUtils.concat("Delegated worker ", className, " threw exception in startWork.");
                                // Logs only when the logger level is at most 3, the value of
                                // android.util.Log.DEBUG.
                                if (logger.level <= 3) {
                                    Log.d(errorTag, errorMessage, startError);
                                }
                                // A throw from startWork is settled under the worker's lock: a
                                // retry result if constraints were marked unmet, a failure result
                                // otherwise.
                                synchronized (constraintTrackingWorker.lock) {
                                    if (constraintTrackingWorker.areConstraintsUnmet) {
                                        logger.debug(errorTag, "Constraints were unmet, Retrying.");
                                        SettableResult retryFuture = constraintTrackingWorker.future;
                                        NullChecks.checkValue(retryFuture, "future");
                                        retryFuture.set(new RetryResult());
                                        return;
                                    }
                                    SettableResult failedFuture = constraintTrackingWorker.future;
                                    NullChecks.checkValue(failedFuture, "future");
                                    failedFuture.set(new FailureResult());
                                    return;
                                }
                            }
                        } else {
                            logger.debug(WorkerTag.TAG, "Constraints not met for delegate " + className + ". Requesting retry.");
                            SettableResult unmetFuture = constraintTrackingWorker.future;
                            NullChecks.checkValue(unmetFuture, "future");
                            unmetFuture.set(new RetryResult());
                            return;
                        }
                    } else {
                        logger.debug(WorkerTag.TAG, "No worker to delegate to.");
                        SettableResult noDelegateFuture = constraintTrackingWorker.future;
                        NullChecks.checkValue(noDelegateFuture, "future");
                        noDelegateFuture.set(new FailureResult());
                        return;
                    }
                } else {
                    return;
                }
            case 6:
                ((HostActivity) this.target).invalidateOptionsMenu();
                return;
            case 7:
                UiTask.execute((UiTask) this.target);
                return;
            case 8:
                ((androidx.activity.FullyDrawnReporter) this.target).notifyReporters();
                return;
            case 9:
                initEmojiFonts();
                return;
            case 10:
                EventLogger eventLogger = (EventLogger) this.target;
                // Every entry is joined with the separator after it, so entries a and b with
                // separator ';' store "a;b;". commit() writes synchronously, and holding the
                // deque's lock keeps entries from changing during the join.
                ArrayDeque entries = (ArrayDeque) eventLogger.entries;
                synchronized (entries) {
                    SharedPreferences.Editor editor = ((SharedPreferences) eventLogger.source).edit();
                    String key = (String) eventLogger.key;
                    StringBuilder sb = new StringBuilder();
                    for (String entry : (ArrayDeque<String>) eventLogger.entries) {
                        sb.append(entry).append((String) eventLogger.separator);
                    }
                    editor.putString(key, sb.toString()).commit();
                }
                return;
            default:
                PendingIntentRequest request = (PendingIntentRequest) this.target;
                // A warning naming the intent's action is logged, then the request's completion is
                // completed with null.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.intent.getAction() + " finishing.");
                request.completion.complete((Object) null);
                return;
        }
    }
}
