/*
 * Drives the native home's first tab under Robolectric against a stub server, checking the ranking
 * list, the menus that launch activities, and the map home's shop list, filter popup and shop
 * card. Each test gets a freshly booted server with read states restored, then signs in or sets
 * flags so that the gray and workbench-V3 settings pick which home appears. Map behaviour is
 * driven by calling the listeners registered on the map object directly, because the SDK moves no
 * camera and draws no markers here. settleMap must run before any shop assertion, since it is what
 * triggers the first shop-list request. The loaded shops are then read from HomeMapView's private
 * field through field().
 */
package com.syvinia;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.garrarix.baselib.entity.StoreMapListEntity;

import com.garrarix.baselib.manager.DataManager;
import com.renvodex.DeviceInfoActivity;
import com.renvodex.R;
import com.syvinia.avtivity.GlobalSearchActivity;
import com.syvinia.avtivity.StoreListActivity;
import com.syvinia.avtivity.SyviniaHomeActivity;
import com.syvinia.avtivity.VisitListActivity;
import com.syvinia.avtivity.StoreDetailsActivity;
import com.syvinia.view.home.HomeMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.HomeEndpoints;
import stubserver.MessageEndpoints;
import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.HomeTabsTest.clickText;
import static com.syvinia.HomeTabsTest.findText;
import static com.syvinia.HomeTabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.renvodex.WorkMapTest.field;
import static com.renvodex.WorkMapTest.listener;
import static org.robolectric.Shadows.shadowOf;

/** The work home and the map home of the native home's first tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkTest {

    /**
     * Assigned anew in setUp for every test; lastCall and callsTo read the requests recorded by
     * this instance only.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is booted before the read states are restored so the restore acts on this
        // run's data; restoring both keeps reads marked by one test from changing another test's
        // counts, such as the 19 on the message badge.
        server = TestEnv.boot();
        HomeEndpoints.restoreReadStates();
        MessageEndpoints.restoreReadStates();
    }

    /**
     * Joins each row's ranking name with a trailing ';', so two rows give "A;B;", and the expected
     * strings include that final separator. It walks the adapter's item count, not the laid-out
     * children, and fetches each row through HomeTabsTest.row.
     */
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
        TestEnv.signIn("wu.fan@example.com", "Wufan2025"); // gray, workbenchV3 0
        SyviniaHomeActivity home = HomeTabsTest.launchHome().get();
        // The ranking arrives asynchronously, so the test waits for both the view and an adapter
        // holding two rows; asserting earlier would see an empty list.
        waitFor(() -> home.findViewById(R.id.ranking_recycler) != null
                && ((RecyclerView) home.findViewById(R.id.ranking_recycler)).getAdapter().getItemCount() == 2);
        RecyclerView rank = home.findViewById(R.id.ranking_recycler);
        // Without any click the ranking request asks for the current week.
        assertEquals("thisWeek", server.lastCall("bapi/jd_hero/data_center/v2/rank").param("dateType"));
        // his region 华东大区 (he leads it), by this week: 上海二组 42, 上海一组 36
        assertEquals("上海二组;上海一组;", rankNames(rank));

        // Choosing the month refetches the ranking, and the two teams swap places, which shows the
        // list was replaced rather than appended to.
        home.findViewById(R.id.month_item).performClick();
        waitFor(() -> "上海一组;上海二组;".equals(rankNames(rank)));
        assertEquals("thisMonth", server.lastCall("bapi/jd_hero/data_center/v2/rank").param("dateType"));

        // The nationwide filter widens the scope to three teams and sends type=country.
        clickText(home.findViewById(R.id.ranking_filter), "全国排名");
        waitFor(() -> rank.getAdapter().getItemCount() == 3);
        assertEquals("country", server.lastCall("bapi/jd_hero/data_center/v2/rank").param("type"));
        assertEquals("深圳一组;上海一组;上海二组;", rankNames(rank));
        // Going back to the regional filter is checked by exact names, because a count of two
        // alone would not tell the old list from the new one.
        clickText(home.findViewById(R.id.ranking_filter), "大区排名"); // a shorter list
        waitFor(() -> "上海一组;上海二组;".equals(rankNames(rank)));

        RecyclerView quick = home.findViewById(R.id.tab_recycler);
        // The quick menu fills asynchronously; two entries must be bound before a row can be
        // clicked.
        waitFor(() -> quick.getAdapter().getItemCount() == 2);
        HomeTabsTest.clickRow(quick, "全局搜索");
        // getNextStartedActivity takes the intent off the shadow's queue, so each assertion reads
        // the launch caused by the click just before it.
        assertEquals(GlobalSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> findText(home.findViewById(R.id.home_model_viewpager), "我的门店") != null);
        // The page's icon must have a drawable before the click, so the tap lands on a fully bound
        // menu item.
        waitFor(() -> ((android.widget.ImageView) home.findViewById(R.id.home_model_viewpager).findViewById(R.id.item_model_icon)).getDrawable() != null);
        clickText(home.findViewById(R.id.home_model_viewpager), "我的门店");
        assertEquals(StoreListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The menus in the pager come from the menubar request, so it must have been sent.
        assertNotNull(server.lastCall("bapi/jd_hero/workbench/v2/home/menubar"));
    }

    /** The V3 map home from the launcher: search bar, scan, message icon, v3 module menus, bottom sheet pager, shops, filter, shop card. */
    @Test
    public void mapHomeSearchScanMessageIconPagerShopsFilterAndShopCard() throws Exception {
        // Rather than signing in, the test writes the gray and workbench-V3 flags straight into
        // DataManager, which selects the V3 map home named in the doc comment.
        DataManager.getInstance().setSyviniaGray(false);
        DataManager.getInstance().setSyviniaWorkBenchV3(-1);
        SyviniaHomeActivity home = HomeTabsTest.openHome(server);
        // the message icon's badge: zhang.wei's 19 unread messages on the message server
        waitFor(() -> "19".equals(text(home.findViewById(R.id.mapLayoutMsg), R.id.item_red_indicator_map)));
        // The badge must be shown as well as hold the count, since the text can be set on a hidden
        // view.
        assertEquals(View.VISIBLE, home.findViewById(R.id.item_red_indicator_map).getVisibility());
        TextView search = home.findViewById(R.id.tvMapSearch);
        assertEquals("支持门店/商户/柜机/审批等搜索", search.getText().toString());
        search.performClick();
        assertEquals(GlobalSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.scanBtn).performClick();
        assertEquals(DeviceInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        waitFor(() -> findText(home.findViewById(R.id.moduleRv), "推荐签约") != null);
        clickText(home.findViewById(R.id.moduleRv), "我的门店");
        assertEquals(StoreListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The bottom-sheet pager has three pages and opens on page 1; the message icon turns it to
        // page 0.
        android.support.v4.view.ViewPager pager = home.findViewById(R.id.homePager);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.mapLayoutMsg).performClick();
        assertEquals(0, pager.getCurrentItem());

        // the map settles on the user's position: the stores around it (the six in 上海)
        HomeMapView map = settleMap(home);
        // The V3 home sends version=V2 with the shop-list request, whereas the non-V3 test below
        // expects no version parameter at all.
        assertEquals("V2", server.lastCall(MAP_LIST).param("version"));
        assertEquals("[2001, 2002, 2003, 2004, 2005, 2006]", shopIds(map));

        // the filter popup: a category narrows the shops
        home.findViewById(R.id.homeMapFilter).performClick();
        // The popup is not in the activity's view tree, so it is taken as the latest popup window
        // known to the application's shadow.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        View category = filter.getContentView().findViewById(R.id.categoryView);
        // The category tab is clicked only when its panel is hidden, so the test works whichever
        // tab the popup opens on.
        if (category.getVisibility() != View.VISIBLE) clickText(filter.getContentView().findViewById(R.id.homeMapStoreFilterRv), "分类");
        RecyclerView types = category.findViewById(R.id.rv_category_l1);
        waitFor(() -> types.getAdapter().getItemCount() > 0);
        // laidOut is applied before each click so that the rows of the category lists exist as
        // views.
        StoreListTest.click(StoreListTest.laidOut(types), "餐饮");
        StoreListTest.click(StoreListTest.laidOut((RecyclerView) category.findViewById(R.id.rv_category_l2)), "咖啡");
        // Picking the sub-category leaves one shop, and the request puts that choice in
        // filters.classifys[0].sub_type.
        waitFor(() -> "[2001]".equals(shopIds(map)));
        assertEquals("咖啡", server.lastCall(MAP_LIST).body.getJSONObject("filters").getJSONArray("classifys").getJSONObject(0).getString("sub_type"));
        // Once the category is chosen the popup is dismissed, with no confirm button pressed.
        assertTrue(!filter.isShowing());

        // a tapped shop shows its card with its open to-dos
        tapShop(home, "2001", 31.1883, 121.4365);
        View card = home.findViewById(R.id.shopCard);
        // The card fills in more than one step, so the wait needs both the shop name and the
        // visible to-do group; the name alone could pass before the to-dos are bound.
        waitFor(() -> "徐汇店".equals(text(card, R.id.tvStoreName)) && card.findViewById(R.id.todoGroup).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The shop card takes the place of the bottom sheet, which is hidden while the card is
        // open.
        assertEquals(View.GONE, home.findViewById(R.id.bottom_sheet).getVisibility());
        assertEquals("柜机3台 | 充电宝16个 | 离线0台", text(card, R.id.tvDeviceNum));
        assertEquals("2", text(card, R.id.todoCount));
        assertNotNull(findText(card.findViewById(R.id.todoTagContainer), "换电池"));
        assertNotNull(findText(card.findViewById(R.id.todoTagContainer), "设备维修"));
        clickText(card.findViewById(R.id.todoTagContainer), "设备维修");
        // A to-do tag opens a page whose extras hold the task's detail URL, checked against the
        // extras printed as a string.
        assertTrue(String.valueOf(shadowOf(home).getNextStartedActivity().getExtras()).contains("h5/task/detail?task_id=T7002"));
        // collect, then un-collect (from the confirmed state)
        android.widget.ImageView star = card.findViewById(R.id.ivStar);
        star.performClick();
        // The star's state is read from the resource id its drawable was created from; each click
        // posts to MarkStore, first with collect=true, then with collect=false.
        waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_collection_selected);
        assertEquals("true", HomeEndpoints.posted(server.lastCall("Device/Store/MarkStore"), "collect"));
        star.performClick();
        waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_collection);
        assertEquals("false", HomeEndpoints.posted(server.lastCall("Device/Store/MarkStore"), "collect"));
        clickText(card.findViewById(R.id.buttonGroup), "新建拜访");
        assertEquals(VisitListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        card.findViewById(R.id.tvStoreName).performClick();
        assertEquals(StoreDetailsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // a tap on the map puts the bottom sheet back
        listener(mapOf(home), AMap.OnMapClickListener.class).onMapClick(new LatLng(31.2, 121.4));
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_sheet).getVisibility());
    }

    /** The map home without the V3 workbench: its filter popup offers the server's options (to-dos, states, levels). */
    @Test
    public void mapHomeFilterOffersTheServersOptionsAndNarrowsTheShops() throws Exception {
        // The account's flags (gray, workbench V3 off, as noted) lead to the map home without the
        // V3 workbench.
        TestEnv.signIn("wu.fan@example.com", "Wufan2025"); // gray, workbenchV3 0
        SyviniaHomeActivity home = HomeTabsTest.launchHome().get();
        // The filter options depend on the map config request, so the test waits for it as well as
        // for the map view.
        waitFor(() -> home.findViewById(R.id.homeMapView) != null && server.lastCall("bapi/jd_hero/index_map/config") != null);
        HomeMapView map = settleMap(home);
        assertEquals(null, server.lastCall(MAP_LIST).param("version"));
        // All six shops around the position are loaded before any filter applies.
        assertEquals(6, ((List<?>) field(map, "mShopMapListBean")).size());

        home.findViewById(R.id.homeMapFilter).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        View options = StoreListTest.laidOut(filter.getContentView());
        // The option list is laid out again on every poll, because the options only appear once
        // the search config has arrived.
        waitFor(() -> StoreListTest.find(StoreListTest.laidOut(options), "有待办") != null); // filled when the search config comes
        StoreListTest.click(options, "有待办");
        StoreListTest.click(StoreListTest.laidOut(options), "合作中");
        // Both choices are sent together in one request when the confirm button is pressed.
        options.findViewById(R.id.tvMoreFilterConfirm).performClick();
        // zhang.wei's cooperating stores with open to-dos (虹口店 has none and has ended; 陆家嘴店 is pending)
        waitFor(() -> "[2001, 2002, 2003, 2005]".equals(shopIds(map)));
        // task_view is carried as a JSON array of the chosen to-do options, compared as its
        // serialized string.
        assertEquals("[\"has_task\"]", server.lastCall(MAP_LIST).body.getJSONObject("filters").getString("task_view"));
        assertTrue(!filter.isShowing());
    }

    /**
     * Path of the shop-list request, shared by the tests and helpers that count or inspect it.
     */
    private static final String MAP_LIST = "bapi/jd_hero/index_map/list";

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reaches the map object inside the home map view's texture view; the tests take its
     * registered listeners from it to simulate camera moves, marker taps and map taps.
     */
    private static AMap mapOf(SyviniaHomeActivity home) {
        return ((TextureMapView) home.findViewById(R.id.homeMapView).findViewById(R.id.realMapView)).getMap();
    }

    /** The camera settles on the user's position in 上海 (the SDK moves no camera here): the map asks for the shops around. */
    private HomeMapView settleMap(SyviniaHomeActivity home) throws Exception {
        HomeMapView map = home.findViewById(R.id.homeMapView);
        // mapUtil being set is the sign that the map view has registered its listeners, so firing
        // the camera event earlier would reach nothing.
        waitFor(() -> field(map, "mapUtil") != null);
        // The call count is taken before the camera event, so the wait detects a new request
        // rather than one sent earlier.
        int before = server.callsTo(MAP_LIST);
        listener(mapOf(home), AMap.OnCameraChangeListener.class).onCameraChangeFinish(new CameraPosition(new LatLng(31.2304, 121.4737), 16, 0, 0));
        waitFor(() -> server.callsTo(MAP_LIST) > before && field(map, "mShopMapListBean") != null);
        // The request's latitude must be the one given to the camera, within 1e-6, which shows the
        // list was asked for around that position.
        assertEquals(31.2304, server.lastCall(MAP_LIST).body.getDoubleValue("latitude"), 1e-6);
        return map;
    }

    @SuppressWarnings("unchecked")
    private static String shopIds(HomeMapView map) throws Exception {
        List<String> ids = new ArrayList<>();
        List<StoreMapListEntity> shops = (List<StoreMapListEntity>) field(map, "mShopMapListBean");
        // Returns null before the first load, so polling string comparisons just fail until the
        // shops arrive instead of throwing.
        if (shops == null) return null;
        for (StoreMapListEntity shop : shops) ids.add(shop.store_id);
        return ids.toString();
    }

    /** A tap on the shop's marker (the SDK draws nothing here, so the test places the marker). */
    private static void tapShop(SyviniaHomeActivity home, String storeId, double lat, double lng) throws Exception {
        AMap aMap = mapOf(home);
        // The store id is carried in the marker's snippet. The icon is a blank 10×10 bitmap,
        // because a marker needs an icon and no drawing happens here.
        Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).snippet(storeId)
                .icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))));
        listener(aMap, AMap.OnMarkerClickListener.class).onMarkerClick(marker);
    }
}
