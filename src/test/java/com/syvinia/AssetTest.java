/*
 * Drives the asset board page, opened by deep link, against the stub server and checks both the
 * requests the page sends and what it draws. setUp boots the server and signs in before each test,
 * so each test starts from a fresh server and session. The single test follows the board from its
 * default device and team view, through expanding one team into its members, to the battery tab.
 * At each step it waits on a recorded board_data call before it reads the screen.
 */
package com.syvinia;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvodex.R;
import com.syvinia.avtivity.asset.MyAssetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.AchievementTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AssetTest {

    /**
     * Set in setUp; the test reads its recorded calls to learn what the page asked for.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
    }

    @Test
    public void assetHomeOpensOnTheRankBoardCountedFromTheDevices() throws Exception {
        MyAssetActivity a = open("renvodex://page/asset/home", MyAssetActivity.class);
        View root = a.getWindow().getDecorView();
        // The parameter checks below read the last board_data call, so the test holds until at
        // least one has been recorded.
        TestEnv.until(() -> server.callsTo("bapi/jd_hero/assets/stat/board_data") > 0);
        assertEquals("device", server.lastCall("bapi/jd_hero/assets/stat/board_data").param("tab"));
        assertEquals("team", server.lastCall("bapi/jd_hero/assets/stat/board_data").param("level"));
        assertTrue(server.callsTo("bapi/jd_hero/assets/stat/board_options") > 0);
        // one row per team of the user's area (华东大区), the name on top, ordered by device count: 上海一组 has 8,
        // 上海二组 5; 华南大区's 深圳一组 is not counted
        TestEnv.until(() -> AchievementTest.texts(root).contains("上海一组"));
        // Texts are taken once the first team name is drawn, so the index comparison follows draw
        // order: a smaller index means the team is drawn higher.
        java.util.List<String> t = AchievementTest.texts(root);
        assertTrue(t.indexOf("上海一组") < t.indexOf("上海二组"));
        assertFalse(t.contains("深圳一组"));

        // a team expands into its members (deptCode), each with the devices of their stores in the team
        RecyclerView names = root.findViewById(R.id.formHeadRv);
        // The row count before the click is the baseline: the expansion is detected by the adapter
        // growing past it, not by looking for a given member row.
        int teams = names.getAdapter().getItemCount();
        for (int i = 0; i < teams; i++) {
            // Only the row whose texts include 上海一组 is clicked, and only on its first-column view.
            View row = HomeTabsTest.row(names, i);
            if (AchievementTest.texts(row).contains("上海一组")) row.findViewById(R.id.formFirstColumn).performClick();
        }
        TestEnv.until(() -> names.getAdapter().getItemCount() > teams);
        // The expansion request names the team by deptCode, read from the last recorded board
        // call.
        assertEquals("11", server.lastCall("bapi/jd_hero/assets/stat/board_data").param("deptCode"));
        assertTrue(AchievementTest.texts(root).contains("张伟"));

        // the board's 电池 tab asks for batteries and free slots
        android.support.design.widget.TabLayout tabs = root.findViewById(R.id.tabLayout);
        // Index 1 is the 电池 tab. The wait needs both the battery request and the 电池数 header,
        // because the request alone can come before the redraw.
        tabs.getTabAt(1).select();
        TestEnv.until(() -> "battery".equals(server.lastCall("bapi/jd_hero/assets/stat/board_data").param("tab"))
                && AchievementTest.texts(root).contains("电池数"));
        assertTrue(AchievementTest.texts(root).contains("空槽数"));
    }
}
