/*
 * Implements many callback and listener interfaces in one class, each backed by the single
 * `delegate` object whose type depends on the role the instance was built for. Constructors fix
 * `kind` and set `delegate`: the MeasurementService and Context constructors pick kinds 0 and 6,
 * the int constructor builds a latch, set, map or MenuCallback itself, and the two-argument
 * constructor takes both from the caller. `onResponse` with kind 16 reads a push-settings response
 * for MainActivity and decides which dialog to show. Any other kind stores a seven-day hide date
 * after an app-tool-setting update succeeds, and the kind 16 branch later parses and compares
 * against that date.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.CascadingMenuPopup;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewBoundsCheck;
import androidx.room.migration.Migration;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import components.ComponentContainer;
import components.ContainerComponent;
import inject.ValueProvider;
import menu.MenuCallback;
import runtime.MissingType;

import prefs.Prefs;
import app.util.AppHelper;
import app.quataza.web.DeepLinkCallback;
import com.dravivia.quataza.MainActivity;
import com.dravivia.quataza.network.response.ApptoolSettingResponse;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serving many roles: `kind` picks the branch in `onResponse`, `onFailure` and `toString`, and each
 * method casts `delegate` to the type its role needs. Calling a method built for another role
 * fails with ClassCastException.
 */
public final class TaggedDispatcher implements AnalyticsEventListener, OnSuccessListener, OnFailureListener, OnCanceledListener, l1.l_2, ViewBoundsCheck.Callback, MenuItemHoverListener, MenuBuilder.Callback, ActionMenuView.OnMenuItemClickListener, ValueProvider, t3.b_2, retrofit2.Callback {
    /**
     * Set once at construction. Only onResponse, onFailure(Call, Throwable), toString and the int
     * constructor read it, and the values they test are 2, 4, 7, 11, 16 and 18.
     */
    public final int kind;
    /**
     * Depending on the methods in use, this is a MeasurementService, SharedPreferences,
     * CountDownLatch, LinkedHashSet, LinkedHashMap, MenuCallback, CascadingMenuPopup,
     * ActionMenuView, LayoutManager, ValueProvider, Fragment, MainActivity or DeepLinkCallback. It
     * is not final, and it is null for kind 18.
     */
    public Object delegate;

    /**
     * Removes only callbacks posted with this token, which `onItemHoverEnter` uses when it
     * schedules the hand-over.
     */
    @Override
    public void onItemHoverExit(MenuBuilder menu, MenuItemImpl item) {
        ((CascadingMenuPopup) this.delegate).subMenuHoverHandler.removeCallbacksAndMessages(menu);
    }

    /**
     * Assumes the ActionMenuView's click listener is itself a TaggedDispatcher wrapping a Toolbar.
     * If that toolbar's menu host has any provider, the call throws whatever
     * MissingType.nextElement returns. With no listener or no providers, it returns false, so the
     * item is reported as unhandled.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        ActionMenuView.OnMenuItemClickListener onMenuItemClickListener = ((ActionMenuView) this.delegate).onMenuItemClickListener;
        if (onMenuItemClickListener != null) {
            Iterator it = ((Toolbar) ((TaggedDispatcher) onMenuItemClickListener).delegate).menuHostHelper.menuProviders.iterator();
            if (it.hasNext()) {
                throw MissingType.nextElement(it);
            }
        }
        return false;
    }

    /**
     * `onCanceled`, `onFailure` and `onSuccess` all count down the same latch, so a cancellation,
     * a failure or a result each release waiters. With a count of 1 (kind 2), calls after the first
     * have no effect.
     */
    @Override
    public void onCanceled() {
        ((CountDownLatch) this.delegate).countDown();
    }

    /**
     * Forwards to the layout manager so a bounds check can walk its children by index.
     */
    @Override
    public View getChildAt(int index) {
        return ((RecyclerView.LayoutManager) this.delegate).getChildAt(index);
    }

    /**
     * Asks the wrapped provider for a ComponentContainer and wraps it in a new ContainerComponent,
     * so each call builds a fresh wrapper.
     */
    @Override
    public Object get() {
        ComponentContainer container = (ComponentContainer) ((ValueProvider) this.delegate).get();
        return new ContainerComponent(container);
    }

    /**
     * Gives the bottom edge of the usable area: a manager 800 tall with bottom padding 16 returns
     * 784. Together with getParentStart and the child methods it measures vertically, so this
     * callback serves vertical bounds checks.
     */
    @Override
    public int getParentEnd() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) this.delegate;
        return layoutManager.height - layoutManager.getPaddingBottom();
    }

    /**
     * Top padding marks where children may begin, and getParentEnd closes the range.
     */
    @Override
    public int getParentStart() {
        return ((RecyclerView.LayoutManager) this.delegate).getPaddingTop();
    }


    /**
     * Releases the same latch as onCanceled. The exception itself is not used.
     */
    @Override
    public void onFailure(Exception exc) {
        ((CountDownLatch) this.delegate).countDown();
    }

    /**
     * Clears every pending callback first, whatever its token, then looks for the entry whose
     * `menu` is this exact object.
     */
    @Override
    public void onItemHoverEnter(MenuBuilder menu, MenuItemImpl item) {
        ((CascadingMenuPopup) this.delegate).subMenuHoverHandler.removeCallbacksAndMessages(null);

        // Searches the showing cascade menus by reference, not equals. `index` ends as the matched
        // position, or -1.
        ArrayList<CascadingMenuPopup.CascadingMenuInfo> arrayList = ((CascadingMenuPopup) this.delegate).showingMenus;
        int size = arrayList.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            } else if (menu == arrayList.get(index).menu) {
                break;
            } else {
                index += 1;
            }
        }
        // A menu that is no longer showing schedules nothing, though the pending callbacks were
        // already cleared above.
        if (index == -1) {
            return;
        }

        // Hand over to the entry after the matched one, if any, after a short delay
        int next = index + 1;
        // When the match is the last entry, null is handed over. The callback is tokened with
        // `menu` so `onItemHoverExit` can cancel it before the 200 ms pass.
        Runnable runnable = new DispatcherRunnable(this, next < arrayList.size() ? arrayList.get(next) : null, item, menu, 9);
        ((CascadingMenuPopup) this.delegate).subMenuHoverHandler.postAtTime(runnable, menu, SystemClock.uptimeMillis() + 200);
    }

    /**
     * Gives the child's outer bottom, including decoration inset and bottom margin, and mirrors
     * getChildStart. The getClass call on the delegate only forces the cast, so a wrong or null
     * delegate fails here.
     */
    @Override
    public int getChildEnd(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        ((RecyclerView.LayoutManager) this.delegate).getClass();
        // Example: bottom 100, `decorInsets.bottom` 4 and margin 8 give 112.
        return view.getBottom() + layoutParams.decorInsets.bottom + layoutParams.bottomMargin;
    }

    /**
     * Handles a completed HTTP call, and `kind` decides which response shape is expected. Failures
     * are reported to the crash reporter with a code: 1 for an unreadable body, 2 for no JSON, 3
     * for a server-reported failure. Each such failure then shows the exit dialog.
     */
    @Override
    public void onResponse(retrofit2.Call requestInfo, retrofit2.Response result) {
        switch (this.kind) {
            case 16:
            MainActivity mainactivity = (MainActivity) this.delegate;


            String str = null;
            JSONObject responseJsonObject = null;
            try {

                // The body is read as raw text, and string() consumes it, so it is read only once.
                // If it is null, unreadable or not JSON, the catch logs code=1 and leaves the
                // object null. That falls to the code=2 branch below, so one bad body yields both
                // records and an exit dialog.
                okhttp3.ResponseBody body = (okhttp3.ResponseBody) result.body();
                str = body.string();
                Log.e(mainactivity.tag, str);

                responseJsonObject = new JSONObject(str);
            } catch(Exception e) {
                e.printStackTrace();
                crash.CrashReporter.getInstance().log("code=1");
                crash.CrashReporter.getInstance().log("response=" + result);
                crash.CrashReporter.getInstance().log("responseJsonObject=null");
                crash.CrashReporter.getInstance().log("body=" + str);
                crash.CrashReporter.getInstance().recordException(e);
                responseJsonObject = null;
            }

            if(responseJsonObject != null) {
                // optBoolean yields false when the key is absent or not boolean, so a missing flag
                // counts as failure. optString yields an empty string rather than null for a
                // missing key, so the failure branch below runs whenever isSuccess is false.
                boolean isSuccess = responseJsonObject.optBoolean("isSuccess");
                String errorMessage = responseJsonObject.optString("errorMessage");

                JSONObject data = null;
                try {
                    // `data` must be a JSON object, either nested or encoded as a string. If it is
                    // missing or invalid, `data` stays null and the success branch does nothing.
                    data = new JSONObject(responseJsonObject.optString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                if(!isSuccess) {
                    if(errorMessage != null) {
                        crash.CrashReporter.getInstance().log("code=3");
                        crash.CrashReporter.getInstance().log("response=" + result);
                        crash.CrashReporter.getInstance().log("responseJsonObject=" + responseJsonObject);
                        crash.CrashReporter.getInstance().log("body=" + str);

                        // Throwing and catching at once hands the crash reporter an exception with
                        // a stack trace for a failure that raised none. The user then gets the
                        // exit dialog.
                        try {
                            throw new Exception("AppPushInfo2");
                        } catch (Exception e) {
                            e.printStackTrace();
                            crash.CrashReporter.getInstance().recordException(e);
                            AppHelper.showExitDialog(mainactivity);
                        }
                    }
                } else {
                    if(data != null) {
                        String receivePushEventYn = null;
                        String receivePushEventYnCheck = null;
                        try {
                            // Both variables read the same key. If the key is missing, getString
                            // throws, both stay null, and the update dialog is shown. If the key
                            // is present, the two values are equal.
                            receivePushEventYn = data.getString("receivePushEventYn");
                            receivePushEventYnCheck = data.getString("receivePushEventYn");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if(receivePushEventYn == null) {
                            MainActivity.showUpdateDialog(mainactivity);
                        }else if(receivePushEventYnCheck != null){

                            // An empty string means no hide date has been stored. Together with a
                            // flag of N, this shows the update dialog at once.
                            String appPushHideDate = Prefs.getString(mainactivity, "AppPushHideDateKey", "");
                            if(appPushHideDate.isEmpty() && TextUtils.equals(receivePushEventYn, "N") && TextUtils.equals(receivePushEventYnCheck, "N")) {
                                MainActivity.showUpdateDialog(mainactivity);
                            }else {
                                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

                                try {
                                Calendar calendar = Calendar.getInstance();

                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                                // The current time is formatted and later parsed back with the
                                // same pattern. This truncates it to whole seconds, so it compares
                                // on the same footing as the stored date.
                                String nowDateStr = simpleDateFormat.format(calendar.getTime());

                                // An empty or malformed hide date fails to parse and falls through
                                int compareTo = df.parse(nowDateStr).compareTo(df.parse(appPushHideDate));
                                // When the flag is N and the present time is at or after the
                                // stored hide date (compareTo 0 or more), the update dialog is
                                // shown and the method ends.
                                if(TextUtils.equals(receivePushEventYn, "N") && TextUtils.equals(receivePushEventYnCheck, "N") && compareTo >= 0) {
                                    MainActivity.showUpdateDialog(mainactivity);
                                    return;
                                }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Reached when the flag is not N, when the hide date is still in
                                // the future, or when the stored date fails to parse. Only Y shows
                                // the notification-permission dialog; any other value shows
                                // nothing.
                                if(TextUtils.equals(receivePushEventYn, "Y"))
                                    MainActivity.showNotificationPermissionDialog(mainactivity);
                            }
                        }
                    }
                }
        	} else {
                    // Reached when the body could not be turned into JSON. Logs code=2 and ends
                    // with the exit dialog.
                    crash.CrashReporter.getInstance().log("code=2");
                    crash.CrashReporter.getInstance().log("response=" + result);
                    crash.CrashReporter.getInstance().log("responseJsonObject=" + responseJsonObject);
                    crash.CrashReporter.getInstance().log("body=" + str);

                    try {
                        throw new Exception("AppPushInfo2");
                    } catch (Exception e) {
                    	e.printStackTrace();
                        crash.CrashReporter.getInstance().recordException(e);
                        AppHelper.showExitDialog(mainactivity);
                    }
            }

            	break;
        	default:
        		// Any other kind: the delegate must be a DeepLinkCallback and `result.body()` an
        		// ApptoolSettingResponse.
        		DeepLinkCallback deeplinkcallback = (DeepLinkCallback)this.delegate;
    	    	// Logs the Response object's string form, not its body, under the activity's tag.
    	    	Log.e(deeplinkcallback.activity.tag, "updateApptoolSetting onResponse=" + result);

    	    	// Retrofit leaves body() null for a non-2xx status, and then all handling is
    	    	// skipped without any report.
    	    	ApptoolSettingResponse apptoolsettingResponse = (ApptoolSettingResponse)result.body();
    	    	if(apptoolsettingResponse != null) {
    	    		Boolean isSuccess = apptoolsettingResponse.isSuccess;
    	    		String errorMessage = apptoolsettingResponse.errorMessage;
                    // A null isSuccess also does nothing, unlike an explicit false.
                    if(isSuccess != null) {
	    	    		if(isSuccess) {
	    	    			Calendar calendar = Calendar.getInstance();
	    	    			
	    	    			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	    	    			// Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
	    	    			// The stored hide date is now plus this, in the yyyyMMddHHmmss form
	    	    			// that the kind 16 branch parses.
	    	    			Long sevenDay = 7 * 1000L*60L*60L*24L;
	    	    			Date hideDate = new Date(calendar.getTime().getTime() + sevenDay);
	    	    			String hideDateString = simpleDateFormat.format(hideDate);
	    	    	    	Prefs.putString(deeplinkcallback.activity, "AppPushHideDateKey", hideDateString);
	    	    	    	
	    	    	    	// Clears the first-access flag in the default preferences. commit
	    	    	    	// writes synchronously on the calling thread.
	    	    	    	SharedPreferences preferenses = PreferenceManager.getDefaultSharedPreferences(deeplinkcallback.activity);
	    	    	    	if(preferenses != null) {
	        	    	    	SharedPreferences.Editor editor = preferenses.edit();
	        	    	    	editor.putBoolean("FirstAccessCheckKey", false);
	        	    	    	editor.commit();
	    	    	    	}
	    	    		} else {
	    	    			// An explicit failure is reported only when errorMessage is non-null.
	    	    			// A false flag with a null message changes nothing.
	    	    			if(errorMessage != null) {
		    	    			crash.CrashReporter.getInstance().log("code=3");
		    	    			crash.CrashReporter.getInstance().log("response=" + result);
		    	    			crash.CrashReporter.getInstance().log("isSuccess=" + isSuccess);
		    	    			crash.CrashReporter.getInstance().log("errorMessage=" + errorMessage);
		    	    			
		    	    			try {
		    	    				throw new Exception("updateApptoolSetting2");
		    	    			} catch(Exception e) {
		    	    				e.printStackTrace();
		    	    				crash.CrashReporter.getInstance().recordException(e);
		    	    				AppHelper.showExitDialog(deeplinkcallback.activity);
		    	    			}
	    	    			}
	    	    		}
                    }
    	    	}
    	    	
        		break;
        }
    }

    /**
     * Gives the child's outer top: its top minus decoration inset and top margin. For example, top
     * 50, inset 4 and margin 8 give 38.
     */
    @Override
    public int getChildStart(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        ((RecyclerView.LayoutManager) this.delegate).getClass();
        return view.getTop() - layoutParams.decorInsets.top - layoutParams.topMargin;
    }

    @Override
    public void onSuccess(Object obj) {
        ((CountDownLatch) this.delegate).countDown();
    }


    /**
     * Forwards mode changes to the ActionMenuView's menu builder callback. With no callback set,
     * the change is ignored.
     */
    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        MenuCallback callback = ((ActionMenuView) this.delegate).menuBuilderCallback;
        if (callback != null) {
            callback.onMenuModeChange(menu);
        }
    }

    /**
     * Both branches only print the stack trace. A network failure brings no dialog and no crash
     * report for any kind.
     */
    @Override
    public void onFailure(retrofit2.Call requestInfo, Throwable x) {
        switch (this.kind) {
            case 16:
                x.printStackTrace();
                return;
            default:
                x.printStackTrace();
                return;
        }
    }


    /**
     * Only kind 4 appends the wrapped Fragment's string. Every other kind uses the default Object
     * form.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 4:
                return super.toString() + "{fragment=" + ((Fragment) this.delegate) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * An event with an empty or null origin is dropped, and a warning is logged only when the
     * service's app component exists. Any other event is posted to the service's worker rather
     * than handled inline.
     */
    @Override
    public void onEvent(String origin, String event, Bundle bundle) {
        if (TextUtils.isEmpty(origin)) {
            AppComponent component = ((MeasurementService) this.delegate).appComponent;
            if (component != null) {
                MeasurementLogger logger = component.logger;
                AppComponent.checkCreated(logger);
                logger.warning.log(event, "AppId not known when logging event");
            }
            return;
        }
        ((MeasurementService) this.delegate).getWorker().post(new DispatcherRunnable(this, origin, event, bundle));
    }

    /**
     * Event-listener role with kind 0. A null service fails at once with NullPointerException.
     */
    public TaggedDispatcher(MeasurementService appcomponent) {
        this.kind = 0;
        Objects.requireNonNull(appcomponent);
        this.delegate = appcomponent;
    }

    /**
     * Builds an index from start version to end version to Migration in the LinkedHashMap that
     * kind 11 creates. Start versions keep insertion order, and the TreeMap sorts end versions. A
     * second migration with the same start and end replaces the first after a warning. For
     * example, 1→2 and 1→3 give {1: {2: m12, 3: m13}}.
     */
    public void addMigrations(Migration... migrations) {
        checks.NullChecks.checkParameter(migrations, "migrations");
        for (Migration migration : migrations) {
            int start = migration.startVersion;
            LinkedHashMap linkedHashMap = (LinkedHashMap) this.delegate;
            Object obj = linkedHashMap.get(Integer.valueOf(start));
            if (obj == null) {
                obj = new TreeMap();
                linkedHashMap.put(Integer.valueOf(start), obj);
            }
            TreeMap treeMap = (TreeMap) obj;
            int end = migration.endVersion;
            if (treeMap.containsKey(Integer.valueOf(end))) {
                Log.w("ROOM", "Overriding migration " + treeMap.get(Integer.valueOf(end)) + " with " + migration);
            }
            treeMap.put(Integer.valueOf(end), migration);
        }
    }

    /**
     * Nothing is checked here, so the caller must pair `kind` with a delegate of the matching
     * type.
     */
    public TaggedDispatcher(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Builds its own delegate from the kind: 2 gets a one-count latch, 7 an ordered set, 11 an
     * ordered map and 18 null. Every other value gets MenuCallback(8).
     */
    public TaggedDispatcher(int type) {
        this.kind = type;
        switch (this.kind) {
            case 2:
                this.delegate = new CountDownLatch(1);
                break;
            case 7:
                this.delegate = new LinkedHashSet();
                break;
            case 11:
                this.delegate = new LinkedHashMap();
                break;
            case 18:
                this.delegate = null;
                break;
            default:
                this.delegate = new MenuCallback(8);
                break;
        }
    }

    /**
     * Preferences-store role with kind 6. A marker file in the no-backup directory tells a first
     * start apart from later ones, because files there are left out of backups.
     */
    public TaggedDispatcher(Context context) {
        this.kind = 6;
        SharedPreferences store = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        this.delegate = store;
        File noBackupFilesDir = androidx.core.content.ContextCompat.getNoBackupFilesDir(context);
        File file = new File(noBackupFilesDir, "com.google.android.gms.appid-no-backup");
        // A missing marker file with existing preferences means the data was restored from a backup
        if (!file.exists()) {
            try {
                // createNewFile returns false if the file already appeared, and then the check is
                // skipped. Once created, the file makes later constructions skip this block.
                if (file.createNewFile()) {
                    boolean empty;
                    synchronized (this) {
                        empty = store.getAll().isEmpty();
                    }
                    // Empty preferences on a first start need no clearing. commit clears
                    // synchronously before the constructor returns.
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state");
                        synchronized (this) {
                            store.edit().clear().commit();
                        }
                    }
                }
            } catch (IOException e) {
                // A failure to create the marker is logged only at debug level and leaves existing
                // state as it is. Because the file still does not exist, the next construction
                // tries again.
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                }
            }
        }
    }
}
