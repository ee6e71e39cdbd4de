/*
 * Checks the work map screen against the stub server while signed in: its store markers, the card
 * a tapped marker opens, list mode with paging and refresh, and the grid filter. It also holds
 * helpers the other map and web tests import. open routes a URL from a plain host activity, and
 * field and listener reach private state of the app and of the AMap SDK by reflection. layout and
 * rowWithText bind list rows at a fixed size, and texts flattens visible text for matching. The
 * tests call the SDK listeners directly instead of tapping the map.
 */
package com.renvodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.garrarix.baselib.entity.TodoStoreLocationResponse;
import com.garrarix.baselib.router.JMRouter;
import com.garrarix.baselib.view.LoadMoreRecyclerView;
import com.renvodex.view.BusinessView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkMapTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
    }

    @Test
    public void storesShowAsMarkersAndATappedMarkerShowsItsCardAndDevices() throws Exception {
        TodoMapActivity map = open("renvodex://page/operation_workspace_map", TodoMapActivity.class);
        // markers returns the list the map holder fills, so this same reference grows while until
        // polls it.
        List<Marker> markers = markers(map);
        // zhang.wei's stores 2001-2005 (2006 is cancelled), loaded in pages of 3
        TestEnv.until(() -> markers.size() == 5);
        AMap aMap = ((TextureMapView) map.findViewById(R.id.mapView)).getMap();
        // Hands a location fix to the listener the screen set on the map, as the SDK would.
        listener(aMap, AMap.OnMyLocationChangeListener.class).onMyLocationChange(location(31.1890, 121.4370));

        listener(aMap, AMap.OnMarkerClickListener.class).onMarkerClick(marker(markers, "2001"));

        BusinessView card = map.findViewById(R.id.view_store);
        // The card shows the store's details once the getStoreDevice reply for 2001 is handled.
        TestEnv.until(() -> card.getVisibility() == View.VISIBLE && texts(card).contains("徐汇店")
                && texts(card).contains("有设备被移动：1台"));
        assertEquals("2001", server.lastCall("maintain/jd_hero/task/getStoreDevice").param("store_id"));
        assertTrue(texts(card).contains("虹桥路1号"));
        // the grid polygons around the user's stores were fetched
        assertTrue(server.callsTo("maintain/jd_hero/task/grid") > 0);
    }

    @Test
    public void listModePagesTheStoresAndRefreshes() throws Exception {
        TodoMapActivity map = open("renvodex://page/operation_workspace_map", TodoMapActivity.class);
        TestEnv.until(() -> markers(map).size() == 5);
        map.findViewById(R.id.iv_list).performClick();
        LoadMoreRecyclerView list = map.findViewById(R.id.rv_list);
        // The list starts with one page of 3 stores. Load more brings it to 5, and refresh goes
        // back to the first page of 3.
        TestEnv.until(() -> list.getAdapter().getItemCount() == 3);

        ((LoadMoreRecyclerView.OnLoadMoreListener) field(list, "mOnLoadMoreListener")).onLoadMore();
        TestEnv.until(() -> list.getAdapter().getItemCount() == 5);

        ((SwipeRefreshLayout.OnRefreshListener) field(map.findViewById(R.id.swipe_fresh), "mListener")).onRefresh();
        TestEnv.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, map.findViewById(R.id.swipe_fresh).getVisibility());
    }

    @Test
    public void theGridFilterNarrowsTheStores() throws Exception {
        TodoMapActivity map = open("renvodex://page/operation_workspace_map", TodoMapActivity.class);
        TestEnv.until(() -> markers(map).size() == 5);
        map.findViewById(R.id.iv_grid_filter).performClick();
        View filter = map.findViewById(R.id.grid_filter_view);
        assertEquals(View.VISIBLE, filter.getVisibility());
        RecyclerView grids = filter.findViewById(R.id.list_recycler);
        layout(grids);
        // The grid rows bind asynchronously, so the test polls for all three.
        TestEnv.until(() -> grids.getChildCount() == 3);
        View row = rowWithText(grids, "浦东网格");
        row.findViewById(R.id.check).performClick();
        filter.findViewById(R.id.confirm_option).performClick();

        // The ids request carries the checked grid's id. After the reply, only 2 markers are left
        // unremoved.
        TestEnv.until(() -> "302".equals(param("maintain/jd_hero/task/storeIdsV2", "grid_ids")));
        TestEnv.until(() -> markers(map).stream().filter(m -> !m.isRemoved()).count() == 2);
    }

    private String param(String path, String key) {
        StubServer.Call call = server.lastCall(path);
        // Returns null when there has been no call yet, so until keeps polling instead of failing.
        return call == null ? null : call.param(key);
    }

    // ---- helpers shared by the map tests ----

    /** Opens the route from a plain screen, as a link does, and builds the screen it starts. */
    static <T extends Activity> T open(String url, Class<T> screen) {
        // The router needs an activity to start from, so a bare one is built first.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JMRouter.create(url).open(host);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static List<Marker> markers(TodoMapActivity map) throws Exception {
        return (List<Marker>) field(field(map, "mapHolder"), "mDisplayMakerList");
    }

    static Marker marker(List<Marker> markers, String storeId) {
        for (Marker m : markers) {
            // Every marker's object is taken to be the store bean. A marker holding another type
            // would throw ClassCastException here.
            if (storeId.equals(((TodoStoreLocationResponse.ListBean) m.getObject()).getStore_id())) return m;
        }
        throw new AssertionError("no marker for " + storeId);
    }

    /** A position as the location SDK reports it. */
    static Location location(double lat, double lng) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Stamped with the current time, as a fix from the SDK would be.
        l.setTime(System.currentTimeMillis());
        return l;
    }

    public static Object field(Object o, String name) throws Exception {
        // Searches the declared fields up the class chain, so a field declared in a superclass is
        // found. The most derived declaration of a name wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Reached when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    /** The listener of the type that the app handed to the SDK object (found among the SDK's own fields). */
    public static <T> T listener(Object sdkObject, Class<T> type) throws Exception {
        // An identity map tracks visited objects by reference, not equals, so cycles in the SDK's
        // object graph end the walk.
        T found = find(sdkObject, type, new IdentityHashMap<>(), 0);
        if (found == null) throw new AssertionError("no " + type.getSimpleName() + " set on " + sdkObject);
        return found;
    }

    private static <T> T find(Object o, Class<T> type, Map<Object, Boolean> seen, int depth) throws Exception {
        // Depth is capped at 5 to bound the walk, and seen.put returns non-null for an object
        // already visited.
        if (o == null || depth > 5 || seen.put(o, true) != null) return null;
        // depth > 0 keeps the SDK object itself from being returned even if it implements the
        // type.
        if (depth > 0 && type.isInstance(o)) return type.cast(o);
        // These types cannot lead to a listener and would drag the walk through the whole app, so
        // they end the branch.
        if (o instanceof Context || o instanceof View || o instanceof Class || o instanceof String
                || o instanceof Number || o instanceof Thread || o instanceof Enum) return null;
        if (o instanceof Collection) {
            // Iterates a copy, so a change the SDK makes to the collection meanwhile cannot break
            // the loop.
            for (Object e : new ArrayList<>((Collection<?>) o)) {
                T t = find(e, type, seen, depth + 1);
                if (t != null) return t;
            }
            return null;
        }
        if (o.getClass().isArray()) {
            // A primitive array cannot hold a listener.
            if (o.getClass().getComponentType().isPrimitive()) return null;
            for (int i = 0; i < Array.getLength(o); i++) {
                T t = find(Array.get(o, i), type, seen, depth + 1);
                if (t != null) return t;
            }
            return null;
        }
        // Platform classes are not entered. Listeners set by the app are looked for inside the
        // SDK's own objects.
        if (o.getClass().getName().startsWith("java.") || o.getClass().getName().startsWith("android.")) return null;
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // trySetAccessible returns false where access is refused instead of throwing, so
                // such fields are simply skipped.
                if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive() || !f.trySetAccessible()) continue;
                T t = find(f.get(o), type, seen, depth + 1);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Lays the list out on a phone-sized screen so that its rows are bound. */
    static void layout(View v) {
        // Both specs are EXACTLY, 1080 by 1920, and layout follows measure so that a RecyclerView
        // creates and binds rows for that height.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    static View rowWithText(RecyclerView list, String text) {
        // Lays out on every call so that rows bound after data arrived are present.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches by substring, and the first row wins. A search for "设备" therefore returns
            // the earliest row whose texts contain it, even one labelled "设备状态".
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The texts the view shows, visible ones only. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A hidden view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Each text is followed by '|', so two views give "A|B|". contains can still match across
        // that boundary only if the search text includes the '|'.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
