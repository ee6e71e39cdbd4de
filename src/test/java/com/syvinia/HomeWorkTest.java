package com.syvinia;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrarix.baselib.manager.DataManager;
import com.renvodex.DeviceInfoActivity;
import com.renvodex.R;
import com.renvodex.home.HomeTabIndicationController;
import com.syvinia.avtivity.GlobalSearchActivity;
import com.syvinia.avtivity.StoreListActivity;
import com.syvinia.avtivity.SyviniaHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.HomeEndpoints;
import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.HomeTabsTest.clickText;
import static com.syvinia.HomeTabsTest.findText;
import static com.syvinia.HomeTabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The work home and the map home of the native home's first tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        ReflectionHelpers.setField(HomeTabIndicationController.getInstance(), "mRefreshingTabIndicationStartTime", 0L);
        HomeEndpoints.restoreReadStates();
    }

    private static String rankNames(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            b.append(((TextView) HomeTabsTest.row(list, i).findViewById(R.id.item_ranking_name)).getText()).append(';');
        }
        return b.toString();
    }

    /** A gray user without the V3 workbench gets the map home with the v2 menus and the ranking. */
    @Test
    public void workHomeMenusOpenTheirUrlsAndTheRankingFollowsWeekMonthAndTeamFilter() throws Exception {
        TestEnv.signIn();
        DataManager.getInstance().setSyviniaGray(true);
        DataManager.getInstance().setSyviniaWorkBenchV3(0);
        SyviniaHomeActivity home = Robolectric.buildActivity(SyviniaHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SyviniaHomeActivity.class)).setup().get();
        waitFor(() -> home.findViewById(R.id.ranking_recycler) != null
                && ((RecyclerView) home.findViewById(R.id.ranking_recycler)).getAdapter().getItemCount() == 2);
        RecyclerView rank = home.findViewById(R.id.ranking_recycler);
        assertEquals("thisWeek", server.lastCall("bapi/jd_hero/data_center/v2/rank").param("dateType"));
        // region 华东大区, by this week: 上海二组 42, 上海一组 36
        assertEquals("上海二组;上海一组;", rankNames(rank));

        home.findViewById(R.id.month_item).performClick();
        waitFor(() -> "上海一组;上海二组;".equals(rankNames(rank)));
        assertEquals("thisMonth", server.lastCall("bapi/jd_hero/data_center/v2/rank").param("dateType"));

        clickText(home.findViewById(R.id.ranking_filter), "全国排名");
        waitFor(() -> rank.getAdapter().getItemCount() == 3);
        assertEquals("country", server.lastCall("bapi/jd_hero/data_center/v2/rank").param("type"));
        assertEquals("深圳一组;上海一组;上海二组;", rankNames(rank));

        RecyclerView quick = home.findViewById(R.id.tab_recycler);
        waitFor(() -> quick.getAdapter().getItemCount() == 2);
        HomeTabsTest.clickRow(quick, "全局搜索");
        assertEquals(GlobalSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> findText(home.findViewById(R.id.home_model_viewpager), "我的门店") != null);
        clickText(home.findViewById(R.id.home_model_viewpager), "我的门店");
        assertEquals(StoreListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(server.lastCall("bapi/jd_hero/workbench/v2/home/menubar"));
    }

    /** The V3 map home from the launcher: search bar, scan, message icon, v3 module menus, the bottom sheet pager. */
    @Test
    public void mapHomeSearchScanMessageIconAndBottomSheetPager() throws Exception {
        DataManager.getInstance().setSyviniaGray(false);
        DataManager.getInstance().setSyviniaWorkBenchV3(-1);
        SyviniaHomeActivity home = HomeTabsTest.openHome(server);
        TextView search = home.findViewById(R.id.tvMapSearch);
        assertEquals("支持门店/商户/柜机/审批等搜索", search.getText().toString());
        search.performClick();
        assertEquals(GlobalSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.scanBtn).performClick();
        assertEquals(DeviceInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        waitFor(() -> findText(home.findViewById(R.id.moduleRv), "推荐签约") != null);
        clickText(home.findViewById(R.id.moduleRv), "我的门店");
        assertEquals(StoreListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        android.support.v4.view.ViewPager pager = home.findViewById(R.id.homePager);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.mapLayoutMsg).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
