/*
 * Exercises the location picker in its type=1 mode. The test feeds the map's my-location callback
 * to set the centre, then checks the nearby-store list, the keyword search, the separate not_gaode
 * list, and the results the picker broadcasts under choose_location. setUp registers one receiver
 * per test that collects every broadcast into results, so the tests count entries to know how many
 * results were sent and in what order. The view and reflection helpers come from WorkMapTest.
 */
package com.renvodex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.renvodex.locationselect.LocationSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.renvodex.WorkMapTest.layout;
import static com.renvodex.WorkMapTest.listener;
import static com.renvodex.WorkMapTest.location;
import static com.renvodex.WorkMapTest.open;
import static com.renvodex.WorkMapTest.rowWithText;
import static com.renvodex.WorkMapTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocationPickerTest {

    private StubServer server;
    /**
     * A fresh list per test instance; the receiver appends to it as it receives each broadcast.
     */
    private final List<Intent> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("choose_location"));
    }

    /** The picker in the server's-stores mode (type 1), as a page opens it. */
    private LocationSelectActivity openPicker() throws Exception {
        // The query value is a JSON object URL-encoded as UTF-8, so its braces and quotes travel
        // as one parameter value.
        return open("dortaren://page/ChooseLocation?type=1&query="
                + URLEncoder.encode("{\"notNeedCheckClaim\":\"1\",\"show_manu_button\":\"1\"}", "UTF-8"), LocationSelectActivity.class);
    }

    private static void fixAt(LocationSelectActivity screen, double lat, double lng) throws Exception {
        // Takes the AMap behind the screen's TextureMapView and calls the
        // OnMyLocationChangeListener the screen registered on it, as a GPS update would.
        AMap aMap = ((TextureMapView) screen.findViewById(R.id.mapView)).getMap();
        listener(aMap, AMap.OnMyLocationChangeListener.class).onMyLocationChange(location(lat, lng));
    }

    @Test
    public void theStoresUnderTheMapCentreListAndAPickedOneIsReturned() throws Exception {
        LocationSelectActivity screen = openPicker();
        fixAt(screen, 31.2300, 121.4480);
        RecyclerView list = screen.findViewById(R.id.locationList);
        // The test waits for at least 12 rows rather than an exact count, because the list may go
        // on loading further pages.
        TestEnv.until(() -> list.getAdapter().getItemCount() >= 12);
        // nearest first: 静安店 stands 60 m from the centre
        layout(list);
        assertTrue(texts(list.getChildAt(0)).contains("静安店"));
        // The lat parameter is the map centre, and 31.2300 arrives formatted as 31.23.
        assertEquals("31.23", server.lastCall("bapi/jd_hero/stores/map").param("lat"));
        // 静安店 has a maintainer
        assertTrue(texts(rowWithText(list, "静安店")).contains("已认领"));

        // Picking a row is what enables the confirm button; the next lines check that a re-centre
        // undoes it.
        rowWithText(list, "静安店").performClick();
        assertTrue(screen.findViewById(R.id.bottomConfirm).isEnabled());
        // the GPS re-centres the map: the list reloads and the earlier pick is gone
        TestEnv.settle(); // the next page that the shown last row asked for
        // The load count is taken after settle, so only the reload caused by the next fix can
        // raise it.
        int loads = server.callsTo("bapi/jd_hero/stores/map");
        fixAt(screen, 31.2300, 121.4480);
        // The same coordinates still count as a re-centre: the pick is cleared at once, before the
        // reload returns.
        assertFalse(screen.findViewById(R.id.bottomConfirm).isEnabled());
        // Both conditions are needed, because the old adapter already holds 12 or more rows and
        // would satisfy the count alone.
        TestEnv.until(() -> server.callsTo("bapi/jd_hero/stores/map") > loads && list.getAdapter().getItemCount() >= 12);
        layout(list);
        rowWithText(list, "静安店").performClick();
        screen.findViewById(R.id.bottomConfirm).performClick();

        TestEnv.until(() -> results.size() == 1);
        assertEquals(0, results.get(0).getIntExtra("code", -1));
        // The returned item_json carries id 2002, the data of the clicked 静安店 row.
        assertEquals("2002", JSON.parseObject(results.get(0).getStringExtra("item_json")).getString("id"));
    }

    @Test
    public void searchFindsTheStoresByKeyword() throws Exception {
        LocationSelectActivity screen = openPicker();
        fixAt(screen, 31.2300, 121.4480);
        screen.findViewById(R.id.searchBtn).performClick();
        EditText edit = screen.findViewById(R.id.searchEdit);
        edit.setText("浦东");
        // Sends the keyboard's search action, which starts the keyword query without a button
        // press.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = screen.findViewById(R.id.searchList);
        TestEnv.until(() -> found.getAdapter().getItemCount() > 0);
        layout(found);
        assertTrue(texts(found.getChildAt(0)).contains("浦东店"));
        // the keyword query, then the nearby stores with the first hit put on top
        assertTrue(server.calls().stream().anyMatch(c -> "浦东".equals(c.param("keyword"))));
    }

    @Test
    public void theHumanListShowsThePoolAndManualCreateAndBackReturnTheirCodes() throws Exception {
        LocationSelectActivity screen = openPicker();
        fixAt(screen, 31.2300, 121.4480);
        // Waits for the first not_gaode list request before clicking the tab, which is found by
        // its label text; the click goes to the label's parent view.
        TestEnv.until(() -> server.lastCall("bapi/jd_hero/stores/not_gaode/list") != null);
        ((View) textView(screen.getWindow().getDecorView(), "云桥公海").getParent()).performClick();
        RecyclerView human = findHumanList(screen);
        // The first page of the pool holds exactly six rows.
        TestEnv.until(() -> human.getAdapter().getItemCount() == 6);
        layout(human); // the last row asks for the next page, which has none
        // Laying out the last row triggers a request for page 2. The count stays at 6 after
        // settling, because that page adds nothing.
        TestEnv.until(() -> "2".equals(server.lastCall("bapi/jd_hero/stores/not_gaode/list").param("current_page")));
        TestEnv.settle();
        assertEquals(6, human.getAdapter().getItemCount());

        ((View) textView(screen.getWindow().getDecorView(), "手动创建")).performClick();
        // Manual create reports code 0 with no item_json, which tells it apart from a picked
        // store.
        screen.findViewById(R.id.createBtn).performClick();
        TestEnv.until(() -> results.size() == 1);
        assertEquals(0, results.get(0).getIntExtra("code", -1));
        assertNull(results.get(0).getStringExtra("item_json"));

        LocationSelectActivity again = openPicker();
        // Backing out of a second picker reports code -1 as the second broadcast.
        again.onBackPressed();
        TestEnv.until(() -> results.size() == 2);
        assertEquals(-1, results.get(1).getIntExtra("code", 0));
    }

    private static RecyclerView findHumanList(LocationSelectActivity screen) throws Exception {
        // humanRv is reached by reflection through the activity's private field layout.
        return (RecyclerView) WorkMapTest.field(WorkMapTest.field(screen, "layout"), "humanRv");
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null when none does. contentEquals compares the CharSequence without converting it to a
     * String.
     */
    private static TextView textView(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
