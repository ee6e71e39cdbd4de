/*
 * Exercises session handling in JDHttpRequest against the stub server. An expired access token is
 * refreshed and the request replayed. A refresh token the server rejects signs the user out and
 * broadcasts go_to_login. ActivityStackHelper.layoutClear makes the server unbind push for the
 * device. Every test starts signed in. getUserInfo wraps one asynchronous GET in a latch. waitFor
 * polls every 20 ms for up to ten seconds without idling the looper.
 */
package com.garrarix.baselib.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.entity.BaseRequest;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.BaseRsp;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.network.JDHttpRequest;
import com.garrarix.baselib.tools.DeviceUtil;
import com.garrarix.baselib.tools.IMEIUtil;
import com.garrarix.baselib.tools.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        context = RuntimeEnvironment.getApplication();
        TestEnv.signIn();
    }


    /**
     * One-element arrays carry results out of the anonymous listener: out[0] gets the success and
     * stays null on error, while errorCode[0] gets the failure code.
     */
    private BaseResponseEntity[] getUserInfo(final Integer[] errorCode) throws Exception {
        BaseRequest req = new BaseRequest();
        req.methods = "get";
        final BaseResponseEntity[] out = new BaseResponseEntity[1];
        final CountDownLatch done = new CountDownLatch(1);
        JDHttpRequest.request(context, "", req, "/Device/User/GetUserInfo", BaseRsp.class, 0, false, new JDHttpRequest.INetworkListener() {
            @Override
            public void onSuccess(BaseResponseEntity result) {
                out[0] = result;
                done.countDown();
            }

            @Override
            public void onError(int code, ErrorResponseEntity rspError) {
                errorCode[0] = code;
                done.countDown();
            }
        });
        // Blocks until either callback has counted down, after it has written its array slot.
        TestEnv.await(done);
        return out;
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheRequestReplayedOnce() throws Exception {
        String oldSid = DeviceUtil.getSsid();
        // From here on the server refuses the current access tokens, so the next request has to go
        // through a refresh.
        server.expireAccessTokens();
        // Counts are taken before the request because the server is shared and may already hold
        // calls from earlier tests.
        int infoCalls = server.callsTo("Device/User/GetUserInfo");
        int refreshCalls = server.callsTo("user_v1/tokens/access_token");

        BaseResponseEntity result = getUserInfo(new Integer[1])[0];

        assertNotNull(result);
        assertEquals("城市经理", JSONObject.parseObject(result.data).getString("position"));
        // The stored sid changed, and the replayed request carried the new one in its ac-token
        // header.
        assertNotEquals(oldSid, DeviceUtil.getSsid());
        assertEquals(DeviceUtil.getSsid(), server.lastCall("Device/User/GetUserInfo").header("ac-token"));
        // the request, the refresh, the replay
        assertEquals(infoCalls + 2, server.callsTo("Device/User/GetUserInfo"));
        assertEquals(refreshCalls + 1, server.callsTo("user_v1/tokens/access_token"));
        // The refreshing flag is back to false once the refresh finished; the true default shows
        // the value was actually written.
        assertEquals(false, SharedPreferencesHelper.getInstance().get("settings", "key_is_refresh_token", true));
    }

    @Test
    public void deadRefreshTokenSignsOutAndGoesToLogin() throws Exception {
        final CountDownLatch toLogin = new CountDownLatch(1);
        // Registered before the request, so the broadcast cannot arrive unseen.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                toLogin.countDown();
            }
        }, new IntentFilter("go_to_login"));
        server.expireAccessTokens();
        // A refresh token the server rejects, so the refresh that follows fails and signs the user
        // out.
        SharedPreferencesHelper.getInstance().put("user", "key_refresh_token", "not-a-live-token");

        BaseRequest req = new BaseRequest();
        req.methods = "get";
        // No listener is passed; the outcome is seen only through the broadcast and the cleared
        // stored values.
        JDHttpRequest.request(context, "", req, "/Device/User/GetUserInfo", BaseRsp.class, 0, false, null);
        TestEnv.await(toLogin);

        // The refresh sends the stored refresh token as the rf_token query parameter.
        assertEquals("not-a-live-token", server.lastCall("user_v1/tokens/access_token").query.get("rf_token"));
        assertEquals("", DeviceUtil.getSsid());
        // Sign-out empties both the sid and the stored refresh token; the "x" default proves the
        // value is really empty.
        assertEquals("", SharedPreferencesHelper.getInstance().get("user", "key_refresh_token", "x"));
    }

    @Test
    public void layoutClearUnbindsPush() throws Exception {
        IMEIUtil.init(context);
        com.garrarix.baselib.manager.CommonRequestManager.pushBind(DeviceUtil.getSsid(), DeviceUtil.getUid());
        String device = IMEIUtil.sIMEI;
        // Binding completes later, so the test polls until the server records it before clearing.
        waitFor(() -> server.isPushBound(device));
        // Unbind calls so far; only a later call for this device counts.
        int unbinds = server.callsTo("Device/Push/UnBind");

        ActivityStackHelper.layoutClear();

        // the push service is told to drop the device (a home screen of an earlier test may still bind it late)
        waitFor(() -> server.callsTo("Device/Push/UnBind") > unbinds && device.equals(server.lastCall("Device/Push/UnBind").param("device_id")));
    }

    /**
     * Condition polled by waitFor.
     */
    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(condition.holds());
    }
}
