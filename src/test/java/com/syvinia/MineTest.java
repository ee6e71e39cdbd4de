/*
 * Drives the home screen's fifth tab under Robolectric and checks what the Mine fragment shows,
 * using a stub server booted fresh in setUp. The tab is reached by clicking child 4 of the tab
 * bar. The test then polls the support fragment manager until a MineFragment with a view exists,
 * because the fragment is attached after the click returns. Profile, badge, stats, assets and
 * settings rows come from separate server calls in no fixed order, so each group is awaited with
 * waitFor before its text is read.
 */
package com.syvinia;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrarix.baselib.manager.DataManager;
import com.renvodex.R;
import com.syvinia.avtivity.SyviniaHomeActivity;
import com.syvinia.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MessageEndpoints;
import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.HomeTabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Mine tab of the native home: profile, stats, assets, settings with red counts. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Set by TestEnv.boot in setUp; the test reads its lastCall to check the request that fed the
     * settings red counts.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        // Runs before any screen opens, so the unread badge later read from the message server
        // starts from restored read states rather than from ones changed by an earlier test.
        MessageEndpoints.restoreReadStates();
    }

    private static String text(View root, int id) {
        // Casts without a check: an id that names no TextView fails with ClassCastException, and
        // an id missing from root fails with NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The Mine page of the home's mine tab (tapped as a user would). */
    private static View openMine(SyviniaHomeActivity home) throws Exception {
        ((ViewGroup) home.findViewById(R.id.homeTabBar)).getChildAt(4).performClick();
        // Both checks are needed, because the fragment can be listed by the manager before
        // onCreateView has given it a view.
        waitFor(() -> mine(home) != null && mine(home).getView() != null);
        return mine(home).getView();
    }

    /**
     * Returns the first MineFragment the manager lists, whether hidden or not, or null before the
     * tab has created one.
     */
    private static MineFragment mine(SyviniaHomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        return null;
    }

    @Test
    public void mineTabShowsProfileStatsAssetsAndSettingsWithRedCounts() throws Exception {
        SyviniaHomeActivity home = HomeTabsTest.openHome(server);
        View mine = openMine(home);
        // The name is polled rather than asserted, because the profile reply arrives after the
        // view exists; tag and role are read plainly once it is in.
        waitFor(() -> "张伟".equals(text(mine, R.id.tvName)));
        assertEquals("华东大区", text(mine, R.id.tvTag));
        assertEquals("城市经理", text(mine, R.id.tvSwitchUser));
        // the message icon's badge: zhang.wei's 19 unread messages on the message server
        waitFor(() -> "19".equals(text(mine, R.id.tvMsgCount)));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tvMsgCount).getVisibility());
        // the message icon turns to the home tab's message page (and back to Mine for the rest)
        mine.findViewById(R.id.ivMsg).performClick();
        android.support.v4.view.ViewPager pager = home.findViewById(R.id.homePager);
        // Passes once Mine is hidden and the pager is back on page 0. After openMine reopens the
        // tab, the checks below still read the view captured before this detour, so they rely on
        // the tab showing the same fragment again.
        waitFor(() -> mine(home).isHidden() && pager.getCurrentItem() == 0);
        openMine(home);
        RecyclerView stats = mine.findViewById(R.id.rvStats);
        // Three stat rows are awaited, but only the first two counts are checked.
        waitFor(() -> stats.getAdapter().getItemCount() == 3);
        // zhang.wei owns six stores, four of them cooperating
        assertEquals("6", text(HomeTabsTest.row(stats, 0), R.id.tvStatsCount));
        assertEquals("4", text(HomeTabsTest.row(stats, 1), R.id.tvStatsCount));
        assertEquals("我的资产", text(mine, R.id.tvAssetsTag));
        // his stores' 13 cabinets holding 71 power banks
        RecyclerView assets = mine.findViewById(R.id.rvAssets);
        assertEquals(2, assets.getAdapter().getItemCount());
        assertEquals("13", text(HomeTabsTest.row(assets, 0), R.id.tvAssetsCount));
        assertEquals("71", text(HomeTabsTest.row(assets, 1), R.id.tvAssetsCount));
        RecyclerView settings = mine.findViewById(R.id.rvMine);
        // Waits on three things together: four settings rows, a message-count request whose keys
        // parameter is approval, and the first row's count turned visible. The count shows only
        // after that reply is bound.
        waitFor(() -> settings.getAdapter().getItemCount() == 4 && server.lastCall("bapi/jd_hero/tabbar/message-count") != null
                && "approval".equals(server.lastCall("bapi/jd_hero/tabbar/message-count").param("keys"))
                && HomeTabsTest.row(settings, 0).findViewById(R.id.tvCount).getVisibility() == View.VISIBLE);
        assertEquals("我的审批", text(HomeTabsTest.row(settings, 0), R.id.tvText));
        // a row with red points other than personal_warehouse shows NEW in place of its count
        assertEquals("NEW", text(HomeTabsTest.row(settings, 0), R.id.tvCount));
        // The second settings row has no red count, so its count view stays hidden.
        assertTrue(HomeTabsTest.row(settings, 1).findViewById(R.id.tvCount).getVisibility() != View.VISIBLE);
    }
}
