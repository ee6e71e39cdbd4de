/*
 * Drives the v3 store list screen end to end under Robolectric, against a StubServer booted with a
 * signed-in user before every test. Each test checks both what the screen shows and the JSON body
 * or query of the last request the server got. Each test opens the list through the router, waits
 * with until for the asynchronous load, clicks views found by their text, and reads rows after
 * laying the RecyclerView out by hand. The static helpers (openList, laidOut, find, click,
 * topFilter, drag) are shared with StoreMapTest. After each test, released stores get an owner
 * again and the shared row popup is dismissed, so one test's release doesn't change the next
 * test's rows.
 */
package com.syvinia;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.router.JMRouter;
import com.google.zxing.BarcodeFormat;
import com.renvodex.R;
import com.renvodex.ScanCodeActivity;
import com.syvinia.avtivity.StoreListActivity;
import com.syvinia.fragment.store.StoreListFragmentV3;
import com.syvinia.view.StoreButtonPopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.jaygoo.widget.RangeSeekBar;
import com.syvinia.fragment.StoreFragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.ScanCamera;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store list: pages, filters, sort, row buttons, batch dispatch and keyword, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreListTest {

    /**
     * Path of the list request; server.lastCall(LIST) gives the body the screen last sent there,
     * with its page, filters and sort parts.
     */
    private static final String LIST = "bapi/jd_hero/stores/v3/list/list";
    /**
     * A new server from TestEnv.boot for each test; restoreOwners edits its stores table after the
     * test.
     */
    private StubServer server;

    /**
     * Runs before each test, so every test starts from a booted server and a signed-in user.
     */
    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
    }

    @After
    public void restoreOwners() throws Exception {
        // a released store goes back to its maintainer, for the tests that follow
        Method table = StubServer.class.getDeclaredMethod("table", String.class);
        table.setAccessible(true);
        for (Object o : (JSONArray) table.invoke(server, "stores")) {
            JSONObject st = (JSONObject) o;
            // Only stores with an empty owner_user_id are changed: a store in 上海 gets "1001", a
            // store in any other city gets "1002". Stores that still have an owner keep it.
            if (st.getString("owner_user_id").isEmpty()) {
                st.put("owner_user_id", st.getString("city").equals("上海") ? "1001" : "1002");
            }
        }
        // StoreButtonPopupWindow is used through static members; dismissing here keeps a row popup
        // left open by one test from being found by the next.
        StoreButtonPopupWindow.dismiss();
    }

    /** Opens the v3 list as the app does (route + version 3, as the search screen sends it). */
    static StoreListActivity openList(String keyword) {
        // A plain host activity does the routing. The router starts an activity rather than
        // building it, so the started Intent is read back from the application shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        // version 3 makes the list screen put StoreListFragmentV3 under the tag "store"; the store
        // route without it gets StoreFragment (see storeRouteOpensTheList).
        extras.putInt("version", 3);
        if (keyword != null) extras.putString("keyword", keyword);
        JMRouter.create("renvodex://page/store_list_v3").addExtras(extras).open(host);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails here if the route resolved to another screen, before anything is built from the
        // Intent.
        assertEquals(StoreListActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the exact Intent the router produced, so its extras reach the
        // screen as sent.
        return Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
    }

    /** Waits for cond; on failure prints what the server received and what the screen shows. */
    void until(Activity a, java.util.concurrent.Callable<Boolean> cond) throws Exception {
        // An AssertionError from TestEnv.until is caught only to print diagnostics, then rethrown
        // unchanged, so the test fails with the original message. Exceptions thrown by cond itself
        // are not caught.
        try {
            TestEnv.until(cond);
        } catch (AssertionError e) {
            // Every recorded call with its method, path, query and body, in the order
            // server.calls() returns them.
            for (StubServer.Call c : server.calls()) System.out.println("CALL " + c.method + " " + c.path + " " + c.query + " " + c.body);
            System.out.println("TEXTS " + texts(a.getWindow().getDecorView()));
            throw e;
        }
    }

    /** Lays out a list that no window lays out (popups, rows below the fold). */
    static RecyclerView laidOut(RecyclerView rv) {
        // 20000 px is tall enough that every row of a page becomes a child view, not only the rows
        // a phone screen shows. names() reads children, so a shorter height would drop rows.
        return laidOut(rv, 20000);
    }

    static RecyclerView laidOut(RecyclerView rv, int height) {
        // Measures with EXACTLY specs at 1080 px wide and the given height, then lays the view out
        // at the origin. RecyclerView creates and binds its child views during this pass, and
        // getChildAt reads those views afterwards.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, height);
        return rv;
    }

    /**
     * The main list. Its adapter count covers every row loaded; getChildCount covers only the rows
     * laid out.
     */
    static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.rv_store_list);
    }

    /** The store names of the rows on screen, top to bottom. */
    static List<String> names(Activity a) {
        // Lays the list out first, because rows exist as children only after a layout pass. Child
        // order is top-to-bottom order.
        RecyclerView rv = laidOut(rows(a));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvStoreName)).getText().toString());
        }
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> texts(View v) {
        return TestEnv.texts(v);
    }

    /** Clicks the view (in v, visible) whose text is exactly label. */
    static void click(View v, String label) {
        // find returns the clickable ancestor of the matching text, so the click reaches the view
        // that owns the listener. If nothing matches, the failure message lists every text under
        // v.
        View found = find(v, label);
        assertNotNull("no view " + label + " in " + texts(v), found);
        found.performClick();
    }

    static View find(View v, String label) {
        // The whole text must match: the label 上海 does not match 上海二组.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            View target = v;
            while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
            return target;
        }
        // Depth-first in child order, so when a label appears twice, the first match found wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void listShowsTheStoresOfTheUsersArea() throws Exception {
        StoreListActivity a = openList(null);
        // Both routes use the tag "store". With version 3 it holds StoreListFragmentV3;
        // storeRouteOpensTheList expects StoreFragment there instead.
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("store") instanceof StoreListFragmentV3);
        // zhang.wei (上海一组): the stores of 华东大区, all on the first page; none of 华南大区's
        until(a, () -> text(a, R.id.tv_store_count).equals("共6家门店") && rows(a).getAdapter().getItemCount() == 6);
        // The first request asks for page 1. All six stores fit on that page, so both the count
        // and the rows come from one request.
        assertEquals(1, server.lastCall(LIST).body.getJSONObject("page").getIntValue("current"));
        assertEquals(java.util.Arrays.asList("徐汇店", "静安店", "浦东店", "陆家嘴店", "五角场店", "虹口店"), names(a));
        // The level icon is set after the row is bound, so it is awaited rather than checked at
        // once.
        until(a, () -> ((android.widget.ImageView) laidOut(rows(a)).getChildAt(0).findViewById(R.id.ivLevel)).getDrawable() != null);
    }

    @Test
    public void stateChipNarrowsTheRows() throws Exception {
        StoreListActivity a = openList(null);
        // The three state chips arrive through their own load, so both the count and the chips are
        // awaited before the click.
        until(a, () -> text(a, R.id.tv_store_count).equals("共6家门店")
                && laidOut(a.findViewById(R.id.rv_filter_list_state)).getChildCount() == 3);
        click(a.findViewById(R.id.rv_filter_list_state), "待审核");
        until(a, () -> text(a, R.id.tv_store_count).equals("共1家门店"));
        // The state filter is sent as a JSON array of codes; the chip 待审核 sends one entry,
        // pending.
        assertEquals("[\"pending\"]", server.lastCall(LIST).body.getJSONObject("filters").getString("state"));
        assertEquals(java.util.Arrays.asList("陆家嘴店"), names(a));
    }

    @Test
    public void openedWithAKeywordShowsTheMatchingStores() throws Exception {
        StoreListActivity a = openList("咖啡");
        until(a, () -> text(a, R.id.tv_store_count).equals("共1家门店")); // 漫步咖啡 (前海咖啡 is in 华南大区)
        // The keyword passed in the route extras reaches the first list request's filters
        // unchanged.
        assertEquals("咖啡", server.lastCall(LIST).body.getJSONObject("filters").getString("keyword"));
        assertEquals(java.util.Arrays.asList("徐汇店"), names(a));
    }

    @Test
    public void aScanFromTheSearchFindsTheStoreOfTheScannedCabinet() throws Exception {
        // Gives the device a camera and grants the camera permission before the screen opens, so
        // the scan button leads to the scanner.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StoreListActivity a = openList(null);
        a.findViewById(R.id.tv_search_top_text).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        search.findViewById(R.id.ivScan).performClick();
        // The scanner is started for a result. Robolectric does not launch started activities, so
        // it is built by hand from the started Intent.
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        ScanCodeActivity scanner = Robolectric.buildActivity(ScanCodeActivity.class, scan.intent).setup().get();
        // The scanner gets a ready surface and then a CODE_128 frame. The test waits until the
        // scanner finishes with its result.
        ScanCamera.surfaceReady(scanner);
        ScanCamera.show("CB10080002", BarcodeFormat.CODE_128);   // the cabinet's SN barcode, a cabinet of 徐汇店
        TestEnv.until(scanner::isFinishing);
        // The result is handed back by hand, using the Intent of the pending request so that
        // Robolectric matches it to that request's code.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        until(a, () -> texts(search.getWindow().getDecorView()).contains("徐汇店"));
        // The scanned text goes to the search endpoint as its keyword query parameter, and the
        // search dialog shows one result.
        assertEquals("CB10080002", server.lastCall("bapi/jd_hero/stores/v3/search").param("keyword"));
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.rvResult)).getAdapter().getItemCount());
    }

    @Test
    public void rowButtonsCallAndReleaseTheStore() throws Exception {
        StoreListActivity a = openList(null);
        until(a, () -> rows(a).getAdapter().getItemCount() == 6);
        // Row 0 is 徐汇店, the first store on the page.
        View first = laidOut(rows(a)).getChildAt(0);
        first.findViewById(R.id.ivMore).performClick();
        // The popup's window exists only once the row's buttons have been fetched and shown, so it
        // is awaited.
        until(a, () -> StoreButtonPopupWindow.INSTANCE.getWindow() != null);
        PopupWindow popup = StoreButtonPopupWindow.INSTANCE.getWindow();
        RecyclerView grid = laidOut(popup.getContentView().findViewById(R.id.rvList));
        // The four buttons in grid order, as texts reads them.
        assertEquals(java.util.Arrays.asList("拨打电话", "导航", "新建拜访", "释放门店"), texts(grid));

        click(grid, "拨打电话");
        // 拨打电话 starts ACTION_DIAL with the store's number as a tel: URI, which opens the dialer
        // without placing the call.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800002001", dial.getDataString());

        first.findViewById(R.id.ivMore).performClick(); // buttons kept on the row: no new request
        grid = laidOut(StoreButtonPopupWindow.INSTANCE.getWindow().getContentView().findViewById(R.id.rvList));
        // 释放门店 asks first: the release is sent with 确定 in a dialog that names the store.
        click(grid, "释放门店");
        // the confirm dialog, not the loading dialog that the request may show meanwhile
        until(a, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("徐汇店"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.getWindow().getDecorView(), "确定");
        // After the release the list reloads without the store. Its 6 rows become 5, and 静安店 moves
        // to the top.
        until(a, () -> rows(a).getAdapter().getItemCount() == 5);
        // The recycle call carries is_confirm=true as a query parameter once 确定 is pressed.
        assertEquals("true", server.lastCall("bapi/jd_hero/stores/recycle").param("is_confirm"));
        assertEquals("静安店", names(a).get(0));

        // the rows that moved up answer for their new places
        laidOut(rows(a)).getChildAt(0).findViewById(R.id.tvMore).performClick();
        // The detail block opens after its own request, so its visibility is awaited. The name
        // must be that of the store now in row 0, not of the released one.
        until(a, () -> laidOut(rows(a)).getChildAt(0).findViewById(R.id.llStoreDetail).getVisibility() == View.VISIBLE);
        assertEquals("悦享KTV", ((TextView) laidOut(rows(a)).getChildAt(0).findViewById(R.id.tvDetailName)).getText().toString());
    }

    @Test
    public void batchDispatchOpensItsPage() throws Exception {
        StoreListActivity a = openList(null);
        // The batch button turns visible after the screen's load, so it is awaited before the
        // click.
        until(a, () -> a.findViewById(R.id.llTransfer).getVisibility() == View.VISIBLE);
        // Clears the activities started while loading, so getNextStartedActivity returns the one
        // the click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        a.findViewById(R.id.llTransfer).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(web);
        // The page opens as a web screen whose url extra is the server's base URL followed by the
        // batch-dispatch path.
        assertEquals(server.baseUrl() + "h5/store/batch_dispatch", web.getStringExtra("url"));
    }

    /** Opens a filter of the top bar and returns its popup's content, laid out. */
    static View topFilter(Activity a, String label) {
        // The top filter bar is laid out first so its labels exist as children to click. The popup
        // returned is the one the application shadow saw last.
        click(laidOut(a.findViewById(R.id.rv_top_filter)), label);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup for " + label, p);
        return laidOut(p.getContentView());
    }

    /**
     * The same measure and layout pass at 1080 by 2400, for any view. Popup contents and other
     * views without a window need this before their children can be read.
     */
    static View laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 2400);
        return v;
    }

    /**
     * Returns v itself when it is an instance of type; otherwise returns the first match among its
     * descendants, depth-first in child order, or null.
     */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Drags a thumb of the range bar from one value to another, as a finger does. */
    static void drag(RangeSeekBar bar, float from, float to) throws Exception {
        // valueToX is private in RangeSeekBar, so it is reached by reflection. It turns range
        // values into the x positions the bar uses for its touches.
        Method toX = RangeSeekBar.class.getDeclaredMethod("valueToX", float.class);
        toX.setAccessible(true);
        float fx = (float) toX.invoke(bar, from), tx = (float) toX.invoke(bar, to);
        // A down at the start value, then an up at the target value, both at y 10 and time 0, with
        // no move event between them.
        bar.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, fx, 10, 0));
        bar.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, tx, 10, 0));
    }

    /**
     * The filters object of the latest list request; read it after the screen has reloaded for the
     * filter under test.
     */
    private JSONObject filters() {
        return server.lastCall(LIST).body.getJSONObject("filters");
    }

    /**
     * Waits for both the count of six stores and the three state chips, the starting point of the
     * filter tests.
     */
    private StoreListActivity openLoaded() throws Exception {
        StoreListActivity a = openList(null);
        until(a, () -> text(a, R.id.tv_store_count).equals("共6家门店")
                && laidOut(a.findViewById(R.id.rv_filter_list_state)).getChildCount() == 3);
        return a;
    }

    @Test
    public void sortOrdersTheRows() throws Exception {
        StoreListActivity a = openLoaded();
        View sort = topFilter(a, "排序");
        click(sort, "月营收从高到低");
        // The chosen sort is applied with btnConfirm.
        sort.findViewById(R.id.btnConfirm).performClick();
        // sort is sent at the top level of the body, beside filters. The wait also covers the
        // redrawn rows, whose first row becomes 浦东店.
        until(a, () -> "month_amount_desc".equals(server.lastCall(LIST).body.getString("sort"))
                && names(a).get(0).equals("浦东店"));
        // By monthly revenue from high to low, the page begins 浦东店, 徐汇店, 五角场店.
        assertEquals(java.util.Arrays.asList("浦东店", "徐汇店", "五角场店"), names(a).subList(0, 3));
    }

    @Test
    public void areaAndCategoryFiltersNarrowTheRows() throws Exception {
        StoreListActivity a = openLoaded();
        View area = topFilter(a, "区域");
        // The province, city and district lists cascade: each click fills the next level, so they
        // are clicked in that order.
        click(laidOut(area).findViewById(R.id.rv_area_l1), "上海");
        click(laidOut(area).findViewById(R.id.rv_area_l2), "上海");
        click(laidOut(area).findViewById(R.id.rv_area_l3), "浦东新区");
        click(laidOut(area).findViewById(R.id.rv_area_l3), "徐汇区"); // the district chosen first on opening: off again
        area.findViewById(R.id.bt_confirm).performClick();
        until(a, () -> text(a, R.id.tv_store_count).equals("共2家门店"));
        // The first entry of areas is 浦东新区, the district left selected after 徐汇区 was toggled off;
        // 2 stores remain.
        assertEquals("浦东新区", filters().getJSONArray("areas").getJSONObject(0).getString("area"));
        assertEquals(java.util.Arrays.asList("浦东店", "陆家嘴店"), names(a));

        View category = topFilter(a, "分类");
        click(laidOut(category).findViewById(R.id.rv_category_l1), "餐饮");
        click(laidOut(category).findViewById(R.id.rv_category_l2), "正餐");
        // A second-level choice may apply the filter and close the popup by itself, so confirm is
        // pressed only while the popup still shows.
        if (shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()) {
            category.findViewById(R.id.bt_confirm).performClick();
        }
        until(a, () -> text(a, R.id.tv_store_count).equals("共1家门店"));
        // The category adds to the area filter already set: the 2 rows narrow to 1.
        assertEquals("正餐", filters().getJSONArray("classifys").getJSONObject(0).getString("sub_type"));
        assertEquals(java.util.Arrays.asList("陆家嘴店"), names(a));
    }

    @Test
    public void moreFilterPopupTakesRangesAndSeveralChoices() throws Exception {
        StoreListActivity a = openLoaded();
        View more = topFilter(a, "更多");
        // Store levels accept several choices; A and B together are sent as one array.
        click(more, "A类门店");
        click(laidOut(more), "B类门店");
        drag(first(laidOut(more), RangeSeekBar.class), 0, 10000.4f); // 月营收 from 10000, no upper bound
        more.findViewById(R.id.tvConfirm).performClick();
        until(a, () -> text(a, R.id.tv_store_count).equals("共2家门店"));
        assertEquals("[\"A\",\"B\"]", filters().getString("store_level"));
        // The revenue range is sent as two strings: the dragged lower value, 10000, and an upper
        // value of 30000.
        assertEquals("[\"10000\",\"30000\"]", filters().getString("month_amount"));
        assertEquals(java.util.Arrays.asList("徐汇店", "浦东店"), names(a));
    }

    @Test
    public void teamFilterNarrowsTheRowsToTheTeam() throws Exception {
        StoreListActivity a = openLoaded();
        View team = topFilter(a, "团队");
        // The department rows load after the popup opens, so they are awaited before the click.
        until(a, () -> laidOut(laidOut(team).findViewById(R.id.rvDepartment)).getChildCount() > 0);
        click(laidOut(team).findViewById(R.id.rvDepartment), "上海二组");
        team.findViewById(R.id.btnConfirm).performClick();
        until(a, () -> text(a, R.id.tv_store_count).equals("共3家门店"));
        // department_val is the chosen group's path under its region, joined with a slash.
        assertEquals("华东大区/上海二组", filters().getJSONObject("department").getString("department_val"));
        assertEquals(java.util.Arrays.asList("浦东店", "陆家嘴店", "虹口店"), names(a));
    }

    @Test
    public void aPersonPickedInTheTeamSearchNarrowsTheRowsToTheStoresTheyMaintain() throws Exception {
        StoreListActivity a = openLoaded();
        View team = topFilter(a, "团队");
        // the popup's search field (its bar is hidden in this popup: the holder's showSearch is false)
        ((android.widget.EditText) team.findViewById(R.id.etTeamSearch)).setText("张丽");
        // Typing runs a person search; the test waits for exactly one result row.
        until(a, () -> laidOut(laidOut(team).findViewById(R.id.rvSearchResult)).getChildCount() == 1);
        click(laidOut(team).findViewById(R.id.rvSearchResult), "张丽");
        until(a, () -> text(a, R.id.tv_store_count).equals("共0家门店")); // she maintains none of the area's stores
        // Picking a person sends their user_id inside the department filter instead of a group
        // path.
        assertEquals("1004", filters().getJSONObject("department").getString("user_id"));
    }

    @Test
    public void rowShowsItsDevicesAndMerchantDetails() throws Exception {
        StoreListActivity a = openLoaded();
        // tvDeviceNum loads the store's devices into the row when tapped, one line per cabinet,
        // shown as type and SN.
        laidOut(rows(a)).getChildAt(0).findViewById(R.id.tvDeviceNum).performClick();
        until(a, () -> texts(laidOut(rows(a)).getChildAt(0).findViewById(R.id.storeListView)).contains("12口机柜-CB10080002"));
        // The device request names the store by id as a query parameter; 2001 is row 0's store.
        assertEquals("2001", server.lastCall("bapi/jd_hero/stores/v3/list/device_info").param("store_id"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Tapping a cabinet line opens a web page for that device, with its SN in the url.
        click(laidOut(rows(a)).getChildAt(0).findViewById(R.id.storeListView), "6口机柜-CB10080001");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(server.baseUrl() + "h5/device/detail?sn=CB10080001", web.getStringExtra("url"));

        laidOut(rows(a)).getChildAt(0).findViewById(R.id.tvMore).performClick();
        until(a, () -> laidOut(rows(a)).getChildAt(0).findViewById(R.id.llStoreDetail).getVisibility() == View.VISIBLE);
        View row = laidOut(rows(a)).getChildAt(0);
        assertEquals("漫步咖啡", ((TextView) row.findViewById(R.id.tvDetailName)).getText().toString());
        assertEquals("2元/30分钟，20元/日封顶", ((TextView) row.findViewById(R.id.tvDetailNumber)).getText().toString());
        // The detail data comes from a separate more_data request for the same store id.
        assertEquals("2001", server.lastCall("bapi/jd_hero/stores/v3/more_data").param("store_id"));
    }

    @Test
    public void storeRouteOpensTheList() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JMRouter.create("renvodex://page/store").open(host);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoreListActivity.class.getName(), intent.getComponent().getClassName());
        StoreListActivity a = Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
        // This route puts StoreFragment under the same tag instead of the v3 fragment.
        assertEquals(StoreFragment.class, a.getSupportFragmentManager().findFragmentByTag("store").getClass());
        until(a, () -> text(a, R.id.tv_store_count).equals("共6家门店") && rows(a).getAdapter().getItemCount() == 6);
        // Its first request goes to a different path than LIST and still asks for page 1.
        assertEquals(1, server.lastCall("bapi/jd_hero/stores/v3/list").body.getJSONObject("page").getIntValue("current"));
        assertEquals("徐汇店", names(a).get(0));
    }
}
