/*
 * Sends the short-message code request through JDHttpRequest and checks two paths. A server answer
 * carrying a toast action shows its text and still reaches onSuccess. With no active network the
 * listener gets -1, a toast is shown, and nothing reaches the server. getCode builds a GET request
 * for one email and blocks on the Result listener's latch.
 */
package com.garrarix.baselib.network;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.entity.GetCodeReq;
import com.garrarix.baselib.entity.GetCodeRes;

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
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JDHttpRequestTest {

    private static final String EMAIL = "zhang.wei@example.com";

    private StubServer server;
    private Context context;

    /** What the listener was called with. */
    private static class Result implements JDHttpRequest.INetworkListener {
        /**
         * Only one of the two callbacks runs, so the latch falls to zero once, and the fields of
         * the other path stay null.
         */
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

    @Test
    public void aToastActionShowsItsText() throws Exception {
        // The first request for this email goes through; the second request for the same email is
        // the one answered with the toast action.
        getCode("li.na@example.com");
        Result again = getCode("li.na@example.com");

        assertEquals("请60秒后再获取验证码", ShadowToast.getTextOfLatestToast());
        assertNotNull(again.success);
    }

    @Test
    public void noNetworkGivesMinusOne() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without active network info the request is answered locally, which the unchanged server
        // count below proves.
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = server.callsTo("user_v1/tokens/short_message"); // a late call of an earlier test may still reach the shared server

        Result result = getCode(EMAIL);

        assertEquals(-1, (int) result.errorCode);
        assertEquals("网络不给力,请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.callsTo("user_v1/tokens/short_message"));
    }
}
