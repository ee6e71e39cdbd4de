/*
 * Tests the recommended-signing map screen against the stub server with WorkMapTest's helpers.
 * Each test opens the screen by route, calls the map's location listener at a fixed point and
 * switches to the list with iv_list. Where a refresh or the next page is needed, it calls the
 * listeners held in private fields directly. The assertions then check the position, distance and
 * level that the requests' filter JSON carries, and read the list rows, map markers and store card
 * by their texts.
 */
package com.renvodex;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.garrarix.baselib.entity.RecommendSignListResponse;
import com.garrarix.baselib.view.LoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.renvodex.WorkMapTest.field;
import static com.renvodex.WorkMapTest.listener;
import static com.renvodex.WorkMapTest.location;
import static com.renvodex.WorkMapTest.open;
import static com.renvodex.WorkMapTest.rowWithText;
import static com.renvodex.WorkMapTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecommendSigningTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
    }

    @Test
    public void merchantsNearThePositionListWidenAndCanBeClaimed() throws Exception {
        RecommendSignActivity screen = open("renvodex://page/recommand_siging", RecommendSignActivity.class);
        AMap aMap = ((TextureMapView) screen.findViewById(R.id.mapView)).getMap();
        // Calling the registered listener directly gives the screen its position, which the
        // request's filter later carries as latitude.
        listener(aMap, AMap.OnMyLocationChangeListener.class).onMyLocationChange(location(31.2304, 121.4737));
        screen.findViewById(R.id.iv_list).performClick();
        ((SwipeRefreshLayout.OnRefreshListener) field(screen.findViewById(R.id.swipe_fresh), "mListener")).onRefresh();

        LoadMoreRecyclerView list = screen.findViewById(R.id.rv_list);
        // within 2 km of 人民广场: 5001 (0.2 km), 5003 (1.2 km), 5002 (1.2 km)
        TestEnv.until(() -> list.getAdapter().getItemCount() == 3);
        JSONObject filter = JSON.parseObject(server.lastCall("bapi/jd_hero/stores/recommendation").param("filter"));
        assertEquals("31.2304", filter.getString("latitude"));
        // distance_max is 2, so the first page holds only merchants within 2 km.
        assertEquals(2, filter.getIntValue("distance_max"));

        ((LoadMoreRecyclerView.OnLoadMoreListener) field(list, "mOnLoadMoreListener")).onLoadMore();
        // The next page adds a fourth merchant to the first three.
        TestEnv.until(() -> list.getAdapter().getItemCount() == 4);

        View row = rowWithText(list, "人民广场·茶颜小馆");
        // Claiming sends the row's id to the claims endpoint, and the same row then shows the
        // claimed text.
        row.findViewById(R.id.btn_exec).performClick();
        TestEnv.until(() -> texts(rowWithText(list, "人民广场·茶颜小馆")).contains("已领取"));
        assertEquals("5001", server.lastCall("bapi/jd_hero/stores/recommendation-claims").param("id"));
    }

    @Test
    public void aTappedMerchantMarkerShowsItsCard() throws Exception {
        RecommendSignActivity screen = open("renvodex://page/recommand_siging", RecommendSignActivity.class);
        AMap aMap = ((TextureMapView) screen.findViewById(R.id.mapView)).getMap();
        listener(aMap, AMap.OnMyLocationChangeListener.class).onMyLocationChange(location(31.2304, 121.4737));
        screen.findViewById(R.id.iv_list).performClick();
        ((SwipeRefreshLayout.OnRefreshListener) field(screen.findViewById(R.id.swipe_fresh), "mListener")).onRefresh();
        @SuppressWarnings("unchecked")
        List<Marker> markers = (List<Marker>) field(field(screen, "mapHolder"), "mDisplayMakerList");
        TestEnv.until(() -> markers.size() == 3);
        // Switches back to the map before a marker is tapped.
        screen.findViewById(R.id.iv_list).performClick();

        // Each marker carries its ListBean as its object, so the marker for 5003 is picked by id.
        Marker marker = markers.stream().filter(m -> ((RecommendSignListResponse.ListBean) m.getObject()).id == 5003)
                .findFirst().get();
        listener(aMap, AMap.OnMarkerClickListener.class).onMarkerClick(marker);

        View card = screen.findViewById(R.id.view_store);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertTrue(texts(card).contains("新天地·悦榕酒店"));
        assertTrue(texts(card).contains("13900005003"));
    }

    @Test
    public void theLevelOptionNarrowsTheMerchants() throws Exception {
        RecommendSignActivity screen = open("renvodex://page/recommand_siging", RecommendSignActivity.class);
        AMap aMap = ((TextureMapView) screen.findViewById(R.id.mapView)).getMap();
        listener(aMap, AMap.OnMyLocationChangeListener.class).onMyLocationChange(location(31.2304, 121.4737));
        screen.findViewById(R.id.iv_list).performClick();
        screen.findViewById(R.id.iv_option).performClick();
        View options = screen.findViewById(R.id.option_view);
        android.support.v7.widget.RecyclerView levels = options.findViewById(R.id.rv_level);
        // The level options load asynchronously; more than one item means they have arrived.
        TestEnv.until(() -> levels.getAdapter() != null && levels.getAdapter().getItemCount() > 1);
        rowWithText(levels, "A").performClick();
        options.findViewById(R.id.tv_confirm_option).performClick();

        LoadMoreRecyclerView list = screen.findViewById(R.id.rv_list);
        // the A-level merchants within 2 km: 5001, 5003
        TestEnv.until(() -> list.getAdapter().getItemCount() == 2);
        JSONObject filter = JSON.parseObject(server.lastCall("bapi/jd_hero/stores/recommendation").param("filter"));
        // The chosen level goes into the filter as a JSON array.
        assertEquals("[\"A\"]", filter.getJSONArray("level").toJSONString());
    }
}
