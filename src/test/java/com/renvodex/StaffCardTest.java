package com.renvodex;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.router.JMRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The staff card (renvodex://page/staff_memcard) and the user info page (renvodex://page/mine) of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class StaffCardTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestEnv.boot();
    }

    private static <T extends Activity> T open(String url, Class<T> type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JMRouter.create(url).open(host);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theCardShowsTheUsersCardAndItsButtonUnbindsAndBindsIt() throws Exception {
        TestEnv.signIn();
        EmployeeMemberActivity a = open("renvodex://page/staff_memcard", EmployeeMemberActivity.class);
        TestEnv.until(() -> text(a, R.id.staff_description_tv).equals("工牌号 JD-11-1001"));
        assertEquals("张伟 · 城市经理", text(a, R.id.staff_title_tv));
        assertEquals("解绑工牌", text(a, R.id.staff_action_btn));

        a.findViewById(R.id.staff_action_btn).performClick();
        TestEnv.until(() -> text(a, R.id.staff_description_tv).equals("未绑定工牌"));
        assertEquals("unbind", server.lastCall("bapi/jd_hero/memcard/staff").body.getJSONObject("requestParams").getString("action"));
        assertEquals("绑定工牌", text(a, R.id.staff_action_btn));

        a.findViewById(R.id.staff_action_btn).performClick();
        TestEnv.until(() -> text(a, R.id.staff_description_tv).equals("工牌号 JD-11-1001"));
    }

    @Test
    public void theCardOfAnotherUserIsTheirs() throws Exception {
        TestEnv.signIn("li.na@example.com", "Lina2024");
        EmployeeMemberActivity a = open("renvodex://page/staff_memcard", EmployeeMemberActivity.class);
        TestEnv.until(() -> text(a, R.id.staff_title_tv).equals("李娜 · 商户经理"));
        assertEquals("未绑定工牌", text(a, R.id.staff_description_tv));
    }

    @Test
    public void theUserInfoPageGetsTheSignedInUserThroughTheNativeChannel() throws Exception {
        String uid = TestEnv.signIn();
        UserInfoFlutterActivity a = open("renvodex://page/mine", UserInfoFlutterActivity.class);
        assertEquals("mine", a.getInitialRoute());
        DartExecutor dart = a.getFlutterEngine().getDartExecutor();

        // the page (played here as its Dart code would) asks the app for the user's info and its headers
        final Object[] reply = new Object[2];
        Map<String, Object> args = new HashMap<>();
        args.put("method", "get");
        args.put("path", "/Device/User/GetUserInfo");
        args.put("arguments", new HashMap<String, Object>());
        assertTrue(dart.invokeMethod("dortaren/native_method_channel", "apiRequest", args, result(reply, 0)));
        dart.invokeMethod("dortaren/native_method_channel", "getHttpHeaders", null, result(reply, 1));
        TestEnv.until(() -> reply[0] != null);
        JSONObject data = JSON.parseObject((String) reply[0]).getJSONObject("data");
        assertEquals("张伟", data.getString("name"));
        assertEquals("城市经理", data.getString("position"));
        assertTrue(((Map<?, ?>) reply[1]).get("cookie").toString().endsWith("uid=" + uid));
    }

    private static MethodChannel.Result result(Object[] into, int i) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                into[i] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                into[i] = "error " + errorCode;
            }

            @Override
            public void notImplemented() {
                into[i] = "not implemented";
            }
        };
    }
}
