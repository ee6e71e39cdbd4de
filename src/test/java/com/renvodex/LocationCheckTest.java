/*
 * Drives the store-location check screen from a deep link that carries a store id and the store's
 * coordinates. A GPS fix is injected into JSBridgeUtil's location client first, so the screen
 * starts from a known device position. Each test boots the stub server and signs in. Results are
 * read from three places: the status text, the parameters the stub server recorded for
 * getoverdistance, and the local broadcast that the confirm button sends.
 */
package com.renvodex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.renvodex.jsbridge.JSBridgeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.renvodex.WorkMapTest.listener;
import static com.renvodex.WorkMapTest.open;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocationCheckTest {

    /**
     * The address value is percent-encoded so the link stays a single URI.
     * anUnknownStoreFailsTheCheck swaps the store by plain string replacement, so the literal must
     * keep the exact substring store_id=2001.
     */
    private static final String CHECK = "dortaren://page/checkMapLocation?store_id=2001&latitude=31.1883"
            + "&longitude=121.4365&address=%E8%99%B9%E6%A1%A5%E8%B7%AF1%E5%8F%B7";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
    }

    /** The device reports a fix to the app's location listener, as the location SDK does. */
    static void deviceAt(double lat, double lng) throws Exception {
        // The static locationClient is read by reflection, so the fix reaches the very client
        // instance the screen observes. WorkMapTest.listener then pulls the registered
        // AMapLocationListener out of it.
        Object client = ReflectionHelpers.getStaticField(JSBridgeUtil.class, "locationClient");
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // An error code of 0 marks the fix as a successful one; without it the listener would see
        // a failed location.
        fix.setErrorCode(0);
        listener(client, AMapLocationListener.class).onLocationChanged(fix);
    }

    @Test
    public void nearTheStoreTheCheckPassesAndConfirmSendsThePosition() throws Exception {
        // This fix is 0.0003 degrees off the store on each axis (31.1886 against 31.1883, 121.4368
        // against 121.4365), a few tens of metres, so the check reports the store as near.
        deviceAt(31.1886, 121.4368);
        List<Intent> results = new ArrayList<>();
        // The receiver is registered before the screen opens, so the confirm broadcast cannot
        // arrive before anyone listens.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("check_map_location"));
        TransferLocationActivity screen = open(CHECK, TransferLocationActivity.class);
        TextView state = screen.findViewById(R.id.tv_state);
        TestEnv.until(() -> "您已在门店附近".contentEquals(state.getText()));
        // The server receives the device latitude 31.1886, not the store's 31.1883, which shows
        // the check is made from the reported fix.
        assertEquals("31.1886", server.lastCall("bapi/jd_hero/visit/getoverdistance").param("latitude"));

        screen.findViewById(R.id.tv_confirm).performClick();
        TestEnv.until(() -> results.size() == 1);
        // Code 0 marks success, and the JSON extra carries the device position as userLat.
        assertEquals(0, results.get(0).getIntExtra("code", -1));
        assertEquals("31.1886", JSON.parseObject(results.get(0).getStringExtra("check_map_location_json")).getString("userLat"));
    }

    @Test
    public void farFromTheStoreItWarns() throws Exception {
        // This fix is about 0.04 degrees from the store on each axis, several kilometres away.
        deviceAt(31.2304, 121.4737);
        TransferLocationActivity screen = open(CHECK, TransferLocationActivity.class);
        TextView state = screen.findViewById(R.id.tv_state);
        TestEnv.until(() -> "您距离门店较远，请确认位置".contentEquals(state.getText()));
    }

    @Test
    public void anUnknownStoreFailsTheCheck() throws Exception {
        deviceAt(31.1886, 121.4368);
        // The stub server knows no store 9999, so the distance check fails.
        TransferLocationActivity screen = open(CHECK.replace("store_id=2001", "store_id=9999"), TransferLocationActivity.class);
        TextView state = screen.findViewById(R.id.tv_state);
        TestEnv.until(() -> "位置校验失败".contentEquals(state.getText()));
        // After a failed check the confirm button stays disabled, so no result can be sent.
        assertEquals(false, screen.findViewById(R.id.tv_confirm).isEnabled());
    }
}
