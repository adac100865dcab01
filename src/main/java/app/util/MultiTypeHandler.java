/*
 * One class serving many unrelated callback roles: the int kind records which role an instance was
 * built for, and the single target field holds the object that role works on. Most methods cast
 * target to the type their role needs, so calling a method meant for another kind fails with a
 * ClassCastException. Constructors pick the kind and build or store the target; after construction
 * only createLoader and toString branch on kind. Roles include stream reading, content-info
 * building, network response completion, consent bookkeeping, load-state updates, window insets,
 * logging and crash-report handling chained on shared settings tasks.
 */
package app.util;

import http.ApiError;
import retrofit2.Response;
import http.LookupSource;
import retrofit2.Call;
import retrofit2.Callback;

import app.service.PushSettings;
import app.service.PushSettingsHolder;
import app.service.ServiceSettingTask;

import compat.ContentInfoHelper;

import crash.AnalyticsReceiver;
import crash.BreadcrumbRunnable;
import crash.CrashController;
import crash.EventHandler;
import crash.TaskWaiter;
import crash.UncaughtExceptionRunnable;

import com.google.android.gms.tasks.Tasks;

import support.CrashHolder;
import support.EditTextDelegate;
import support.LegacyContentInfo;

import view.ContentInfoSink;
import view.ContentWrapper;
import insets.InsetsState;
import insets.InsetsListener;
import view.ViewCompatUtil;

import engine.CacheEntry;
import engine.MapConfig;
import engine.Snapshot;

import load.FinishedState;
import load.InitialState;
import load.LoadState;
import load.PendingState;
import load.ProgressState;

import factory.ContextFactory;

import json.JsonSerializer;
import json.SerializerConfig;

import async.ResponseSubject;

import measurement.ConsentStatus;
import measurement.ConsentType;
import measurement.LogHolder;
import measurement.LogSink;
import measurement.SessionHolder;

import loader.AssetLoader;
import loader.FetcherFactory;
import loader.Loader;
import loader.LoaderFactory;
import loader.LoaderParams;

import fetch.ContentFetcher;

import flow.StateHolder;

import symbol.StateSentinels;

import image.EndOfStreamException;
import image.StreamReader;

import result.ErrorResult;
import result.ResultKt;

import layout.BehaviorParams;

import breadcrumbs.BreadcrumbProvider;

import analytics.EventReceiver;

import com.google.android.gms.tasks.OnCompleteListener;
import tasks.SettingsListener;
import com.google.android.gms.tasks.Task;

import model.Key;

import worker.SettingsProvider;

import continuation.ContinuationWrapper;

import common.ObjectUtils;

import settings.AppSettings;
import settings.ExceptionContext;
import settings.Sentinel;

import wrapper.ContentInfoWrapper;

import bundle.SettingsBundle;
import bundle.SettingsGroup;

import cache.CacheSlot;

import provider.StateListener;

import content.ModernContentInfo;

import prefs.Prefs;

import com.bumptech.glide.load.data.AssetPathFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.dravivia.quataza.IntroActivity;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.work.impl.WorkDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

// Shared handler: kind selects the role, target holds the object that role works on.
public final class MultiTypeHandler implements SettingsListener, Callback, LookupSource, InsetsListener, EventReceiver, BreadcrumbProvider, OnCompleteListener, ContentInfoSink, StateListener, LoaderFactory, FetcherFactory, StreamReader {
    /**
     * Fixed at construction; methods other than createLoader and toString ignore it and rely only
     * on what target is.
     */
    public final int kind;
    /**
     * Not final: setEventReceiver replaces it, and the (int, boolean) constructor leaves it null.
     */
    public Object target;

    public MultiTypeHandler(int kind, Object payload) {
        this.kind = kind;
        this.target = payload;
    }

    /**
     * Copies every bundle key into a nested "parameters" object beside "name"; for example name
     * "x" with bundle {a=1} gives {"name":"x","parameters":{"a":1}}. JSONObject.put throws
     * JSONException for values it rejects, such as NaN doubles.
     */
    public static String eventToJson(String eventName, Bundle bundle) throws JSONException {
        JSONObject params = new JSONObject();
        for (String k : bundle.keySet()) {
            params.put(k, bundle.get(k));
        }
        JSONObject event = new JSONObject();
        event.put("name", eventName);
        event.put("parameters", params);

        return event.toString();
    }

    /**
     * Big-endian: the first byte is the high byte, so bytes 0x12 then 0x34 give 0x1234, which is
     * 4660. End of stream in either read throws EndOfStreamException.
     */
    @Override
    public int readUnsignedShort() throws IOException {
        short b1 = this.readByte();
        short b2 = this.readByte();
        return b1 << 8 | b2;
    }

    @Override
    public ContentWrapper buildContent() {
        // Target must be the ContentInfo.Builder set by the (ClipData, int) constructor; build
        // finalizes whatever the setters applied.
        return new ContentWrapper(new ContentInfoWrapper(((ContentInfo.Builder) target).build()));
    }

    /**
     * Negative counts skip nothing and return 0.
     */
    @Override
    public long skip(long n) throws IOException {
        if (n < 0) return 0;

        long remaining = n;
        while (remaining > 0) {
            long skipped = ((InputStream) target).skip(remaining);
            if (skipped > 0)
                remaining -= skipped;
            else {
                // When skip makes no progress, one byte is read to tell a stall from end of
                // stream; -1 stops the loop early.
                int read = ((InputStream) target).read();
                if (read == -1)
                    break;

                remaining -= 1;
            }
        }

        // Bytes actually skipped: with n = 10 and only 4 bytes left, remaining ends at 6 and the
        // result is 4.
        return n - remaining;
    }

    @Override
    public void setEventReceiver(AnalyticsReceiver receiver) {
        // Replaces target with the receiver, which logEvent then forwards events to.
        target = receiver;
        if(Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", (Throwable)null);
        }
    }

    @Override
    public void setExtras(Bundle extras) {
        // This setter and the two like it only apply values to the builder held in target;
        // buildContent produces the result.
        ContentInfoHelper.applyExtras((ContentInfo.Builder) this.target, extras);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        ContentInfoHelper.applyLinkUri((ContentInfo.Builder) this.target, linkUri);
    }

    @Override
    public short readByte() throws IOException {
        // Returns 0 to 255 as a short; end of stream throws instead of returning -1, so
        // readUnsignedShort never combines -1 into its value.
        int b = ((InputStream) target).read();
        if (b == -1) {
            throw new EndOfStreamException();
        }
        return (short) b;
    }

    @Override
    public Loader createLoader(LoaderParams params) {
        // LoaderParams is not used; kind alone chooses the loader. Kind 22 needs an AssetManager
        // target and passes this handler as the fetcher factory, and any other kind needs a
        // ContentInfoWrapper target, such as the one the kind 24 constructor makes.
        switch (this.kind) {
            case 22:
                return new AssetLoader((android.content.res.AssetManager) target, 0, this);
            default:
                return new ContentFetcher((ContentInfoWrapper) target);
        }
    }

    @Override
    public InsetsState onApplyWindowInsets(View v, InsetsState insets) {
        CoordinatorLayout layout = (CoordinatorLayout) target;
        // Work happens only when the insets differ from the last stored ones, so repeated
        // identical dispatches do not request a new layout.
        if (!ObjectUtils.equal(layout.mLastInsets, insets)) {
            layout.mLastInsets = insets;
            boolean drawStatusBar = insets.getSystemInset() > 0;
            layout.mDrawStatusBarBackground = drawStatusBar;
            // The layout skips drawing only when it has neither a status bar background to draw
            // nor a background of its own.
            layout.setWillNotDraw(!drawStatusBar && layout.getBackground() == null);

            if (!insets.impl.isConsumed()) {
                for (int index = 0, count = layout.getChildCount(); index < count; index++) {
                    View child = layout.getChildAt(index);
                    if (ViewCompatUtil.isLaidOut(child)) {
                        if (((BehaviorParams) child.getLayoutParams()).behavior != null && insets.impl.isConsumed()) {
                            break;
                        }
                    }
                }
            }

            layout.requestLayout();
        }
        // Insets are always returned as received, not consumed.
        return insets;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        // With no receiver registered the event is dropped silently.
        if (target != null) {
            try {
                // The "$A$:" prefix marks the JSON as an analytics event inside the breadcrumb
                // text.
                String eventContent = "$A$:" + eventToJson(name, params);
                EventHandler handler = ((AnalyticsReceiver) target).eventHandler;
                // Timestamp is relative to the handler's start time, and the breadcrumb is written
                // on the handler's worker queue, not on the calling thread.
                long timestamp = System.currentTimeMillis() - handler.startTime;
                handler.worker.queue.execute(new BreadcrumbRunnable(handler, timestamp, eventContent, 0));
            } catch (JSONException e) {
                // An event that cannot be serialized is logged as a warning and not queued.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoHelper.applyFlags((ContentInfo.Builder) this.target, flags);
    }

    public String serializeToString(Object value) {
        StringWriter sw = new StringWriter();
        try {
            // Target must be a SerializerConfig supplying indent, newline and spacing strings.
            JsonSerializer ser = new JsonSerializer(sw, ((SerializerConfig) target).indent, ((SerializerConfig) target).newline, ((SerializerConfig) target).space, ((SerializerConfig) target).fieldSpace);
            ser.writeValue(value);
            ser.endDocument();
            // Flushing makes sure buffered output reaches the StringWriter; on IOException the
            // text written so far is returned.
            ser.out.flush();
        } catch (IOException e) {
        }

        return sw.toString();
    }

    public LoadState getState() {
        StateHolder state = (StateHolder) target;
        Sentinel unset = StateSentinels.NOT_SET;
        // The holder stores the NOT_SET sentinel instead of null, so it is mapped back to null
        // here.
        Object newState = StateHolder.STATES.get(state);
        Object obj = (newState == unset) ? null : newState;
        return (LoadState) obj;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Both outcomes complete the subject; a non-OK status completes it with the wrapped
        // HttpException.
        if (response.isSuccessful()) {
            ((ResponseSubject) target).complete(response.body());
        } else {
            ((ResponseSubject) target).complete(ResultKt.createFailure(new retrofit2.HttpException(response)));
        }
    }

    @Override
    public final Object lookup(Object key) {
        Key k = (Key) key;
        // Returns an Optional, not the bare value: empty when the wrapped source yields null. The
        // key must be a Key.
        Optional<Object> result = Optional.ofNullable(((LookupSource) target).lookup(k));
        return result;
    }

    @Override
    public Task handleSettings(Object settingsData) {
        AppSettings data = (AppSettings) settingsData;
        Task task;
        // Null settings give an already-completed task with a null result, so callers chaining on
        // it still proceed.
        if (data == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
            task = Tasks.forResult(null);
            return task;
        }
        CrashHolder holder = (CrashHolder) this.target;
        // Flushes pending work before submitting the settings provider to the worker and notifying
        // the reporter; every path returns a task already completed with null.
        CrashController.flushIfNeeded((CrashController) holder.controller);
        CrashController controller = (CrashController) holder.controller;
        controller.worker.submit(controller.settingsManager.provider, null);
        controller.reporter.notify(null);
        task = Tasks.forResult(null);
        return task;
    }

    @Override
    public final Object createSnapshot() {
        SettingsBundle bundle = (SettingsBundle) target;
        // Target must be a SettingsBundle; its four slots, two entries and group are passed to the
        // Snapshot in that order.
        return new Snapshot((CacheSlot) bundle.slotA, (CacheSlot) bundle.slotB, (CacheSlot) bundle.slotC, (CacheSlot) bundle.slotD, (CacheEntry) bundle.entryA, (CacheEntry) bundle.entryB, (SettingsGroup) bundle.group);
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // Failures complete the same subject as onResponse, wrapped as a failure result.
        ErrorResult result = ResultKt.createFailure(th);
        ((ResponseSubject) target).complete(result);
    }

    @Override
    public void onComplete(Task token) {
        // Failed token tasks are ignored; nothing is stored.
        if (token.isSuccessful()) {
            final String newToken = (String) token.getResult();
            // Target must be an IntroActivity, used as the context for storing the token.
            Prefs.putString((IntroActivity) target, "MyFirebaseInstanceIDService", newToken);
            final PushSettings pushSettings = PushSettingsHolder.instance;
            // getClass throws NullPointerException when the shared instance is null, before any
            // task is built.
            pushSettings.getClass();
            ServiceSettingTask task = new ServiceSettingTask(pushSettings, newToken, 1);
            // Sending the token runs on the push settings' executor, not on the completion thread.
            pushSettings.executor.execute(task);
        }
    }

    @Override
    public DataFetcher createFetcher(android.content.res.AssetManager am, String path) {
        return new AssetPathFetcher(am, path, 1);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 27:
                // Kind 27 renders "1" followed by one status value per ConsentType in declaration
                // order; a type with no entry counts as UNSET, so every type always contributes.
                StringBuilder sb = new StringBuilder("1");
                ConsentType[] pcArr = ConsentType.values();
                for (ConsentType pc : pcArr) {
                    ConsentStatus st = (ConsentStatus) ((EnumMap) target).get(pc);
                    if (st == null) {
                        st = ConsentStatus.UNSET;
                    }
                    sb.append(st.value);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public final void logByLevel(int level, String message, List tags, boolean b, boolean c) {
        LogSink logger;
        // The session logger is initialized first, since every branch below reads its sink fields.
        SessionHolder.ensureInitialized(((SessionHolder) ((LogHolder) target).session).logger);
        // Levels map as 1 lowest, 2 one of lowA to lowC, 3 and any unlisted level fallback, 4
        // midA, 5 one of midB to midD. For example level 5 with b false and c true selects midD.
        switch (level - 1) {
            case 0:
                logger = ((SessionHolder) ((LogHolder) target).session).logger.lowest;
                break;
            case 1:
                // b wins over c; c matters only when b is false.
                if (b) {
                    logger = ((SessionHolder) ((LogHolder) target).session).logger.lowA;
                } else if (!c) {
                    logger = ((SessionHolder) ((LogHolder) target).session).logger.lowB;
                } else {
                    logger = ((SessionHolder) ((LogHolder) target).session).logger.lowC;
                }
                break;
            case 2:
            default:
                logger = ((SessionHolder)((LogHolder) target).session).logger.fallback;
                break;
            case 3:
                logger = ((SessionHolder) ((LogHolder) target).session).logger.midA;
                break;
            case 4:
                if (b) {
                    logger = ((SessionHolder) ((LogHolder) target).session).logger.midB;
                } else if (!c) {
                    logger = ((SessionHolder) ((LogHolder) target).session).logger.midC;
                } else {
                    logger = ((SessionHolder) ((LogHolder) target).session).logger.midD;
                }
                break;
        }
        // One to three tags are passed individually after the message; zero
        // or more than three tags log only the message.
        switch (tags.size()) {
            case 1:
                logger.log(message, tags.get(0));
                break;
            case 2:
                logger.log(message, tags.get(0), tags.get(1));
                break;
            case 3:
                logger.log(message, tags.get(0), tags.get(1), tags.get(2));
                break;
            default:
                logger.log(message);
                break;
        }
    }

    /**
     * Codes -30, -20, 0, -10 and 30 map to named statuses, with -20 and 0 both giving API; any
     * other code stores UNSET, e.g. 30 gives INITIALIZATION and 5 gives UNSET.
     */
    public void setConsentFromCode(ConsentType consentType, int code) {
        ConsentStatus status = ConsentStatus.UNSET;
        switch (code) {
            case -30:
                status = ConsentStatus.TCF;
                break;
            case -20:
            case 0:
                status = ConsentStatus.API;
                break;
            case -10:
                status = ConsentStatus.MANIFEST;
                break;
            case 30:
                status = ConsentStatus.INITIALIZATION;
                break;
        }
        ((EnumMap) target).put(consentType, status);
    }

    /**
     * Overwrites any earlier status for the type.
     */
    public final void setConsent(ConsentType consentType, ConsentStatus status) {
        ((EnumMap)target).put(consentType, status);
    }

    /**
     * Lock-free update retried until compareAndSet succeeds, so a concurrent change between the
     * read and the swap causes another pass on the fresh value.
     */
    public final void updateState(LoadState state) {
        StateHolder holder; Object currentState; Object newState;
        do {
            holder = (StateHolder) target;
            Sentinel notSet = StateSentinels.NOT_SET;
            Object stored = StateHolder.STATES.get(holder);
            currentState = (stored == notSet) ? null : stored;
            LoadState currentObj = (LoadState) currentState;

            // A pending or initial state is replaced by any incoming state.
            if (currentObj instanceof PendingState || Objects.equals(currentObj, InitialState.INITIAL)) {
                currentObj = state;
            } else if (currentObj instanceof ProgressState) {
                int currentRank = currentObj.rank;
                int newRank = state.rank;
                // A progress state only moves forward: current rank 2 is replaced by rank 3 but
                // kept for rank 2 or lower.
                if (newRank > currentRank) {
                    currentObj = state;
                }
            } else if (!(currentObj instanceof FinishedState)) {
                throw new ApiError();
            }

            // Null is mapped back to the sentinel so compareAndSet compares against the object
            // actually stored.
            if (currentState == null) {
                currentState = notSet;
            }
            Object next = currentObj;
            if (next == null) {
                next = notSet;
            }
            newState = next;
        } while (!holder.compareAndSet(currentState, newState));
    }

    public void handleUncaughtException(ExceptionContext context, Thread thread, Throwable exception) {
        CrashController crashController = (CrashController) target;
        // Synchronizing on the controller handles one uncaught exception at a time.
        synchronized(crashController) {
            String logMsg = "Handling uncaught exception \"" + exception + "\" from thread " + thread.getName();
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG))
                Log.d("FirebaseCrashlytics", logMsg, (Throwable)null);

            long timestamp = System.currentTimeMillis();
            SettingsProvider settingsProvider = crashController.settingsManager.provider;
            UncaughtExceptionRunnable task = new UncaughtExceptionRunnable(crashController, timestamp, exception, thread, context);

            Task chain;
            // Under the provider's lock the report task is chained onto the provider's current
            // task and stored as the new tail, so it runs after work queued earlier.
            synchronized (settingsProvider.lock) {
                chain = settingsProvider.task.continueWith(settingsProvider.executor, new ContinuationWrapper(11, task));
                settingsProvider.task = chain;
            }

            try {
                // Blocks until the chained task finishes; a timeout or other failure is only
                // logged.
                TaskWaiter.await(chain);
            } catch (TimeoutException e) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", (Throwable)null);
            } catch (Exception ex) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", ex);
            }
        }
    }

    /**
     * Target stays null, so methods that cast target cannot be used on this instance.
     */
    public MultiTypeHandler(int kind, boolean flag) {
        this.kind = kind;
    }

    public MultiTypeHandler(LogHolder holder) {
        this.kind = 28;
        // A null holder throws here rather than on the first log call.
        Objects.requireNonNull(holder);
        this.target = holder;
    }

    public MultiTypeHandler(EnumMap map) {
        this.kind = 27;
        // The consents are copied into a fresh map, so later changes to the argument do not reach
        // this handler.
        EnumMap copy = new EnumMap<>(ConsentType.class);
        target = copy;
        copy.putAll(map);
    }

    public MultiTypeHandler(MapConfig config) {
        this.kind = 23;
        // Holds an unmodifiable copy of the entries; later changes to the config are not seen, and
        // writes through target throw UnsupportedOperationException.
        target = Collections.unmodifiableMap(new HashMap<>(config.entries));
    }

    public MultiTypeHandler(Context context) {
        this.kind = 18;
        // Target is a new ContextFactory built around the given context.
        ContextFactory factory = new ContextFactory(context, false);
        target = factory;
    }

    public MultiTypeHandler(WorkDatabase workDatabase) {
        this.kind = 8;
        // Stores the database unchanged as target.
        this.target = workDatabase;
    }

    public MultiTypeHandler(int kind) {
        this.kind = kind;
        // Kinds 17, 21, 24 and 27 get their own fresh target; any other kind gets an AtomicInteger
        // starting at 0.
        switch (kind) {
            case 17:
                {
                    InitialState initial = InitialState.INITIAL;
                    // The holder starts in the initial state, which updateState replaces with the
                    // first state it receives.
                    target = new StateHolder(initial);
                    return;
                }
            case 21:
                target = new AtomicBoolean(false);
                return;
            case 24:
                target = new ContentInfoWrapper(25);
                return;
            case 27:
                target = new EnumMap<>(ConsentType.class);
                return;
            default:
                target = new AtomicInteger(0);
                return;
        }
    }

    public MultiTypeHandler(Runnable runnable) {
        this.kind = 12;
        // Target starts as an empty CopyOnWriteArrayList.
        target = new CopyOnWriteArrayList<>();
        new HashMap<>();
    }

    public MultiTypeHandler(EditText text) {
        this.kind = 25;
        // Target is a new EditTextDelegate around the field.
        target = new EditTextDelegate(text);
    }

    public MultiTypeHandler(Uri uri, ClipDescription description, Uri linkUri) {
        this.kind = 14;
        // API 25 and above get ModernContentInfo; older versions get LegacyContentInfo with the
        // same URIs and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            target = new ModernContentInfo(uri, description, linkUri);
        } else {
            target = new LegacyContentInfo(uri, description, linkUri, 8);
        }
    }

    public MultiTypeHandler(ClipData data, int flags) {
        this.kind = 11;
        // The builder created here is the target that setExtras, setLinkUri, setFlags and
        // buildContent cast and use.
        target = ContentInfoHelper.createBuilder(data, flags);
    }

}
