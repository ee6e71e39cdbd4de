/*
 * Drives the home screen's to-do tab against StubServer and checks both what the list shows and
 * the filters the app sends. Each test opens the tab through openList, acts on the views, then
 * waits with HomeTabsTest.waitFor until the count line and rows reflect the server's reply.
 * Request checks read the body of the last task-list call, so they only hold once the reply that
 * follows the action has arrived; that is why each wait also checks the filters. The text and
 * popup helpers come from VisitListTest. The tall screen in @Config lets the RecyclerView lay out
 * more rows, since allTexts reads only rows attached to it.
 */
package com.syvinia;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.manager.DataManager;
import com.renvodex.R;
import com.syvinia.avtivity.SyviniaHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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

/** The to-do list: the native home's 待办 tab of 王磊 (华东大区), against the server's tasks in 上海. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class TodoListTest {

    /**
     * Path of the task-list request. StubServer.lastCall keys calls by this path, so filters() and
     * the sort check read the newest body sent to it.
     */
    static final String LIST = "bapi/jd_hero/task_center/task_list";

    private StubServer server;
    private SyviniaHomeActivity home;
    private View root;

    @Before
    public void setUp() throws Exception {
        // Runs before every test so the app's statics and network setup point at the server
        // afresh; this class does not sign in itself.
        server = TestEnv.boot();
    }

    private void openList() throws Exception {
        // Both home and root are set here, so every helper below needs openList to have run first.
        home = ContractListTest.openTab(server, "待办");
        root = ContractListTest.listRoot(home);
        // Waiting on both conditions makes the count and the first rows come from the same loaded
        // reply rather than from an empty first layout.
        HomeTabsTest.waitFor(() -> count().startsWith("共") && allTexts().contains("待处理"));
    }

    private String count() {
        // Returns an empty string while the count view is absent, so wait conditions can call it
        // before the list is built without throwing.
        TextView v = root.findViewById(R.id.tvListCount);
        return v == null ? "" : String.valueOf(v.getText());
    }

    private List<String> allTexts() {
        List<String> out = new ArrayList<>();
        // Collects texts from attached child views only, so rows outside the laid-out area are
        // missing. An absent RecyclerView yields an empty list.
        RecyclerView rv = root.findViewById(R.id.rvToDoList);
        if (rv == null) return out;
        for (int i = 0; i < rv.getChildCount(); i++) collect(rv.getChildAt(i), out);
        return out;
    }

    private JSONObject filters() {
        // Reads "filters" from the JSON body of the newest list request; other body keys such as
        // "sort" are read directly in the tests.
        return server.lastCall(LIST).body.getJSONObject("filters");
    }

    @Test
    public void tabShowsTasksByTypeUnderTheStatsHeader() throws Exception {
        openList();
        // 8 tasks in 上海 of 4 types; 4 waiting (1 of them over 72 h), 2 in progress, 2 done
        assertEquals("共4个", count());
        List<String> texts = allTexts();
        // The stats header lays each figure out just before its title, so the number is the text
        // one place earlier. indexOf > 0 also guards against the title coming first with no figure
        // before it.
        assertTrue(texts.toString(), texts.indexOf("待处理") > 0 && "4".equals(texts.get(texts.indexOf("待处理") - 1)));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("处理中", "已完成", "超时", "换电池", "3个")));
        // The opening view groups tasks by type, which the request states as a data_view holding
        // just "type".
        assertEquals("[\"type\"]", filters().getJSONArray("data_view").toJSONString());
    }

    /** The figure the stats header shows above the title. */
    private String stat(String title) {
        // For texts [..., "1", "待处理"] the result is "1". A title that is not found, or is found at
        // index 0, gives "".
        List<String> texts = allTexts();
        int i = texts.indexOf(title);
        return i > 0 ? texts.get(i - 1) : "";
    }

    @Test
    public void teamFilterNarrowsTasksAndStatsAndTheHeaderExplainsItself() throws Exception {
        openList();
        // The team popup loads its teams from the server, so the test waits for the team's row
        // before clicking it.
        root.findViewById(R.id.fbTeam).performClick();
        HomeTabsTest.waitFor(() -> VisitListTest.find(popup(), "上海二组") != null);
        clickText(popup(), "上海二组");
        // The team is only applied on confirm; the list and stats requests that follow both carry
        // the department.
        popup().findViewById(R.id.tvConfirm).performClick();
        // 上海二组's stores: 陆家嘴店's supplies waiting, 浦东店's battery change in progress and its inspection done
        HomeTabsTest.waitFor(() -> "共3个".equals(count()) && "1".equals(stat("待处理")) && "1".equals(stat("已完成")));
        assertEquals("华东大区/上海二组", filters().getJSONObject("department").getString("department_val"));
        // The stats come from a separate request, which must carry the same department as the list
        // for the header to match the list.
        assertEquals("华东大区/上海二组", server.lastCall("bapi/jd_hero/task_center/task_list/statistics_data").body
                .getJSONObject("filters").getJSONObject("department").getString("department_val"));
        assertEquals("0", stat("超时"));

        // the tip explains the header's terms
        root.findViewById(R.id.ivExplain).performClick();
        // The tip opens as a dialog whose texts may be bound after it shows. Collection therefore
        // repeats inside the wait, clearing the list each round so texts are not counted twice.
        android.app.Dialog explain = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<String> terms = new ArrayList<>();
        HomeTabsTest.waitFor(() -> {
            terms.clear();
            collect(explain.getWindow().getDecorView(), terms);
            return terms.contains("待处理超过72小时的工单");
        });
        // Dismissed so the dialog does not stay open for later lookups in this run.
        explain.dismiss();
    }

    /** Whether the rows show a store level badge (the view id) and each badge has its image. */
    private boolean levelBadgesShown(int id) {
        // Only rows that have a badge view with the given id count; others are skipped. Any badge
        // without a drawable gives false at once. So three rows, two with loaded badges and one
        // lacking the view, give true; a single badge still loading gives false, and so do no
        // badges at all.
        RecyclerView rv = root.findViewById(R.id.rvToDoList);
        int shown = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            android.widget.ImageView badge = rv.getChildAt(i).findViewById(id);
            if (badge == null) continue;
            if (badge.getDrawable() == null) return false;
            shown++;
        }
        return shown > 0;
    }

    @Test
    public void aTypeRowAndAStoreRowOpenTheirWorkOrders() throws Exception {
        openList();
        // Clicking a type row switches the list from grouped types to the work orders of that
        // type.
        clickText(root.findViewById(R.id.rvToDoList), "换电池");
        // 换电池 at 徐汇店, 静安店 and 浦东店, as work orders
        HomeTabsTest.waitFor(() -> "共3个".equals(count()) && filters().getJSONArray("data_view").contains("detail"));
        // The type filter holds the single value sent for the clicked type.
        assertEquals("[1]", filters().getJSONArray("task_type").toJSONString());
        // Badge images load asynchronously, hence a wait rather than an assertion.
        HomeTabsTest.waitFor(() -> levelBadgesShown(R.id.ivStoreTag));

        root.findViewById(R.id.fbPerspective).performClick();
        clickText(popup(), "按门店");
        // the store rows (with their addresses) in place of the work orders
        HomeTabsTest.waitFor(() -> allTexts().contains("上海浦东新区世纪大道100号"));
        HomeTabsTest.waitFor(() -> levelBadgesShown(R.id.ivTag));
        clickText(root.findViewById(R.id.rvToDoList), "浦东店");
        // Clicking a store row narrows the list to that store's id and switches back to work
        // orders; the count drops to that store's single battery change.
        HomeTabsTest.waitFor(() -> "2003".equals(filters().getString("store_id")) && "共1个".equals(count()));
        assertEquals("[\"detail\"]", filters().getJSONArray("data_view").toJSONString());
        // The store's name is written into the search box, so the box shows what narrows the list.
        assertEquals("浦东店", ((TextView) root.findViewById(R.id.etSearch)).getText().toString());
        // work orders can be sorted again
        assertTrue(root.findViewById(R.id.fbSort).isEnabled());
    }

    @Test
    public void searchPicksAStoreAndShowsItsWorkOrders() throws Exception {
        openList();
        // Typing alone, without an editor action, brings up a suggestion popup of matching stores.
        EditText search = root.findViewById(R.id.etSearch);
        search.setText("静安");
        HomeTabsTest.waitFor(() -> {
            // The popup may not exist yet, so it is looked up directly instead of through popup(),
            // which asserts that it is showing.
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && VisitListTest.find(p.getContentView(), "静安店") != null;
        });
        clickText(popup(), "静安店");
        // Picking a suggestion narrows the list to that store's id and shows its work orders.
        HomeTabsTest.waitFor(() -> "共2个".equals(count()) && "2002".equals(filters().getString("store_id")));
        assertEquals("[\"detail\"]", filters().getJSONArray("data_view").toJSONString());
        assertTrue(allTexts().containsAll(java.util.Arrays.asList("静安店", "换电池", "门店巡检")));
    }

    @Test
    public void selectStoreBroadcastNarrowsTheList() throws Exception {
        openList();
        // Another screen can choose a store through this local broadcast. Its extras carry the id
        // used in the request and the name shown in the search box.
        Intent pick = new Intent("TODO_SELECT_STORE").putExtra("storeId", "2003").putExtra("storeName", "浦东店");
        LocalBroadcastManager.getInstance(home).sendBroadcast(pick);
        // Both checks wait, since the broadcast triggers a new list request whose reply arrives
        // later.
        HomeTabsTest.waitFor(() -> "2003".equals(filters().getString("store_id")) && "共2个".equals(count()));
        assertEquals("浦东店", ((TextView) root.findViewById(R.id.etSearch)).getText().toString());
    }

    @Test
    public void perspectiveTypeSortAndChipsChangeTheList() throws Exception {
        openList();
        root.findViewById(R.id.fbPerspective).performClick();
        clickText(popup(), "按门店");
        // Grouping by store changes the count to the number of store rows.
        HomeTabsTest.waitFor(() -> "共5个".equals(count()));

        root.findViewById(R.id.fbType).performClick();
        clickText(popup(), "换电池");
        // Like the team filter, the type filter applies only on confirm.
        popup().findViewById(R.id.tvConfirm).performClick();
        HomeTabsTest.waitFor(() -> "共3个".equals(count()));
        assertEquals("[1]", filters().getJSONArray("task_type").toJSONString());

        // the chip 处理中 (浦东店's battery change)
        clickText(root.findViewById(R.id.rvQuickFilter), "处理中");
        // The chip adds a status on top of the type filter, leaving one store.
        HomeTabsTest.waitFor(() -> "共1个".equals(count()));
        assertTrue(allTexts().contains("浦东店"));

        // work orders sorted by waiting time, longest first
        root.findViewById(R.id.fbPerspective).performClick();
        clickText(popup(), "按工单");
        root.findViewById(R.id.fbSort).performClick();
        clickText(popup(), "等待最久");
        // Sort choices apply on confirm, like the other popups, and the next list request carries
        // them.
        popup().findViewById(R.id.tvConfirm).performClick();
        // Earlier requests in this test carry no sort object, so the wait lasts until the request
        // made after confirming.
        HomeTabsTest.waitFor(() -> server.lastCall(LIST).body.getJSONObject("sort") != null);
        assertEquals("wait_deal_duration", server.lastCall(LIST).body.getJSONObject("sort").getString("type"));
    }
}
