/*
 * Exercises the work map's condition panel and its heat map while signed in, reusing WorkMapTest's
 * helpers for opening, row layout and reflection. Each filter test first waits for five store
 * markers so that the first load is done. It then opens the panel, drives a row and confirms, and
 * checks the store-id request and the markers left on the map. The heat-map test counts each
 * overlay's points by reading the AMap SDK objects' fields.
 */
package com.renvodex;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.Marker;
import com.garrarix.baselib.entity.TodoStoreLocationResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.renvodex.WorkMapTest.field;
import static com.renvodex.WorkMapTest.layout;
import static com.renvodex.WorkMapTest.markers;
import static com.renvodex.WorkMapTest.open;
import static com.renvodex.WorkMapTest.rowWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The work map's condition filter (the option view) and heat map. */
@RunWith(RobolectricTestRunner.class)
public class WorkMapFilterTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
    }

    @Test
    public void theConditionFilterNarrowsTheStores() throws Exception {
        TodoMapActivity map = open("renvodex://page/operation_workspace_map", TodoMapActivity.class);
        // Waiting for all five markers means the first store load has finished, so later
        // storeIdsV2 calls come from the filter.
        TestEnv.until(() -> markers(map).size() == 5);
        RecyclerView options = openOptions(map);

        // switch on the device condition and choose the offline devices
        rowWithText(options, "设备").findViewById(R.id.iv_switch).performClick();
        View device = rowWithText(options, "设备状态");
        // The status row is laid out again so that its option views are bound before withText
        // searches them.
        layout(device);
        withText(device, "离线").performClick();
        map.findViewById(R.id.tv_confirm_option).performClick();

        // The ids request must carry the offline choice in its search parameter. The markers
        // narrow only once that reply is handled.
        TestEnv.until(() -> {
            StubServer.Call call = server.lastCall("maintain/jd_hero/task/storeIdsV2");
            return call.param("search") != null && call.param("search").contains("offline");
        });
        // only 浦东店 (2003) has offline devices
        TestEnv.until(() -> live(map).equals("2003"));
        // A valid confirm closes the panel.
        assertTrue(map.findViewById(R.id.option_view).getVisibility() != View.VISIBLE);
    }

    @Test
    public void batteryBoundsOutsideTheLimitsOrCrossedAreRefused() throws Exception {
        TodoMapActivity map = open("renvodex://page/operation_workspace_map", TodoMapActivity.class);
        TestEnv.until(() -> markers(map).size() == 5);
        RecyclerView options = openOptions(map);
        rowWithText(options, "设备").findViewById(R.id.iv_switch).performClick();
        View device = rowWithText(options, "电池数量");
        // The count is taken before both refused confirms, so an equal count afterwards proves
        // that neither sent a request.
        int idsCalls = server.callsTo("maintain/jd_hero/task/storeIdsV2");

        // the seeded devices have at most 12 slots
        ((EditText) device.findViewById(R.id.et_max)).setText("20");
        map.findViewById(R.id.tv_confirm_option).performClick();
        // The maximum of 20 is above the limit, so confirm is refused with a toast.
        TestEnv.until(() -> "超出限定值!".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) device.findViewById(R.id.et_min)).setText("8");
        ((EditText) device.findViewById(R.id.et_max)).setText("6");
        map.findViewById(R.id.tv_confirm_option).performClick();
        // A minimum of 8 above a maximum of 6 is refused as well, and the panel stays open.
        TestEnv.until(() -> "最低值不能大于最高值!".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.VISIBLE, map.findViewById(R.id.option_view).getVisibility());
        assertEquals(idsCalls, server.callsTo("maintain/jd_hero/task/storeIdsV2"));
    }

    @Test
    public void theHeatMapShowsFullAndLackingDevices() throws Exception {
        TodoMapActivity map = open("renvodex://page/operation_workspace_map", TodoMapActivity.class);
        Object holder = field(map, "mapHolder");
        TestEnv.until(() -> field(holder, "mFullHeatOverlay") != null && field(holder, "mLackHeatOverlay") != null);
        // Both device types go in one type[] query value, "2,1".
        assertEquals("2,1", server.lastCall("maintain/jd_hero/task/heatMap").query.get("type[]"));
        // zhang.wei's devices: four 12-slot cabinets hold 9 batteries (full), one holds none (lacking)
        assertEquals(4, heatPoints(field(holder, "mFullHeatOverlay")));
        assertEquals(1, heatPoints(field(holder, "mLackHeatOverlay")));
    }

    /** The points of the heat layer the overlay draws. */
    private static int heatPoints(Object overlay) throws Exception {
        // The overlay keeps a delegate. The heat provider sits in some field of that delegate or
        // of its superclasses, and its mData holds the points.
        Object delegate = field(overlay, "mTileOverlayDelegate");
        // Walks up the superclasses and stops before Object, which has no fields.
        for (Class<?> c = delegate.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                if (f.get(delegate) instanceof HeatmapTileProvider) return ((Collection<?>) field(f.get(delegate), "mData")).size();
            }
        }
        // Reached only when no field in the chain holds a HeatmapTileProvider.
        throw new AssertionError("no heat layer in " + delegate);
    }

    /** Opens the condition panel from its map button and lays its rows out. */
    private static RecyclerView openOptions(TodoMapActivity map) {
        map.findViewById(R.id.iv_option).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.option_view).getVisibility());
        RecyclerView options = map.findViewById(R.id.rv_option);
        // Laying out makes the rows real children, which rowWithText can then find.
        layout(options);
        return options;
    }

    /** The store ids of the markers still on the map, comma-separated. */
    private static String live(TodoMapActivity map) throws Exception {
        List<Marker> markers = markers(map);
        // Removed markers are dropped and the ids are sorted, so the marker order does not matter.
        // For example, "2003" or "2001,2003".
        return markers.stream().filter(m -> !m.isRemoved())
                .map(m -> ((TodoStoreLocationResponse.ListBean) m.getObject()).getStore_id())
                .sorted().collect(Collectors.joining(","));
    }

    private static View withText(View root, String text) {
        View found = find(root, text);
        // The message lists every visible text so that a failure shows what the view held.
        if (found == null) throw new AssertionError("no " + text + " in " + WorkMapTest.texts(root));
        return found;
    }

    private static View find(View v, String text) {
        // contentEquals compares with the shown CharSequence, styled or not. The search is
        // depth-first, and the first match in child order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
