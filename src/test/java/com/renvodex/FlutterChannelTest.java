/*
 * Tests the native handler of the Flutter method channel with no Dart running. setUp signs in and
 * opens the mine route, whose activity's engine holds the handler. call() invokes a method on the
 * engine's DartExecutor with a Reply that records success, error or notImplemented, then waits for
 * it. Each test checks the answer against the StubServer's requests and the app's shared state:
 * DataManager's tokens, preferences, red points and local broadcasts.
 */
package com.renvodex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.tools.RedPointUtils;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.syvinia.avtivity.StoreListActivity;
import com.syvinia.avtivity.SyviniaHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native method channel "dortaren/native_method_channel" of the Flutter pages (registered by the "mine" page,
 * renvodex://page/mine). No Dart runs here: the test calls the channel as the Dart code does.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterChannelTest {

    private static final String CHANNEL = "dortaren/native_method_channel";
    private StubServer server;
    private UserInfoFlutterActivity mine;

    /** One reply of the channel. */
    static final class Reply implements MethodChannel.Result {
        /**
         * The handler may answer on another thread while the test thread polls. done is volatile
         * and written after value or error, so once done reads true those fields are visible too.
         */
        volatile boolean done;
        Object value;
        String error;

        @Override
        public void success(Object result) {
            value = result;
            done = true;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // Only the error code is kept; the tests compare it with the server's error code.
            error = errorCode;
            done = true;
        }

        @Override
        public void notImplemented() {
            error = "notImplemented";
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
        mine = WorkMapTest.open("renvodex://page/mine", UserInfoFlutterActivity.class);
    }

    private Reply call(String method, Object arguments) throws Exception {
        Reply reply = new Reply();
        // A false return is read as no handler on the channel, and the test fails at once rather
        // than in the wait below.
        assertTrue("channel not registered",
                mine.getFlutterEngine().getDartExecutor().invokeMethod(CHANNEL, method, arguments, reply));
        TestEnv.until(() -> reply.done);
        return reply;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Arguments come as key then value. An odd count throws on kv[i + 1], and a repeated key
        // keeps the later value, so map("a", 1, "a", 2) holds a=2.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void apiRequestAnswersTheServersReplyAsJsonAndKeepsTheRedPoint() throws Exception {
        assertEquals("mine", mine.getInitialRoute()); // the Flutter page the route opens: the user's info
        // The warehouse red point is enabled and Mine counts as not clicked, so the reply's data
        // is able to turn the point on.
        SharedPreferencesHelper.getInstance().put("settings", "personal_warehouse", true);
        RedPointUtils.INSTANCE.setClickMine(false);
        List<Intent> tabRefresh = new ArrayList<>();
        // Counts refresh_tab_indication broadcasts; the apiRequest below must send exactly one.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tabRefresh.add(intent);
            }
        }, new IntentFilter("refresh_tab_indication"));

        // The path keeps its leading slash, and the reply's value is the server's JSON as a
        // string, parsed below.
        Reply reply = call("apiRequest", map("method", "get", "path", "/bapi/jd_hero/workbench/my-v2", "arguments", map()));
        JSONObject answer = JSON.parseObject((String) reply.value);
        assertEquals("0", answer.getString("code"));
        assertEquals("张伟", answer.getJSONObject("data").getString("name"));
        assertEquals(1, tabRefresh.size());
        // zhang.wei's store 2002 has a device waiting to be recycled: the warehouse red point shows until dismissed
        assertTrue(RedPointUtils.INSTANCE.isShowPersonalWarehouse());
        assertEquals(true, call("getRedPointsStatus", "personal_warehouse").value);
        // Dismissing with show false turns the point off, as the next status call shows.
        call("notifyRedPointsDismiss", map("key", "personal_warehouse", "show", false));
        assertEquals(false, call("getRedPointsStatus", "personal_warehouse").value);
    }

    @Test
    public void apiRequestPassesTheArgumentsAndAnswersAServerErrorAsError() throws Exception {
        Reply reply = call("apiRequest", map("method", "get", "path", "/bapi/jd_hero/store_cancel/detail_cases",
                "arguments", map("store_id", 9999)));
        // The integer 9999 reaches the server as the store_id query parameter, so arguments pass
        // through as request parameters.
        assertEquals("9999", server.lastCall("bapi/jd_hero/store_cancel/detail_cases").param("store_id"));
        // A non-zero server code comes back through error(), with that code as errorCode.
        assertEquals("20004", reply.error);
    }

    @Test
    public void refreshAccessTokenAnswersTheNewToken() throws Exception {
        // The old token is read first; the reply must differ from it, equal the token DataManager
        // now holds, and come from exactly one refresh request.
        String old = DataManager.getInstance().accessToken;
        Reply reply = call("refreshAccessToken", null);
        assertNotEquals(old, reply.value);
        assertEquals(DataManager.getInstance().accessToken, reply.value);
        assertEquals(1, server.callsTo("user_v1/tokens/access_token"));
    }

    @Test
    public void refreshUnreadMsgCountAnswersTheMessageBoxCount() throws Exception {
        stubserver.MessageEndpoints.restoreReadStates(); // an earlier test may have read them all
        JSONObject answer = JSON.parseObject((String) call("refreshUnreadMsgCount", null).value);
        assertEquals("0", answer.getString("code"));
        // Only a positive count is checked, since the exact number depends on the server's message
        // read states.
        assertTrue(answer.getJSONObject("data").getIntValue("unread_count") > 0);
    }

    @Test
    public void hostAndHeadersCarryTheServerAndTheSession() throws Exception {
        assertEquals(ApiClient.baseUrl, call("getHost", null).value);
        @SuppressWarnings("unchecked")
        Map<String, Object> headers = (Map<String, Object>) call("getHttpHeaders", null).value;
        assertEquals(DataManager.getInstance().accessToken, headers.get("ac_token"));
        // The cookie joins sid, set to the access token, and uid, set to the signed-in user's id,
        // separated by a semicolon.
        assertEquals("sid=" + DataManager.getInstance().accessToken + ";uid=1001", headers.get("cookie"));
    }

    @Test
    public void routeOpensTheNativePageScanOpensTheScannerAndMsgTurnsTheHomeToItsMessages() throws Exception {
        // A full route url opens its native screen, and the short form scan opens the scanner.
        call("route", "renvodex://page/store_list_v3");
        assertEquals(StoreListActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        call("route", "scan");
        assertEquals(ScanCodeActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        List<Intent> switches = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switches.add(intent);
            }
        };
        // One receiver takes both actions, so the order of the two broadcasts can be checked.
        IntentFilter filter = new IntentFilter("switch_syvinia_tab");
        filter.addAction("switch_syvinia_home_tab");
        LocalBroadcastManager.getInstance(mine).registerReceiver(receiver, filter);
        // msg answers an empty string and sends two broadcasts: the tab switch first, then the
        // page index.
        assertEquals("", call("route", "msg").value);
        // the native home's first tab, and its first page (the messages)
        assertEquals(2, switches.size());
        assertEquals(SyviniaHomeActivity.TAB_KEY_LIST.get(0), switches.get(0).getStringExtra("key"));
        assertEquals(0, switches.get(1).getIntExtra("index", -1));
        // Unregistering stops this receiver from collecting broadcasts sent by later tests.
        LocalBroadcastManager.getInstance(mine).unregisterReceiver(receiver);
    }

    @Test
    public void switchToAccountKeepsTheOtherSessionAndRestartsHome() throws Exception {
        // A second user signs in only to lend their tokens; the returned value is the user id,
        // which the saved uid is checked against below.
        String liNa = TestEnv.signIn("li.na@example.com", "Lina2024");
        Map<String, Object> session = map("ac_token", DataManager.getInstance().accessToken,
                "rf_token", DataManager.getInstance().refreshToken, "user", map("user_id", liNa));
        TestEnv.signIn(); // back to zhang.wei, then the page switches
        // The session goes inside data, with the tokens and user.user_id, the way the Dart side
        // sends it.
        call("switchToAccount", map("data", session));
        assertEquals(session.get("ac_token"), DataManager.getInstance().accessToken);
        assertEquals(liNa, SharedPreferencesHelper.getInstance().get("react-native", "uid", ""));
        // Switching stores the other session and its uid, starts HomeActivity again and finishes
        // the Flutter page.
        assertEquals(HomeActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mine.isFinishing());
    }
}
