package com.garrarix.baselib.network;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.entity.GetCodeReq;
import com.garrarix.baselib.entity.GetCodeRes;
import com.garrarix.baselib.entity.LoginNewRequest;
import com.garrarix.baselib.entity.LoginNewResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JDHttpRequestTest {

    private static final String EMAIL = "zhang.wei@example.com";

    private StubServer server;
    private Context context;

    /** What the listener was called with. */
    private static class Result implements JDHttpRequest.INetworkListener {
        final CountDownLatch done = new CountDownLatch(1);
        BaseResponseEntity success;
        Integer errorCode;
        ErrorResponseEntity error;

        @Override
        public void onSuccess(BaseResponseEntity result) {
            success = result;
            done.countDown();
        }

        @Override
        public void onError(int code, ErrorResponseEntity rspError) {
            errorCode = code;
            error = rspError;
            done.countDown();
        }
    }

    @Before
    public void setUp() {
        server = TestEnv.boot();
        context = RuntimeEnvironment.getApplication();
    }

    private Result getCode(String email) throws InterruptedException {
        GetCodeReq req = new GetCodeReq();
        req.email = email;
        req.methods = "get";
        Result result = new Result();
        JDHttpRequest.request(context, "", req, "user_v1/tokens/short_message", GetCodeRes.class, 0, false, result);
        TestEnv.await(result.done);
        return result;
    }

    private Result signIn(String password) throws InterruptedException {
        LoginNewRequest req = new LoginNewRequest();
        req.login_way = 2;
        req.email = EMAIL;
        req.passwd = password;
        req.isTokenIntercept = false;
        Result result = new Result();
        JDHttpRequest.request(context, "", req, "user_v1/session/mobile", LoginNewResponse.class, 0, false, result);
        TestEnv.await(result.done);
        return result;
    }

    @Test
    public void getSendsQueryAndParsesTheEntity() throws Exception {
        Result result = getCode(EMAIL);

        assertNotNull(result.success);
        GetCodeRes res = (GetCodeRes) result.success.bodyEntity;
        assertEquals(60, res.countdown);
        assertEquals("验证码已发送至" + EMAIL, res.tips);
        StubServer.Call call = server.lastCall("user_v1/tokens/short_message");
        assertEquals("GET", call.method);
        assertEquals(EMAIL, call.query.get("email"));
    }

    @Test
    public void postSendsBodyAndParsesTheEntity() throws Exception {
        Result result = signIn("Passw0rd");

        LoginNewResponse res = (LoginNewResponse) result.success.bodyEntity;
        assertEquals("1001", res.user.user_id);
        assertFalse(res.ac_token.isEmpty());
        StubServer.Call call = server.lastCall("user_v1/session/mobile");
        assertEquals("POST", call.method);
        assertEquals(EMAIL, call.body.getString("email"));
        assertEquals(2, call.body.getIntValue("login_way"));
        // fields marked serialize=false stay out of the body
        assertFalse(call.body.containsKey("methods"));
    }

    @Test
    public void anotherCodeGivesOnErrorWithTheServersMessageAndAToast() throws Exception {
        Result result = signIn("wrong");

        assertNull(result.success);
        assertEquals(10003, (int) result.errorCode);
        assertEquals("密码错误", result.error.errorMsg);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aToastActionShowsItsText() throws Exception {
        getCode("li.na@example.com");
        Result again = getCode("li.na@example.com");

        assertEquals("请60秒后再获取验证码", ShadowToast.getTextOfLatestToast());
        assertNotNull(again.success);
    }

    @Test
    public void noNetworkGivesMinusOne() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = server.calls().size();

        Result result = getCode(EMAIL);

        assertEquals(-1, (int) result.errorCode);
        assertEquals("网络不给力,请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.calls().size());
    }
}
