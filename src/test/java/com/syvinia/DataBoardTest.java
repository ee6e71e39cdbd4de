/*
 * Checks the data board page of the native home for the team-lead account. It covers the cards
 * (revenue, assets, stores, orders, merchants, to-dos, visits, asset use), the period tabs and
 * filter popups that reload them, and the team filter, whose recent picks persist in shared
 * preferences. setUp signs in, clears the filter's companion value and the stored tab bar, and
 * seeds one earlier team pick; tearDown destroys the launched home and removes the same preference
 * keys. openBoard launches the home, turns the pager to its third page and settles, so the first
 * loads are in before a test changes a filter. The private helpers read figures, charts and titles
 * off a card by walking its TextViews or list rows.
 */
package com.syvinia;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.renvodex.R;
import com.renvodex.view.TabTeamFilterView;
import com.syvinia.avtivity.SyviniaHomeActivity;
import com.syvinia.avtivity.asset.MyAssetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.AchievementTest.texts;
import static com.syvinia.DataCardTest.clickIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data board page of the native home (page 2 of the home pager, DataFragment2) for wang.lei (region 华东大区). */
@RunWith(RobolectricTestRunner.class)
public class DataBoardTest {

    /**
     * Card loads go to HOME with a card parameter naming the card; the team-scoped asset load goes
     * to ASSET.
     */
    private static final String HOME = "bapi/jd_hero/data_center/v2/home";
    private static final String ASSET = "bapi/jd_hero/data_center/v2/asset";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn("wang.lei@example.com", "Wanglei88");
        // The companion value is static and lives as long as the class, so it is reset here to
        // keep one test's value out of the next.
        TabTeamFilterView.Companion.setBd(null);
        // With no stored tab bar, the launch compares the server's tab bar with the built-in one,
        // as on a first launch.
        SharedPreferencesHelper.getInstance().remove("settings", "key_tab_bar_syvinia");
        // a team picked earlier shows as a tab of the team filter
        SharedPreferencesHelper.getInstance().put("user", DataManager.getInstance().uid,
                "[{\"lable\":\"上海一组\",\"value\":\"华东大区\",\"lable_toast\":\"华东大区/上海一组\"}]");
    }

    @Test
    public void theBoardShowsTheCardsAPeriodReloadsOneCardAndATeamNarrowsThemAll() throws Exception {
        // the first launch: wang.lei's tab bar differs from the built-in one, the home is rebuilt and still gets
        // the data page
        SyviniaHomeActivity home = openBoard();
        // the region's six stores: this month's income 18,870, 13 devices
        View revenue = home.findViewById(R.id.revenueItemView);
        // 18,870 and 13 together come from the region-wide loads, before any team is chosen.
        TestEnv.until(() -> texts(revenue).contains("¥18,870元") && texts(home.findViewById(R.id.assetItemView)).contains("13台"));
        assertTrue(texts(home.findViewById(R.id.doorStoreItemView)).contains("6个"));
        // this month's orders; the stores' six merchants
        TestEnv.until(() -> texts(home.findViewById(R.id.orderItemView)).contains("1,571单")
                && texts(home.findViewById(R.id.merchantItemView)).contains("6个"));
        // findCall returns the first store-card call, the initial load, which asks for period
        // yesterday.
        assertEquals("yesterday", findCall("current_store_card").param("period"));

        // A period change reloads only one card: the call count rises by exactly one, and that
        // call names revenue_card and lastMonth.
        int calls = server.callsTo(HOME);
        clickIn(revenue.findViewById(R.id.tfv_layout), "上月");
        TestEnv.until(() -> texts(revenue).contains("¥18,600元"));
        assertEquals(calls + 1, server.callsTo(HOME));
        assertEquals("revenue_card", server.lastCall(HOME).param("card"));
        assertEquals("lastMonth", server.lastCall(HOME).param("period"));

        // tapping the earlier team's tab
        TabLayout tabs = home.findViewById(R.id.tabFilterData);
        // The team filter is shown because preferences hold an earlier pick, and tab 0 is that
        // pick.
        assertEquals(View.VISIBLE, ((View) home.findViewById(R.id.tabTeamFilterView)).getVisibility());
        ((View) tabs.getTabAt(0).view).performClick();
        // 上海一组's three stores: last month's income 8,780, 8 devices
        TestEnv.until(() -> texts(revenue).contains("¥8,780元") && texts(home.findViewById(R.id.assetItemView)).contains("8台"));
        // The asset call gets the region as search_path, while the card call gets region/team as
        // search_user_uuid.
        assertEquals("华东大区", server.lastCall(ASSET).param("search_path"));
        assertEquals("华东大区/上海一组", server.lastCall(HOME).param("search_user_uuid"));
    }

    @Test
    public void theTodoAndVisitCardsShowTheirFiguresAndChartsAndTheirFiltersReloadThem() throws Exception {
        SyviniaHomeActivity home = openBoard();
        View todo = home.findViewById(R.id.todoItemView);
        View visit = home.findViewById(R.id.visitItemView);
        // 华东大区's to-dos created today: one waiting (徐汇店), one in progress (浦东店); the chart has the last 7 days,
        // done and waiting
        TestEnv.until(() -> "1".equals(stat(todo, "待处理")) && "1".equals(stat(todo, "处理中")) && chart(todo, 1) == 7);
        assertEquals("0", stat(todo, "已完成"));
        // today's visits to its stores against the teams' daily goals (4 + 3); the chart of all visits
        TestEnv.until(() -> "2/7".equals(stat(visit, "拜访次数")) && chart(visit, 0) == 7);
        assertEquals("拜访次数近7天趋势", graphTitle(visit));

        // the to-do period: the last 7 days
        clickIn(todo.findViewById(R.id.tfv_layout), "近7天");
        TestEnv.until(() -> "4".equals(stat(todo, "待处理")) && "1".equals(stat(todo, "超时")));
        assertEquals("last7Days", server.lastCall(TODO).param("period"));
        // the filter popup: only battery swaps
        todo.findViewById(R.id.fbTodoType).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickIn(pop.findViewById(R.id.flowTagLayout), "换电池");
        pop.findViewById(R.id.tvSave).performClick();
        TestEnv.until(() -> "2".equals(stat(todo, "待处理")) && "0".equals(stat(todo, "超时")));
        // Task types go as a JSON array of codes, and the same filter reaches both the card
        // request and the chart request.
        assertEquals("[\"1\"]", server.lastCall(TODO).body.getJSONArray("task_type").toJSONString());
        assertEquals("[\"1\"]", server.lastCall("bapi/jd_hero/task_center/statistics_data/chart").body.getJSONArray("task_type").toJSONString());

        // a visit kind turns the chart to it; the visit period reloads the figures
        clickStat(visit, "上门拜访");
        TestEnv.until(() -> "上门拜访近7天趋势".equals(graphTitle(visit)));
        assertEquals("door", server.lastCall("bapi/jd_hero/visit_v2/data_stat/tend").param("typeCode"));
        clickIn(visit.findViewById(R.id.tfv_layout), "近7天");
        // 6/49 means 6 visits against seven days of the 7-per-day goal, 7 × 7 = 49.
        TestEnv.until(() -> "6/49".equals(stat(visit, "拜访次数")));
        assertEquals("last7Days", server.lastCall("bapi/jd_hero/visit_v2/data_stat/summary").param("period"));
    }

    @Test
    public void aCustomRangeReloadsTheRevenueCardAndAFigureTurnsItsChart() throws Exception {
        SyviniaHomeActivity home = openBoard();
        View revenue = home.findViewById(R.id.revenueItemView);
        // chart(revenue, 0) == 3 means one point per month of the three-month trend.
        TestEnv.until(() -> texts(revenue).contains("¥18,870元") && chart(revenue, 0) == 3);
        assertEquals("营业额近3月趋势", graphTitle(revenue));
        // the chart follows the figure tapped
        clickIn(revenue.findViewById(R.id.rv_revenue_data_list), "分成收益");
        // Asserted right after the tap, with no wait on a request.
        assertEquals("分成收益近3月趋势", graphTitle(revenue));

        // 自定义: from the 1st two months ago to the 1st of last month, picked in the calendar
        int calls = server.callsTo(HOME);
        clickIn(revenue.findViewById(R.id.tfv_layout), "自定义");
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        View pop = pw.getContentView();
        // Laying the calendar out 20000 px tall binds the cells back to two months ago, so dayOf
        // can find them.
        layOut(pop.findViewById(R.id.mnCalendarVertical), 20000);
        // from is two months back and to one month back; dayOf picks day 1 of each, so the range
        // runs from a 1st to a 1st.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, -2);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.MONTH, -1);
        dayOf(pop.findViewById(R.id.mnCalendarVertical), from).performClick();
        dayOf(pop.findViewById(R.id.mnCalendarVertical), to).performClick();
        pop.findViewById(R.id.tv_sure).performClick();
        // The expected period uses the same fields: %tm gives the zero-padded month, so a from in
        // month 3 and a to in month 4 of one year give year-03-01~year-04-01.
        String range = String.format(Locale.US, "%1$tY-%1$tm-01~%2$tY-%2$tm-01", from, to);
        TestEnv.until(() -> server.callsTo(HOME) > calls && range.equals(server.lastCall(HOME).param("period")));
        // the months it touches: 18,600 + 18,330
        TestEnv.until(() -> texts(revenue).contains("¥36,930元"));
        assertTrue(texts(revenue).contains("统计周期：" + range));
    }

    @Test
    public void theAssetUseCardNarrowsByCabinetTypeAndSwitchesToPowerBanksAndBothAssetCardsOpenMyAssets() throws Exception {
        SyviniaHomeActivity home = openBoard();
        View use = home.findViewById(R.id.assetV2ItemView);
        // 华东大区's 13 cabinets, 9 of them online
        TestEnv.until(() -> "13".equals(figure(use, "柜机数")) && "9".equals(figure(use, "在线")));
        // assetsType device is the tab shown first: 13 cabinets of the region, 9 of them online.
        assertEquals("device", server.lastCall(STATS).param("assetsType"));
        // the cabinet-type filter: the 12-slot cabinets
        use.findViewById(R.id.fbTodoType).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickIn(pop.findViewById(R.id.flowTagLayout), "12口机柜");
        pop.findViewById(R.id.tvSure).performClick();
        // 5 of the 13 are 12-slot cabinets, and the filter is sent by its label as filterType.
        TestEnv.until(() -> "5".equals(figure(use, "柜机数")));
        assertEquals("12口机柜", server.lastCall(STATS).param("filterType"));
        // the power-bank tab asks for its own figures
        textView(use.findViewById(R.id.tabDevice), "充电宝").performClick();
        // figure returns null until the power-bank page's 在柜充电宝 title is shown.
        TestEnv.until(() -> "battery".equals(server.lastCall(STATS).param("assetsType")) && figure(use, "在柜充电宝") != null);

        // "more" of the asset card (its route) and of the asset-use card (its jump) open my assets
        home.findViewById(R.id.assetItemView).findViewById(R.id.tv_title_more_data).performClick();
        // The two more links are tapped in turn, and each start is taken from the queue of started
        // activities.
        assertEquals(MyAssetActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        use.findViewById(R.id.tv_title_more_data).performClick();
        assertEquals(MyAssetActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTeamPickedInThePopupComesFirstAmongTheLastTenAndNarrowsTheCards() throws Exception {
        // ten teams picked before: the oldest one is last
        com.alibaba.fastjson.JSONArray picked = new com.alibaba.fastjson.JSONArray();
        // Entries 团队1 to 团队10 are stored in that order, so 团队10, the last entry, is the oldest.
        for (int i = 1; i <= 10; i++) {
            // new JSONObject(true) keeps insertion order, so each stored entry has its keys in the
            // order they are put.
            com.alibaba.fastjson.JSONObject t = new com.alibaba.fastjson.JSONObject(true);
            t.put("lable", "团队" + i);
            t.put("value", "华东大区");
            t.put("lable_toast", "华东大区/团队" + i);
            picked.add(t);
        }
        SharedPreferencesHelper.getInstance().put("user", DataManager.getInstance().uid, picked.toJSONString());
        SyviniaHomeActivity home = openBoard();
        TabLayout tabs = home.findViewById(R.id.tabFilterData);
        RecyclerView bar = home.findViewById(R.id.moreFilterRv);
        // Ten stored picks give ten tabs; the bar's single child is the view whose click opens the
        // team popup.
        TestEnv.until(() -> tabs.getTabCount() == 10 && bar.getChildCount() == 1 && server.lastCall(ASSET) != null);

        bar.getChildAt(0).performClick();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View pop = pw.getContentView();
        // wang.lei's region 华东大区: "全部" and its two teams
        TestEnv.until(() -> {
            // The popup is laid out inside the wait so the area list binds its rows: 全部 plus the
            // region's two teams make 3.
            layOut(pop, 2000);
            return ((RecyclerView) pop.findViewById(R.id.rvArea)).getChildCount() == 3;
        });
        textView(pop.findViewById(R.id.rvArea), "上海二组").performClick();
        pop.findViewById(R.id.tvConfirm).performClick();

        // the caller gets the path and the value: 上海二组's cabinets
        TestEnv.until(() -> "华东大区/上海二组".equals(server.lastCall(ASSET).param("search_user_uuid")));
        assertEquals("华东大区", server.lastCall(ASSET).param("search_path"));
        assertEquals("华东大区/上海二组", server.lastCall(HOME).param("search_user_uuid"));
        // kept first among the last ten for wang.lei, the oldest one dropped
        com.alibaba.fastjson.JSONArray kept = com.alibaba.fastjson.JSON.parseArray(
                (String) SharedPreferencesHelper.getInstance().get("user", DataManager.getInstance().uid, "[]"));
        // Adding 上海二组 to ten picks still keeps ten: it goes to index 0, the others shift down by
        // one and 团队10 drops off, so index 9 holds 团队9.
        assertEquals(10, kept.size());
        assertEquals("上海二组", kept.getJSONObject(0).getString("lable"));
        assertEquals("华东大区/上海二组", kept.getJSONObject(0).getString("lable_toast"));
        assertEquals("团队9", kept.getJSONObject(9).getString("lable"));
        assertEquals("上海二组", tabs.getTabAt(0).getText().toString());
    }

    private static final String STATS = "bapi/jd_hero/assets/stat/statistics_data";

    /** The value beside a title among the shown figures of the asset-use card's pages. */
    private static String figure(View card, String title) {
        // Walks every TextView, keeps only a shown tvTitle with the wanted text and reads tvValue
        // from the same parent. It returns null when nothing matches, so waits can poll it.
        List<View> all = new ArrayList<>();
        collectTexts(card, all);
        for (View v : all) {
            if (v.getId() == R.id.tvTitle && v.isShown() && title.contentEquals(((TextView) v).getText())) {
                return ((TextView) ((View) v.getParent()).findViewById(R.id.tvValue)).getText().toString();
            }
        }
        return null;
    }

    private static View textView(View root, String text) {
        List<View> all = new ArrayList<>();
        collectTexts(root, all);
        for (View v : all) if (text.contentEquals(((TextView) v).getText())) return v;
        // Throws instead of returning null, because callers click the result directly.
        throw new AssertionError("no " + text);
    }

    /** Lays a view of a popup out at the screen width and the given height so its lists bind all their rows. */
    private static void layOut(View v, int height) {
        // Both specs are EXACTLY, at the screen's width in pixels and the given height, so the
        // layout does not depend on a parent.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), height);
    }

    /** The calendar's cell for the 1st of the month of c: the first "1" after the month's title. */
    private static View dayOf(View calendar, Calendar c) {
        // The title comes from %tY and %tm, and the cells are scanned in draw order, so the first
        // 1 after the title is that month's 1st and any 1 of an earlier month is skipped.
        String title = String.format(Locale.US, "%1$tY年%1$tm月", c);
        List<View> cells = new ArrayList<>();
        collectTexts(calendar, cells);
        boolean inMonth = false;
        for (View cell : cells) {
            String t = ((TextView) cell).getText().toString();
            if (t.equals(title)) inMonth = true;
            else if (inMonth && t.equals("1")) return cell;
        }
        throw new AssertionError("no day 1 of " + title);
    }

    private static void collectTexts(View v, List<View> out) {
        // Adds TextViews in depth-first order, the order dayOf relies on.
        if (v instanceof TextView) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
    }

    private static final String TODO = "bapi/jd_hero/task_center/statistics_data/card";

    /** The figure under a title in a card's row of figures. */
    private static String stat(View card, String title) {
        // Only bound rows of rv_revenue_data_list are searched, so the result is null until the
        // row with that title is bound.
        RecyclerView rv = card.findViewById(R.id.rv_revenue_data_list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (texts(row).contains(title)) return ((TextView) row.findViewById(R.id.tvCount)).getText().toString();
        }
        return null;
    }

    private static void clickStat(View card, String title) {
        RecyclerView rv = card.findViewById(R.id.rv_revenue_data_list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Clicks the clRoot of every matching row, not just the first.
            if (texts(rv.getChildAt(i)).contains(title)) rv.getChildAt(i).findViewById(R.id.clRoot).performClick();
        }
    }

    /** The number of points of a card's chart line (-1 without it). */
    private static int chart(View card, int line) {
        LineChart c = card.findViewById(R.id.line_chart);
        // Gives -1 when the chart has no data or fewer lines than asked, so waits that compare
        // against a count keep polling.
        return c.getData() == null || c.getData().getDataSetCount() <= line ? -1 : c.getData().getDataSetByIndex(line).getEntryCount();
    }

    private static String graphTitle(View card) {
        return ((TextView) card.findViewById(R.id.tv_graph_title)).getText().toString();
    }

    /**
     * Kept so tearDown can take the home through pause, stop and destroy.
     */
    private ActivityController<SyviniaHomeActivity> launched;

    /** The native home as the launcher opens it, turned to the data page. */
    private SyviniaHomeActivity openBoard() throws Exception {
        launched = HomeTabsTest.launchHome();
        SyviniaHomeActivity home = launched.get();
        TestEnv.until(() -> home.findViewById(R.id.homePager) != null
                && ((ViewPager) home.findViewById(R.id.homePager)).getAdapter().getCount() == 3);
        ((ViewPager) home.findViewById(R.id.homePager)).setCurrentItem(2);
        TestEnv.settle(); // the page's first loads are answered: a late one would overwrite a filter's figures
        return home;
    }

    @After
    public void tearDown() {
        if (launched != null) launched.pause().stop().destroy();
        // the preferences outlive the test: drop wang.lei's
        SharedPreferencesHelper.getInstance().remove("settings", "key_tab_bar_syvinia").remove("user", "1003");
    }

    private StubServer.Call findCall(String card) {
        // Returns the first matching call, not the last, and matches the path by suffix.
        for (StubServer.Call c : server.calls()) if (c.path.endsWith(HOME) && card.equals(c.param("card"))) return c;
        throw new AssertionError("no call for " + card);
    }
}
