/*
 * Exercises TaggedDispatcher in each library role; the constructor used picks the role. The roles
 * are measurement event listener, hover handler for cascading menus, action-menu callback, task
 * listener that releases a latch, bounds helper for a RecyclerView layout manager, Room migration
 * container, and app-id preference guard. Each test builds that role's collaborators, drives the
 * dispatcher and checks the state left behind. Several tests rely on Robolectric's main looper,
 * its captured logs and its application context.
 */
package app.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.CascadingMenuPopup;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.migration.Migration;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import menu.MenuCallback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** TaggedDispatcher's library roles (its app roles are covered with the main screen). */
@RunWith(RobolectricTestRunner.class)
public class TaggedDispatcherTest {

    /**
     * Posts a latch countdown onto the worker and waits up to five seconds for it to run. Events
     * are read only after the worker has reached this marker, behind anything the dispatcher
     * posted earlier.
     */
    private static void drain(MeasurementService service) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        service.getWorker().post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void heardEventIsLoggedOnTheWorkerUnlessTheOriginIsUnknown() throws Exception {
        MeasurementService service = new MeasurementService();
        Bundle params = new Bundle();
        params.putString("item", "42");
        // Read before the call, so the event's timestamp can be bounded on both sides.
        long before = service.getClock().millis();
        new TaggedDispatcher(service).onEvent("app", "purchase", params);
        drain(service);
        MeasurementWorker.Event event = service.getWorker().events.get(0);
        assertEquals("app", event.origin());
        assertEquals("purchase", event.name());
        // assertSame shows the params bundle is kept as passed.
        assertSame(params, event.params());
        assertTrue(event.timestampMillis() >= before && event.timestampMillis() <= service.getClock().millis());

        // Giving the component a logger lets the empty-origin case write a message instead of
        // failing.
        service.appComponent = new AppComponent();
        service.appComponent.logger = new MeasurementLogger();
        new TaggedDispatcher(service).onEvent("", "refund", params);
        drain(service);
        // Still one event: the empty origin was not logged and only produced the FA log line
        // checked next.
        assertEquals(1, service.getWorker().events.size());
        assertTrue(ShadowLog.getLogsForTag("FA").get(0).msg.startsWith("AppId not known when logging event"));

        service.appComponent.logger = null;
        // With no logger, an unknown origin, here null, throws IllegalStateException on the
        // calling thread.
        assertThrows(IllegalStateException.class, () -> new TaggedDispatcher(service).onEvent(null, "refund", params));
    }

    @Test
    public void hoverHandsOverToTheSubmenuAfterTheDelayUnlessLeft() {
        MenuBuilder first = new MenuBuilder(), second = new MenuBuilder(), sub = new MenuBuilder();
        MenuItemImpl item = new MenuItemImpl();
        item.subMenu = sub;
        CascadingMenuPopup popup = new CascadingMenuPopup();
        popup.showingMenus.addAll(Arrays.asList(new CascadingMenuPopup.CascadingMenuInfo(first), new CascadingMenuPopup.CascadingMenuInfo(second)));
        // Hover role over a popup showing first and then second.
        TaggedDispatcher hover = new TaggedDispatcher(0, popup);

        hover.onItemHoverEnter(first, item);
        // The exit cancels the handover scheduled by the first enter.
        hover.onItemHoverExit(first, item);
        hover.onItemHoverEnter(first, item);
        // The last enter is in a menu that is not showing. After 200 ms the second menu is still
        // open, so no handover ran.
        hover.onItemHoverEnter(new MenuBuilder(), item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertSame(second, popup.showingMenus.get(1).menu);

        hover.onItemHoverEnter(first, item);
        // At 199 ms the handover has not run, and one more millisecond reaches the 200 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertSame(second, popup.showingMenus.get(1).menu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // The handover closed the menus after first and opened sub, which leaves first and then
        // sub.
        assertEquals(2, popup.showingMenus.size());
        assertSame(first, popup.showingMenus.get(0).menu);
        assertSame(sub, popup.showingMenus.get(1).menu);
    }

    @Test
    public void actionMenuClicksGoToToolbarProvidersAndModeChangesToTheCallback() {
        ActionMenuView menuView = new ActionMenuView();
        TaggedDispatcher callback = new TaggedDispatcher(0, menuView);
        // Callback role over an action menu view that has no item click listener yet, so selection
        // returns false.
        assertFalse(callback.onMenuItemSelected(new MenuBuilder(), null));

        Toolbar toolbar = new Toolbar();
        // The listener is another dispatcher wrapping a toolbar. With no menu providers, selection
        // still returns false.
        menuView.onMenuItemClickListener = new TaggedDispatcher(0, toolbar);
        assertFalse(callback.onMenuItemSelected(new MenuBuilder(), null));
        toolbar.menuHostHelper.menuProviders.add("provider");
        // A provider that is not a menu provider makes the call throw ClassCastException, which
        // shows the click reached the toolbar's providers.
        assertThrows(ClassCastException.class, () -> callback.onMenuItemSelected(new MenuBuilder(), null));

        menuView.menuBuilderCallback = new MenuCallback(8);
        MenuBuilder menu = new MenuBuilder();
        callback.onMenuModeChange(menu);
        // The mode change was forwarded to the view's menu builder callback, which recorded the
        // menu.
        assertEquals(Arrays.asList(menu), menuView.menuBuilderCallback.modeChanges);
    }

    @Test
    public void successFailureAndCancelEachReleaseTheLatch() {
        // Each kind 2 dispatcher holds its own CountDownLatch as its delegate.
        TaggedDispatcher success = new TaggedDispatcher(2), failure = new TaggedDispatcher(2), cancel = new TaggedDispatcher(2);
        success.onSuccess("result");
        failure.onFailure(new Exception("boom"));
        cancel.onCanceled();
        // Each of the three outcomes brings its own latch down to zero.
        assertEquals(0, ((CountDownLatch) success.delegate).getCount());
        assertEquals(0, ((CountDownLatch) failure.delegate).getCount());
        assertEquals(0, ((CountDownLatch) cancel.delegate).getCount());
    }

    @Test
    public void boundsAreTheParentsPaddedEdgesAndTheChildsDecoratedEdges() {
        ViewGroup parent = new ViewGroup(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                // The parent places its only child at top 10 and bottom 60, whatever the
                // measurement.
                getChildAt(0).layout(0, 10, 100, 60);
            }
        };
        // Top padding 5 and bottom padding 7 bound the parent's usable range.
        parent.setPadding(0, 5, 0, 7);
        View child = new View(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(100, 50);
        params.topMargin = 3;
        params.bottomMargin = 8;
        // Decor insets of top 2 and bottom 4 count on top of the margins.
        params.decorInsets.set(0, 2, 0, 4);
        parent.addView(child, params);
        TaggedDispatcher bounds = new TaggedDispatcher(0, new RecyclerView.LayoutManager(parent));
        // Laying out the parent at height 300 runs onLayout, which places the child.
        parent.layout(0, 0, 200, 300);

        assertSame(child, bounds.getChildAt(0));
        assertEquals(5, bounds.getParentStart());
        // The parent's end is its height minus the bottom padding: 300 - 7 = 293.
        assertEquals(293, bounds.getParentEnd());
        // The child's start takes the decor inset and the margin off its top, 10 - 2 - 3 = 5, and
        // its end adds them to its bottom, 60 + 4 + 8 = 72.
        assertEquals(10 - 2 - 3, bounds.getChildStart(child));
        assertEquals(60 + 4 + 8, bounds.getChildEnd(child));
    }

    @Test
    public void migrationsAreGroupedByStartAndSortedByEnd() {
        // Kind 11 dispatcher whose delegate is the migrations map grouped by start version.
        TaggedDispatcher container = new TaggedDispatcher(11);
        Migration oneToThree = new Migration(1, 3), oneToTwo = new Migration(1, 2), again = new Migration(1, 2), twoToThree = new Migration(2, 3);
        // The migrations are added out of order, with again last as a duplicate of oneToTwo's
        // 1-to-2 step.
        container.addMigrations(oneToThree, oneToTwo, twoToThree, again);

        LinkedHashMap<Integer, TreeMap<Integer, Migration>> byStart = (LinkedHashMap) container.delegate;
        assertEquals(Arrays.asList(1, 2), Arrays.asList(byStart.keySet().toArray()));
        // Start 1 comes before start 2 because it was added first. Under start 1 the values run in
        // end order, 2 then 3, and again has replaced oneToTwo.
        assertEquals(Arrays.asList(again, oneToThree), Arrays.asList(byStart.get(1).values().toArray()));
        assertSame(twoToThree, byStart.get(2).get(3));
        // The replacement is logged under the ROOM tag with the string forms of both migrations.
        assertEquals("Overriding migration " + oneToTwo + " with " + again, ShadowLog.getLogsForTag("ROOM").get(0).msg);
        // A null array fails with a NullPointerException whose message names the migrations
        // parameter.
        NullPointerException npe = assertThrows(NullPointerException.class, () -> container.addMigrations((Migration[]) null));
        assertTrue(npe.getMessage().contains("migrations"));
    }

    @Test
    public void restoredAppIdStateIsClearedOnlyWithoutTheMarker() {
        Context context = RuntimeEnvironment.getApplication();
        // The app-id preferences file that the guard inspects.
        SharedPreferences store = context.getSharedPreferences("com.google.android.gms.appid", 0);
        File marker = new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup");
        marker.delete();
        // With no marker file, the value stored here is what the guard should clear.
        store.edit().putString("|S||P|", "restored").commit();
        TaggedDispatcher first = new TaggedDispatcher(context);
        assertSame(store, first.delegate);
        // The first construction emptied the file and created the marker.
        assertTrue(store.getAll().isEmpty());
        assertTrue(marker.exists());

        store.edit().putString("|S||P|", "kept").commit();
        new TaggedDispatcher(context);
        // With the marker present, a second construction leaves the new value in place.
        assertEquals("kept", store.getString("|S||P|", null));
    }
}
