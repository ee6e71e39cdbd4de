/*
 * Robolectric tests that put the store list screen into map mode and check what the map fetches
 * and shows. Before each test, setUp boots a stub server and signs in. It then opens the store
 * page through the router, switches to the map once its button shows, and fires a camera-settled
 * callback, so every test begins with a fetched store list. Tests fire AMap listeners directly,
 * tap views or dispatch touches, then check the requests read back from the stub server and the
 * map view's private store list. KeptMarkers shadows AMap to record each added marker's snippet
 * before passing the call through.
 */
package com.syvinia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.garrarix.baselib.entity.StoreMapListEntity;
import com.garrarix.baselib.router.JMRouter;
import com.renvodex.R;
import com.syvinia.avtivity.StoreListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.ForType;

import java.util.List;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.renvodex.WorkMapTest.field;
import static com.renvodex.WorkMapTest.listener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** The store list's map mode (StoreMapView in the my-store list): markers, layers, quick filters, a store's card and route. */
@RunWith(RobolectricTestRunner.class)
public class StoreMapTest {

    /**
     * Path of the map's store fetches, and the key for reading them back with lastCall and
     * callsTo.
     */
    private static final String MAP_LIST = "bapi/jd_hero/stores/v3/map_list";
    private StubServer server;
    private StoreListActivity screen;
    private AMap aMap;

    @Before
    public void setUp() throws Exception {
        // The stub server answers the screen's requests, and the tests read those requests back
        // through lastCall and callsTo.
        server = TestEnv.boot();
        TestEnv.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The router starts the store page from a bare host activity; the started intent is then
        // captured, so the screen is built with whatever the route put in it.
        JMRouter.create("renvodex://page/store").open(host);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
        View mapButton = screen.findViewById(R.id.tvMap);
        TestEnv.until(() -> mapButton.getVisibility() == View.VISIBLE); // shown once the map's config came
        mapButton.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.storeMapView).getVisibility());
        // The AMap from the real map view is kept so tests can fetch the listeners the screen
        // registered on it and call them directly.
        aMap = ((TextureMapView) screen.findViewById(R.id.realMapView)).getMap();
        // the camera settles on the user's position: the stores around it are fetched
        listener(aMap, AMap.OnCameraChangeListener.class).onCameraChangeFinish(new CameraPosition(new LatLng(31.2304, 121.4737), 16, 0, 0));
        // setUp returns only once the map view holds a store list, so no test reads stores()
        // before the first fetch is answered.
        TestEnv.until(() -> stores() != null);
    }

    @SuppressWarnings("unchecked")
    private List<StoreMapListEntity> stores() throws Exception {
        // Reads the view's private field by name through reflection, so renaming that field breaks
        // every test here.
        return (List<StoreMapListEntity>) field(screen.findViewById(R.id.storeMapCustomView), "mShopMapListBean");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
    public void theStoresAroundAreFetchedAndATappedStoreShowsItsCardAndRoute() throws Exception {
        // The fetch carries the latitude of the camera position set in setUp, compared within
        // 1e-6.
        assertEquals(31.2304, server.lastCall(MAP_LIST).body.getDoubleValue("latitude"), 1e-6);
        assertEquals(6, stores().size()); // the stores of the user's area (华东大区)

        // a tap on the store's marker (the SDK draws nothing here, so the test places the marker)
        Bitmap icon = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The snippet "2003" is the store id the app reads off the tapped marker; the store_id
        // filter of the next list request is checked against it.
        Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng(31.2304, 121.5438)).snippet("2003")
                .icon(BitmapDescriptorFactory.fromBitmap(icon)));
        listener(aMap, AMap.OnMarkerClickListener.class).onMarkerClick(marker);
        RecyclerView card = screen.findViewById(R.id.rvStore);
        // The card is ready when its adapter holds exactly one item, the tapped store.
        TestEnv.until(() -> card.getAdapter() != null && card.getAdapter().getItemCount() == 1);
        assertEquals("2003", server.lastCall("bapi/jd_hero/stores/v3/list").body.getJSONObject("filters").getString("store_id"));

        // a finger on 导航 where the screen shows it offers the map apps
        Rect nav = new Rect();
        // Polls until the navigation view is visible on screen; getGlobalVisibleRect also fills
        // nav with its window coordinates.
        TestEnv.until(() -> screen.findViewById(R.id.tvNavigation).getGlobalVisibleRect(nav));
        View decor = screen.getWindow().getDecorView();
        // A down then an up at the rect's centre go through the decor view, so the tap must pass
        // hit-testing in the real layout, which performClick would skip.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, nav.exactCenterX(), nav.exactCenterY(), 0));
        }
        TestEnv.settle();
        // The latest dialog's title view must show the nav_select_map_to_install string.
        assertEquals(screen.getString(R.string.nav_select_map_to_install),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());

        // the card as the window laid it out: across the map, with the store's name whole
        TestEnv.until(() -> card.getChildCount() == 1);
        // The card is as wide as the content view, so it spans the map.
        assertEquals(screen.findViewById(android.R.id.content).getWidth(), card.getWidth());
        TextView name = card.getChildAt(0).findViewById(R.id.tvStoreName);
        assertEquals("浦东店", name.getText().toString());
        // The text area, which is the width less the total padding, must hold the measured name,
        // so the name is not cut off.
        assertTrue(name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight() >= name.getPaint().measureText("浦东店"));

        // Opening the route swaps the store card's controls for the route view.
        screen.findViewById(R.id.tvRoute).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.routeView).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.storeMapFilterView).getVisibility()); // the route hides the filters
        // the map moved under the route: the route starts at the cursor, and says so from the first move
        listener(aMap, AMap.OnCameraChangeListener.class).onCameraChangeFinish(new CameraPosition(new LatLng(31.2404, 121.4837), 16, 0, 0));
        // One camera move is enough for the route's top input to show the cursor label.
        assertEquals("光标位置", ((TextView) screen.findViewById(R.id.tv_line_top_input)).getText().toString());
    }

    @Test
    @Config(shadows = KeptMarkers.class)
    public void eachStoreIsPlacedOnTheMapOnceItsCategoryIconLoads() throws Exception {
        assertEquals(6, stores().size());
        // Polled until every fetched store's id is among the recorded snippets, since the markers
        // can be added after the list arrives.
        TestEnv.until(() -> stores().stream().allMatch(st -> KeptMarkers.snippets.contains(st.store_id)));
    }

    /** Keeps the snippets of the markers the app adds to the map (the SDK keeps them where no test reads them). */
    @Implements(AMap.class)
    public static class KeptMarkers {
        /**
         * Static so the test can read it without the shadow instance, and synchronized so adds and
         * reads from different threads stay consistent.
         */
        static final java.util.Set<String> snippets = java.util.Collections.synchronizedSet(new java.util.HashSet<>());
        @RealObject
        private AMap map;

        @Implementation
        protected Marker addMarker(MarkerOptions options) {
            snippets.add(options.getSnippet());
            // The reflector's direct call reaches the real AMap.addMarker; calling map.addMarker
            // here would land back in this shadow method and never end.
            return reflector(Direct.class, map).addMarker(options);
        }

        @ForType(AMap.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            Marker addMarker(MarkerOptions options);
        }
    }

    @Test
    public void aQuickFilterNarrowsTheStoresAndTheListButtonLeavesTheMap() throws Exception {
        ViewPager pages = screen.findViewById(R.id.vpQuickFilter);
        // The first quick-filter page's chips are laid out at width 400 so the click can find and
        // hit them.
        RecyclerView chips = StoreListTest.laidOut((RecyclerView) pages.getChildAt(0), 400);
        StoreListTest.click(chips, "待审核");
        TestEnv.until(() -> stores().size() == 1); // the pending store of the user's area, 陆家嘴店
        assertEquals("2004", stores().get(0).store_id);
        // The quick filter reaches the server inside the filters object.
        assertTrue(server.lastCall(MAP_LIST).body.getJSONObject("filters").toJSONString().contains("pending"));

        screen.findViewById(R.id.tvStoreList).performClick();
        // The list button leaves map mode by hiding the map view entirely.
        assertEquals(View.GONE, screen.findViewById(R.id.storeMapView).getVisibility());
    }

    @Test
    public void aMoreFilterChoiceNarrowsTheStoresAndShowsOnItsQuickChip() throws Exception {
        // 更多 as the screen itself laid out the map's filter bar: on screen, with room to be tapped
        RecyclerView bar = screen.findViewById(R.id.storeMapFilterRv);
        // Polls until 更多 exists and is actually on screen, so it is tapped where a user could tap
        // it.
        TestEnv.until(() -> StoreListTest.find(bar, "更多") != null && StoreListTest.find(bar, "更多").getGlobalVisibleRect(new Rect()));
        StoreListTest.click(bar, "更多");
        // The more-filter popup's content is laid out before its chips are clicked.
        View more = StoreListTest.laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        StoreListTest.click(more, "待审核");
        more.findViewById(R.id.tvMoreFilterConfirm).performClick();
        TestEnv.until(() -> stores().size() == 1 && "2004".equals(stores().get(0).store_id));
        // The choice is sent as the sign_tags array ["pending"].
        assertEquals("[\"pending\"]", server.lastCall(MAP_LIST).body.getJSONObject("filters").getString("sign_tags"));
        RecyclerView chips = StoreListTest.laidOut((RecyclerView) ((ViewPager) screen.findViewById(R.id.vpQuickFilter)).getChildAt(0), 400);
        // The quick chips mirror the choice: 待审核 shows its check and 全部 does not.
        assertEquals(View.VISIBLE, StoreListTest.find(chips, "待审核").findViewById(R.id.ivCheck).getVisibility());
        assertTrue(StoreListTest.find(chips, "全部").findViewById(R.id.ivCheck).getVisibility() != View.VISIBLE);
        // the map keeps the filter when it moves on
        int fetches = server.callsTo(MAP_LIST);
        listener(aMap, AMap.OnCameraChangeListener.class).onCameraChangeFinish(new CameraPosition(new LatLng(31.2604, 121.5037), 16, 0, 0));
        TestEnv.until(() -> server.callsTo(MAP_LIST) > fetches);
        assertEquals("[\"pending\"]", server.lastCall(MAP_LIST).body.getJSONObject("filters").getString("sign_tags"));
    }

    @Test
    public void theMapMovesOnWhereTheDecimalMarkIsAComma() throws Exception {
        java.util.Locale locale = java.util.Locale.getDefault();
        // In the German locale the decimal mark is a comma, yet the latitude must still reach the
        // server as 31.2604.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            int fetches = server.callsTo(MAP_LIST);
            listener(aMap, AMap.OnCameraChangeListener.class).onCameraChangeFinish(new CameraPosition(new LatLng(31.2604, 121.5037), 16, 0, 0));
            TestEnv.until(() -> server.callsTo(MAP_LIST) > fetches);
            assertEquals(31.2604, server.lastCall(MAP_LIST).body.getDoubleValue("latitude"), 1e-6);
        } finally {
            // Restored in finally because the default locale applies to the whole JVM and would
            // leak into later tests.
            java.util.Locale.setDefault(locale);
        }
    }

    @Test
    public void aTeamPickedInTheMapsTeamFilterNarrowsTheStores() throws Exception {
        RecyclerView bar = screen.findViewById(R.id.storeMapFilterRv);
        TestEnv.until(() -> StoreListTest.find(bar, "团队") != null);
        StoreListTest.click(bar, "团队");
        View team = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The team list fills in after the popup opens, so this polls until the laid-out
        // department list has children.
        TestEnv.until(() -> StoreListTest.laidOut(StoreListTest.laidOut(team).findViewById(R.id.rvDepartment)).getChildCount() > 0);
        StoreListTest.click(StoreListTest.laidOut(team).findViewById(R.id.rvDepartment), "上海二组");
        team.findViewById(R.id.btnConfirm).performClick();
        TestEnv.until(() -> stores().size() == 3); // 上海二组's stores of the area
        // The department value joins the area and the picked team with a slash.
        assertEquals("华东大区/上海二组", server.lastCall(MAP_LIST).body.getJSONObject("filters").getJSONObject("department").getString("department_val"));
    }
}
