/*
 * Drives the switch to a related account end to end under Robolectric against a stub server, once
 * through the router link and once from the Mine tab's dialog. Both tests keep the stored sid from
 * before the switch, pick the second related account and check the switch-login request. Each then
 * passes the started intent to a shared assertion that the restarted HomeActivity runs as the new
 * user. A fresh stub server is booted for each test and the home endpoints' read states are
 * restored, so call counts and reads start clean.
 */
package com.syvinia;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.router.JMRouter;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.renvodex.HomeActivity;
import com.renvodex.R;
import com.syvinia.avtivity.SyviniaHomeActivity;
import com.syvinia.avtivity.mine.SwitchAccountActivity;
import com.syvinia.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.HomeEndpoints;
import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.HomeTabsTest.clickText;
import static com.syvinia.HomeTabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Switching to a related account (renvodex://page/switch_user and from Mine): the home reloads as that user. */
@RunWith(RobolectricTestRunner.class)
public class SwitchUserTest {

    /**
     * Booted in setUp; the tests read its recorded calls by path to see what the app sent and with
     * which headers.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        // Resets the read states the home endpoints keep, so what an earlier test read does not
        // change what this one is served.
        HomeEndpoints.restoreReadStates();
    }

    private static String sid() {
        // Reads the session id the app keeps in the "react-native" preferences group; the
        // empty-string default keeps comparisons working when none is stored.
        return (String) SharedPreferencesHelper.getInstance().get("react-native", "sid", "");
    }

    /** The home that the app restarts after the switch: li.na's gray level gives the React Native home. */
    private void assertHomeReloadsAsLiNa(Intent restart, String oldSid) throws Exception {
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("1002", SharedPreferencesHelper.getInstance().get("react-native", "uid", ""));
        assertNotEquals(oldSid, sid());
        // Counting calls before the launch lets the check below require exactly one new gray-level
        // request, made by this HomeActivity and not by screens opened earlier.
        int before = server.callsTo("bapi/jd_hero/config/get_gray_level");
        HomeActivity launcher = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        waitFor(() -> launcher.getSupportFragmentManager().findFragmentById(R.id.home_container) != null);
        assertEquals(before + 1, server.callsTo("bapi/jd_hero/config/get_gray_level"));
        // The new sid must travel as the ac-token, so the restarted home is proven to use the
        // switched session and not the old one.
        assertEquals(sid(), server.lastCall("bapi/jd_hero/config/get_gray_level").header("ac-token"));
        assertFalse(DataManager.getInstance().isSyviniaGray());
        // No further activity may be started, so the launcher shows the home itself instead of
        // forwarding elsewhere.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void routePicksARelatedUserAndSignsInAsThatUser() throws Exception {
        TestEnv.signIn();
        String oldSid = sid();
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Opening the route only records the intent on the host's shadow; the test builds
        // SwitchAccountActivity from that intent itself.
        JMRouter.create("renvodex://page/switch_user").open(from);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(SwitchAccountActivity.class.getName(), opened.getComponent().getClassName());
        SwitchAccountActivity page = Robolectric.buildActivity(SwitchAccountActivity.class, opened).setup().get();
        RecyclerView accounts = page.findViewById(R.id.accountRv);
        // The stub returns two related accounts; waiting for both rows keeps the click from
        // landing before the adapter is filled.
        waitFor(() -> accounts.getAdapter().getItemCount() == 2);

        // Row 1 is the second account; selecting it and then pressing the confirm button sends the
        // switch-login request.
        clickText(HomeTabsTest.row(accounts, 1), "李娜");
        page.findViewById(R.id.okBt).performClick();

        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("1002", HomeEndpoints.posted(server.lastCall("user_v1/relationUser/switch/login"), "uuid"));
        // The switch request is still signed with the old sid, since the new one only exists after
        // the server answers.
        assertEquals(oldSid, server.lastCall("user_v1/relationUser/switch/login").header("ac-token"));
        assertHomeReloadsAsLiNa(shadowOf(page).getNextStartedActivity(), oldSid);
    }

    @Test
    public void mineSwitchesToARelatedUser() throws Exception {
        // openHome signs in and shows SyviniaHomeActivity, so this test needs no separate sign-in.
        SyviniaHomeActivity home = HomeTabsTest.openHome(server);
        String oldSid = sid();
        ((ViewGroup) home.findViewById(R.id.homeTabBar)).getChildAt(4).performClick();
        // The fifth tab is opened, and its switch-user view gets its listener after binding, so
        // both the view and its listener are waited for.
        waitFor(() -> home.findViewById(R.id.viewClickSwitchUser) != null && home.findViewById(R.id.viewClickSwitchUser).hasOnClickListeners());
        home.findViewById(R.id.viewClickSwitchUser).performClick();
        // the list of related users (Mine's own dialog; the server's notices may show over it)
        MineFragment mine = null;
        // The last MineFragment found is kept; if none is attached, the next line fails with a
        // NullPointerException.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) mine = (MineFragment) f;
        Dialog users = mine.getMSwitchUserDialog();
        assertTrue(users.isShowing());
        // The list has no id of its own here and is reached as the first child of the dialog's
        // content view.
        RecyclerView list = (RecyclerView) ((ViewGroup) users.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getItemCount());
        HomeTabsTest.clickRow(list, "李娜");

        // Both the request and a started activity must exist before the intents are read, or the
        // loop below could drain an empty queue.
        waitFor(() -> server.lastCall("user_v1/relationUser/switch/login") != null && shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("1002", HomeEndpoints.posted(server.lastCall("user_v1/relationUser/switch/login"), "uuid"));
        Intent restart = shadowOf(home).getNextStartedActivity();
        // Other activities may be started ahead of the restart, so intents are consumed until one
        // targets HomeActivity; restart ends as null if none does.
        while (restart != null && !HomeActivity.class.getName().equals(restart.getComponent().getClassName())) {
            restart = shadowOf(home).getNextStartedActivity();
        }
        assertHomeReloadsAsLiNa(restart, oldSid);
    }
}
