package com.syvinia;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.network.RefreshMsgTokenInterceptor;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.renvodex.R;
import com.renvodex.home.HomeTabIndicationController;
import com.renvodex.view.TabTeamFilterView;
import com.syvinia.avtivity.SyviniaHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.AchievementTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The data board page of the native home (page 2 of the home pager, DataFragment2) for wang.lei (region 华东大区). */
@RunWith(RobolectricTestRunner.class)
public class DataBoardTest {

    private static final String HOME = "bapi/jd_hero/data_center/v2/home";
    private static final String ASSET = "bapi/jd_hero/data_center/v2/asset";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        ReflectionHelpers.setField(HomeTabIndicationController.getInstance(), "mRefreshingTabIndicationStartTime", 0L);
        // as the app does at start from the stored session
        DataManager.getInstance().uid = TestEnv.signIn("wang.lei@example.com", "Wanglei88");
        DataManager.getInstance().setSyviniaGray(false);
        DataManager.getInstance().setSyviniaWorkBenchV3(1);
        TabTeamFilterView.Companion.setBd(null);
        SharedPreferencesHelper.getInstance().remove("settings", "key_tab_bar_syvinia");
        // a team picked earlier shows as a tab of the team filter
        SharedPreferencesHelper.getInstance().put("user", DataManager.getInstance().uid,
                "[{\"lable\":\"上海一组\",\"value\":\"华东大区\",\"lable_toast\":\"华东大区/上海一组\"}]");
    }

    @Test
    public void theBoardShowsTheCardsAPeriodReloadsOneCardAndATeamNarrowsThemAll() throws Exception {
        // the first launch keeps wang.lei's tab bar; on it the home is rebuilt and the data page is only added
        // from the next launch on
        ActivityController<SyviniaHomeActivity> first = launch();
        TestEnv.until(() -> !"".equals(SharedPreferencesHelper.getInstance().get("settings", "key_tab_bar_syvinia", "")));
        first.pause().stop().destroy();
        launched = launch();
        SyviniaHomeActivity home = launched.get();
        ViewPager pager = home.findViewById(R.id.homePager);
        TestEnv.until(() -> pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(2);
        // the region's six stores: this month's income 18,870, 13 devices
        View revenue = home.findViewById(R.id.revenueItemView);
        TestEnv.until(() -> texts(revenue).contains("¥18,870元") && texts(home.findViewById(R.id.assetItemView)).contains("13台"));
        assertTrue(texts(home.findViewById(R.id.doorStoreItemView)).contains("6个"));
        assertEquals("yesterday", findCall("current_store_card").param("period"));

        int calls = server.callsTo(HOME);
        DataCardTest.clickIn(revenue.findViewById(R.id.tfv_layout), "上月");
        TestEnv.until(() -> texts(revenue).contains("¥18,600元"));
        assertEquals(calls + 1, server.callsTo(HOME));
        assertEquals("revenue_card", server.lastCall(HOME).param("card"));
        assertEquals("lastMonth", server.lastCall(HOME).param("period"));

        // tapping the earlier team's tab
        TabLayout tabs = home.findViewById(R.id.tabFilterData);
        assertEquals(View.VISIBLE, ((View) home.findViewById(R.id.tabTeamFilterView)).getVisibility());
        ((View) tabs.getTabAt(0).view).performClick();
        // 上海一组's three stores: last month's income 8,780, 8 devices
        TestEnv.until(() -> texts(revenue).contains("¥8,780元") && texts(home.findViewById(R.id.assetItemView)).contains("8台"));
        assertEquals("华东大区", server.lastCall(ASSET).param("search_path"));
        assertEquals("华东大区/上海一组", server.lastCall(HOME).param("search_user_uuid"));
    }

    private ActivityController<SyviniaHomeActivity> launched;

    /** The native home as the launcher opens it; destroyed after the test so its listeners don't outlive it. */
    private static ActivityController<SyviniaHomeActivity> launch() {
        return Robolectric.buildActivity(SyviniaHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SyviniaHomeActivity.class)).setup();
    }

    @After
    public void tearDown() {
        if (launched != null) launched.pause().stop().destroy();
        // the preferences and the message box token outlive the test: drop wang.lei's
        SharedPreferencesHelper.getInstance().remove("settings", "key_tab_bar_syvinia").remove("user", "1003");
        RefreshMsgTokenInterceptor.MSG_TOKEN = "";
    }

    private StubServer.Call findCall(String card) {
        for (StubServer.Call c : server.calls()) if (c.path.endsWith(HOME) && card.equals(c.param("card"))) return c;
        throw new AssertionError("no call for " + card);
    }
}
