/*
 * Drives the contract list on the native home's 签约 tab and checks each user action against the
 * list request the stub server records. openTab signs in as the team-lead account and goes through
 * the launcher into the home. It waits for the tab bar from the server and opens the named tab on
 * its list page. listRoot then finds the visible tab's list view, because the views of other tabs
 * stay attached. count, row, rowTexts and filters read the shown total, the bound rows and the
 * filters of the last list call, so each test calls openList first and then asserts through them
 * after every tap.
 */
package com.syvinia;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.router.JMRouter;
import com.renvodex.R;
import com.syvinia.avtivity.SyviniaHomeActivity;
import com.syvinia.fragment.visit.VisitFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.VisitListTest.clickText;
import static com.syvinia.VisitListTest.collect;
import static com.syvinia.VisitListTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contract list: the native home's 签约 tab of 王磊 (华东大区), against the server's contracts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class ContractListTest {

    /**
     * Every search, filter and sort change ends in a call to this path; filters() and the sort
     * checks read its body.
     */
    private static final String LIST = "bapi/jd_hero/contract_center/contract/v2/list";

    private StubServer server;
    /**
     * home and root are set by openList; count, row and rowTexts read root, so they only work
     * after openList.
     */
    private SyviniaHomeActivity home;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
    }

    /** Signs in as the team lead, starts the launcher and opens the home's tab with that name, on its list page. */
    static SyviniaHomeActivity openTab(StubServer server, String tabName) throws Exception {
        TestEnv.signIn("wang.lei@example.com", "Wanglei88");
        Intent next = HomeTabsTest.launch();
        // The launcher must hand over to the native home; any other target fails here, before
        // buildActivity.
        assertEquals(SyviniaHomeActivity.class.getName(), next.getComponent().getClassName());
        SyviniaHomeActivity home = Robolectric.buildActivity(SyviniaHomeActivity.class, next).setup().get();
        ViewGroup tabs = home.findViewById(R.id.homeTabBar);
        // The tab is clicked only after the server's tab bar has been fetched and laid out as six
        // tabs that include the named one.
        HomeTabsTest.waitFor(() -> server.lastCall("bapi/jd_hero/workbench/v2/tabbar") != null
                && VisitListTest.find(tabs, tabName) != null && tabs.getChildCount() == 6);
        clickText(tabs, tabName);
        HomeTabsTest.waitFor(() -> home.findViewById(R.id.visitPager) != null);
        // the list is the first page (the user swipes back from the board)
        ((ViewPager) home.findViewById(R.id.visitPager)).setCurrentItem(0);
        return home;
    }

    /** The view of the shown tab's list page (the home keeps other tabs' views beside it). */
    static View listRoot(SyviniaHomeActivity home) throws Exception {
        // The one-element array lets the lambda given to waitFor keep the view it finds.
        View[] root = new View[1];
        HomeTabsTest.waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Only the VisitFragment that is not hidden counts, and its first list fragment
                // holds the list page.
                if (f instanceof VisitFragment && !f.isHidden()) root[0] = ((VisitFragment) f).getListFragments().get(0).getView();
            }
            return root[0] != null;
        });
        return root[0];
    }

    private void openList() throws Exception {
        home = openTab(server, "签约");
        root = listRoot(home);
        // count() starts with 共 only once the total is bound, and row 0 must be bound too, so
        // every test begins with data on screen.
        HomeTabsTest.waitFor(() -> count().startsWith("共") && row(0) != null);
    }

    private String count() {
        View v = root.findViewById(R.id.tvListCount);
        // Gives an empty string while the count view is absent, so the startsWith and equals
        // checks fail and polling goes on instead of throwing.
        return v == null ? "" : String.valueOf(((android.widget.TextView) v).getText());
    }

    private View row(int index) {
        RecyclerView rv = root.findViewById(R.id.rvVisit);
        // findViewHolderForAdapterPosition gives null for a position that is not bound, so row
        // returns null for rows not yet loaded or off screen.
        RecyclerView.ViewHolder h = rv == null ? null : rv.findViewHolderForAdapterPosition(index);
        return h == null ? null : h.itemView;
    }

    private List<String> rowTexts(int index) {
        List<String> out = new ArrayList<>();
        collect(row(index), out);
        return out;
    }

    private JSONObject filters() {
        return server.lastCall(LIST).body.getJSONObject("filters");
    }

    @Test
    public void tabShowsContractsAndARowOpensTheContract() throws Exception {
        openList();
        // All six contracts of the region, before any filter.
        assertEquals("共6个", count());
        assertTrue(rowTexts(0).contains("漫步咖啡"));
        row(0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A row tap starts a page whose url extra is the stub server's base URL plus the contract
        // detail path for that row's contract, C5001.
        assertEquals(server.baseUrl() + "h5/contract/detail?contract_id=C5001", detail.getStringExtra("url"));
        // the merchant's name opens the merchant
        row(0).findViewById(R.id.tvTitle).performClick();
        Intent merchant = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(server.baseUrl() + "h5/merchant/detail?store_id=2001", merchant.getStringExtra("url"));

        // On this tab, tvNewVisit starts the contract application page.
        root.findViewById(R.id.tvNewVisit).performClick();
        Intent apply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(server.baseUrl() + "h5/contract/apply", apply.getStringExtra("url"));
    }

    @Test
    public void searchSuggestsStoresAndAPickNarrowsToThatStore() throws Exception {
        openList();
        EditText search = root.findViewById(R.id.etVisitSearch);
        // Typing alone triggers the store suggestions; the popup must list 静安店 before it can be
        // picked.
        search.setText("静安");
        HomeTabsTest.waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && VisitListTest.find(p.getContentView(), "静安店") != null;
        });
        assertEquals("静安", server.lastCall("bapi/jd_hero/contract_center/contract/v2/search/stores").param("keyword"));
        clickText(popup(), "静安店");
        HomeTabsTest.waitFor(() -> "共1个".equals(count()));
        // Picking a suggestion filters by store_id, not by keyword.
        assertEquals("2002", filters().getString("store_id"));
        assertTrue(rowTexts(0).contains("悦享KTV"));

        // a typed keyword searches names
        search.setText("咖啡");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A typed keyword submitted with IME_ACTION_SEARCH replaces the store pick: store_id is
        // dropped from filters and the keyword is sent.
        HomeTabsTest.waitFor(() -> "共1个".equals(count()) && filters().getString("store_id") == null);
        assertEquals("咖啡", filters().getString("keyword"));
    }

    @Test
    public void filtersChipsAndSortNarrowAndOrderTheList() throws Exception {
        openList();
        // status: 生效中 (徐汇, 静安, 浦东, 五角场)
        root.findViewById(R.id.fbStatus).performClick();
        clickText(popup(), "生效中");
        popup().findViewById(R.id.tvConfirm).performClick();
        HomeTabsTest.waitFor(() -> "共4个".equals(count()));
        // Status choices go to the server as codes in a JSON array, here the single code
        // effective.
        assertEquals("[\"effective\"]", filters().getJSONArray("contract_status").toJSONString());

        // condition: 普通分成 among them (徐汇)
        root.findViewById(R.id.fbCondition).performClick();
        clickText(popup(), "普通分成");
        popup().findViewById(R.id.tvConfirm).performClick();
        // Filters stack: 普通分成 within the four contracts in force leaves one.
        HomeTabsTest.waitFor(() -> "共1个".equals(count()));

        // the 特付 chip takes in the special types (保底, 预付, 买断, 预付保底) as well
        clickText(root.findViewById(R.id.rvQuickFilter), "特付");
        HomeTabsTest.waitFor(() -> "共4个".equals(count()));

        // sort: 月流水最高 first
        root.findViewById(R.id.fbSort).performClick();
        clickText(popup(), "月流水最高");
        popup().findViewById(R.id.tvConfirm).performClick();
        // The sort travels as its own object beside filters, and with 月流水最高 the top row becomes
        // 悦享KTV.
        HomeTabsTest.waitFor(() -> server.lastCall(LIST).body.getJSONObject("sort") != null && rowTexts(0).contains("悦享KTV"));
        assertEquals("month_amount", server.lastCall(LIST).body.getJSONObject("sort").getString("type"));

        // more: category 娱乐 (静安, 五角场)
        root.findViewById(R.id.fbMore).performClick();
        clickText(popup(), "娱乐");
        popup().findViewById(R.id.tvConfirm).performClick();
        HomeTabsTest.waitFor(() -> "共2个".equals(count()));
        // Categories go as store_category, a JSON array of the chosen labels.
        assertEquals("[\"娱乐\"]", filters().getJSONArray("store_category").toJSONString());
    }

    @Test
    public void teamFilterNarrowsToTheTeamPickedInTheUsersRegion() throws Exception {
        openList();
        root.findViewById(R.id.fbTeam).performClick();
        // the popup opens on the user's region (华东大区) and lists its teams
        HomeTabsTest.waitFor(() -> VisitListTest.find(popup(), "上海二组") != null);
        // The team list is requested for the user's region, so only that region's teams are
        // offered.
        assertEquals("华东大区", server.lastCall("bapi/jd_hero/department/team_department").param("department"));
        clickText(popup(), "上海二组");
        popup().findViewById(R.id.tvConfirm).performClick();
        // 上海二组's stores: 浦东, 陆家嘴, 虹口
        HomeTabsTest.waitFor(() -> "共3个".equals(count()));
        // The department is sent as region/team, and the filter button then shows the team's name.
        assertEquals("华东大区/上海二组", filters().getJSONObject("department").getString("department_val"));
        assertTrue(VisitListTest.find(root.findViewById(R.id.fbTeam), "上海二组") != null);
    }
}
