/*
 * Launches the app's launcher activity as a signed-in user and follows it to the home it chooses,
 * then checks the native home: the server's five tabs and their badges, which fragment each tab
 * shows, and tab switching by local broadcast. It also checks the message filter popup, the
 * server's dialogs shown one at a time and each marked read, and the drawer menu; another account
 * instead stays on the React Native home. waitFor drives the paused main looper while background
 * work runs, and row, clickRow, clickText and findText find and click views by their text. setUp
 * resets the stub's read states and local preferences, and the test instance listens on the
 * default EventBus until tearDown.
 */
package com.syvinia;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrarix.baselib.entity.StringEvent;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.renvodex.HomeActivity;
import com.renvodex.R;
import com.renvodex.home.HomePageFragment;
import com.renvodex.home.HomeTabIndicationController;
import com.syvinia.avtivity.SyviniaHomeActivity;
import com.syvinia.avtivity.webnative.WebNativeFragment;
import com.syvinia.fragment.MineFragment;
import com.syvinia.fragment.SyviniaMessageFragment;
import com.syvinia.fragment.home.SyviniaMapHomeFragmentV2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.HomeEndpoints;
import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native home (SyviniaHomeActivity) from the launcher: gray level, tabs, badges, dialogs, drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private StubServer server;
    private SyviniaHomeActivity home;
    /**
     * Collects every StringEvent posted on the default bus while this instance is registered.
     */
    private final List<StringEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        // Makes the stub serve read dialogs again, so earlier tests do not hide them.
        HomeEndpoints.restoreReadStates();
        // as on a fresh install: no notice closed before, no renewal reminder shown today
        SharedPreferencesHelper.getInstance().remove("settings", "1001dialog:502").remove("settings", "lastGetRenewalDialogDate");
        // Paired with the unregister in tearDown; without it the instance would stay subscribed on
        // the shared default bus after the test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(StringEvent event) {
        events.add(event);
    }

    /** Runs the main looper with the clock moving until the condition holds, at most 15 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, and the condition is checked before each round.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // Each round advances the paused main looper 20 ms and runs what falls due, and the
            // short sleep gives background threads such as network calls time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // Checked once more after the loop, so a condition met in the last round still passes; the
        // failure message lists every stub call as method, path and query to show what was
        // requested.
        if (!condition.call()) {
            StringBuilder b = new StringBuilder("condition not met in time; calls:\n");
            for (StubServer.Call c : StubServer.get().calls()) b.append(c.method).append(' ').append(c.path).append(c.query).append('\n');
            throw new AssertionError(b.toString());
        }
    }

    /** The row view of a list at position: the laid-out one, or one the adapter makes and binds (lists laid out with no height). */
    static View row(android.support.v7.widget.RecyclerView list, int position) {
        // Null for positions that are not laid out.
        android.support.v7.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // A detached holder bound for the position carries the listeners the adapter sets in
            // bind, so clicks on it still reach the screen's code.
            holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
            list.getAdapter().bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    /** Starts the launcher as the signed-in user and follows it to the home it chooses. */
    static Intent launch() throws Exception {
        // setup runs the launcher through create, start and resume.
        HomeActivity launcher = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The launcher either finishes after handing off to another home or fills home_container
        // itself; the next started activity is null in the second case, as the React Native test
        // expects.
        waitFor(() -> launcher.isFinishing() || launcher.getSupportFragmentManager().findFragmentById(R.id.home_container) != null);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** The native home as the launcher opens it for the signed-in user (its controller, to destroy it after). */
    public static ActivityController<SyviniaHomeActivity> launchHome() throws Exception {
        Intent next = launch();
        // Fails here if the launcher picked a screen other than the native home.
        assertEquals(SyviniaHomeActivity.class.getName(), next.getComponent().getClassName());
        // The controller is returned so callers can drive or destroy the activity's lifecycle.
        return Robolectric.buildActivity(SyviniaHomeActivity.class, next).setup();
    }

    public static SyviniaHomeActivity openHome(StubServer server) throws Exception {
        TestEnv.signIn();
        SyviniaHomeActivity home = launchHome().get();
        ViewGroup bar = home.findViewById(R.id.homeTabBar);
        // the server's tabs are in (they replace the cached ones in the same reply that hides the loading view)
        waitFor(() -> server.lastCall("bapi/jd_hero/workbench/v2/tabbar") != null && bar.getChildCount() == 5
                && home.findViewById(R.id.homeLoading).getVisibility() != View.VISIBLE
                && home.getSupportFragmentManager().getFragments().size() > 0);
        return home;
    }

    private void openHome() throws Exception {
        home = openHome(server);
    }

    /** Clicks the row of the list that shows the text (see row). */
    static void clickRow(android.support.v7.widget.RecyclerView list, String text) {
        // Goes through every adapter position, not just the rows laid out, because row binds
        // missing ones.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (findText(row, text) != null) {
                clickText(row, text);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Clicks the nearest clickable ancestor of the visible text under root. */
    static void clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null) throw new AssertionError("no text " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // Climbs to the first ancestor with a click listener; with none, the climb stops at the
        // top view and that view is clicked.
        v.performClick();
    }

    static View findText(View root, String text) {
        // Same exact whole-text, depth-first match as used elsewhere in these tests.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private ViewGroup tabBar() {
        return home.findViewById(R.id.homeTabBar);
    }

    private TextView badge(int index) {
        // The badge lives inside the tab's own child view at that index.
        return tabBar().getChildAt(index).findViewById(R.id.tabBadge);
    }

    /**
     * Several fragments may sit in homeContent at once; the one not hidden is the shown page, and
     * null means none is shown yet.
     */
    private Fragment shown() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.homeContent && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void grayUserGetsTheNativeHomeWithTheServersTabsBadgesAndPages() throws Exception {
        openHome();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 5; i++) names.add(((TextView) tabBar().getChildAt(i).findViewById(R.id.tabName)).getText().toString());
        assertEquals("[首页, 门店, 拜访, 业绩, 我的]", names.toString());
        waitFor(() -> ((android.widget.ImageView) tabBar().getChildAt(0).findViewById(R.id.tabIcon)).getDrawable() != null);
        // the counts are asked at most every 10 s: let that pass, then switch tabs
        ReflectionHelpers.setField(HomeTabIndicationController.getInstance(), "mRefreshingTabIndicationStartTime", 0L);
        tabBar().getChildAt(2).performClick();
        waitFor(() -> badge(2).getVisibility() == View.VISIBLE);
        // One request asks for the counts of all five tab keys, in bar order.
        assertEquals("home,my_store,visit,achievement,mine", server.lastCall("bapi/jd_hero/tabbar/message-count").param("keys"));
        assertEquals("2", badge(2).getText().toString());
        assertEquals("1", badge(1).getText().toString());
        // no unread notices of the key "mine": no badge
        assertTrue(badge(4).getVisibility() != View.VISIBLE);

        // The visit tab shows a WebNativeFragment.
        waitFor(() -> shown() instanceof WebNativeFragment);
        tabBar().getChildAt(4).performClick();
        waitFor(() -> shown() instanceof MineFragment);
        // Clicking the tab already shown does not switch; it posts a StringEvent whose code 1001
        // the test reads as the latest event.
        tabBar().getChildAt(4).performClick();
        assertEquals(1001, events.get(events.size() - 1).getCode());

        // A local broadcast naming a tab key switches to that tab, as a click would.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("switch_syvinia_tab").putExtra("key", "visit"));
        waitFor(() -> shown() instanceof WebNativeFragment);
        // the home tab's message page (pager page 0)
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("switch_syvinia_home_tab").putExtra("index", 0));
        waitFor(() -> shown() instanceof SyviniaMapHomeFragmentV2
                && ((android.support.v4.view.ViewPager) home.findViewById(R.id.homePager)).getCurrentItem() == 0);
    }

    private SyviniaMessageFragment messages() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Looks one level down, in the child fragments of each home fragment, and only accepts
            // one whose view exists.
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof SyviniaMessageFragment && child.getView() != null) return (SyviniaMessageFragment) child;
            }
        }
        return null;
    }

    @Test
    public void messageFilterOpensWithTheServersTypesAndNarrowsTheMessages() throws Exception {
        openHome();
        waitFor(() -> messages() != null
                && ((android.support.v7.widget.RecyclerView) messages().getView().findViewById(R.id.rvQuickFilter)).getAdapter() != null);
        messages().getView().findViewById(R.id.layoutFilterMore).performClick();
        // The popup opened by the "more" button is the application's latest popup window.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        clickRow(filter.getContentView().findViewById(R.id.msgFilterRv), "合同到期");
        // the page's own first loads may still answer after the filter's: look for the filter's call among all
        waitFor(() -> server.calls().stream().anyMatch(c -> c.path.equals("api/message_search") && "12".equals(c.param("msg_type_id"))));
        // Choosing a type also closes the popup.
        assertTrue(!filter.isShowing());
    }

    @Test
    public void otherUserGetsTheReactNativeHome() throws Exception {
        // Signs in as an account that is not in the gray group.
        TestEnv.signIn("li.na@example.com", "Lina2024");
        Intent next = launch();
        assertNull(next);
        // Both business keys go in one array parameter of the gray level request.
        assertEquals("workbenchV3,syviniaRongYaoNewPage", server.lastCall("bapi/jd_hero/config/get_gray_level").param("business_key[]"));
        assertTrue(!DataManager.getInstance().isSyviniaGray());
    }

    @Test
    public void serverDialogsShowOneAfterAnotherAndEachIsMarkedRead() throws Exception {
        openHome();
        // The first server dialog appears after the home has opened.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("版本更新", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        first.findViewById(R.id.tvEnsure).performClick();
        // The next dialog shows only after the first is confirmed, so the wait needs a different
        // dialog that is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("拜访规范", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
        // Confirming the first dialog posts its id to read_status.
        assertEquals("501", HomeEndpoints.posted(server.lastCall("bapi/jd_hero/zm_msg/read_status"), "id"));
        second.findViewById(R.id.tvEnsure).performClick();
        waitFor(() -> "502".equals(HomeEndpoints.posted(server.lastCall("bapi/jd_hero/zm_msg/read_status"), "id")));
        // then the renewal reminder: the contracts of zhang.wei's stores that end soon
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.rvRenewal) != null);
        android.support.v7.widget.RecyclerView renewals = ShadowDialog.getLatestDialog().findViewById(R.id.rvRenewal);
        // The reminder lists two contracts that end soon.
        waitFor(() -> renewals.getAdapter() != null && renewals.getAdapter().getItemCount() == 2);
        // row binds row 0 even when the dialog's list was laid out with no height.
        assertNotNull(findText(row(renewals, 0), "2025-07-31到期"));
        assertNotNull(findText(row(renewals, 0), "漫步咖啡（徐汇店）"));
        // read dialogs are no longer served (and the reminder shows once a day)
        int shown = ShadowDialog.getShownDialogs().size();
        // Counts dialog list requests before asking again, so the wait below sees the new reply.
        int before = server.callsTo("bapi/jd_hero/zm_msg/puws");
        // Asks the presenter for the dialog list directly instead of reopening the home.
        home.getPresenter().getDialogList();
        waitFor(() -> server.callsTo("bapi/jd_hero/zm_msg/puws") > before);
        // Extra looper time after the reply, so a dialog it caused would have been shown before
        // the count is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void drawerMenuOpensWithTheServersSettings() throws Exception {
        openHome();
        // The entrance lives in the map home's view, and the drawer's items come from the menubar
        // reply, so both are waited for.
        waitFor(() -> shown() instanceof SyviniaMapHomeFragmentV2 && shown().getView() != null
                && server.lastCall("bapi/jd_hero/workbench/v3/my/menubar") != null);
        View entrance = shown().getView().findViewById(R.id.myDrawerEntrance);
        entrance.performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // the drawer slides in on drawn frames (computeScroll), which Robolectric does not draw
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        });
        android.support.v7.widget.RecyclerView menu = home.findViewById(R.id.drawerMenuRv);
        // The menu shows the four entries from the server's settings.
        waitFor(() -> menu.getAdapter().getItemCount() == 4);
    }
}
