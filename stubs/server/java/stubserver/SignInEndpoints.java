// Stand-in for the app's server: WeCom sign-in. The config request gives the app the company's WeCom
// settings for its platform; WeCom (here: weComCode) hands a user a one-time code, which the session
// request exchanges for a session of the user with that WeCom id.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class SignInEndpoints {

    /** one-time WeCom code -> WeCom user id */
    private static final Map<String, String> weComCodes = new HashMap<>();

    private SignInEndpoints() {
    }

    /** The code WeCom gives the app when the WeCom user approves the sign-in (one use). */
    public static synchronized String weComCode(String weComId) {
        String code = "wc" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        weComCodes.put(code, weComId);
        return code;
    }

    private static synchronized String takeWeComUser(String code) {
        return code == null ? null : weComCodes.remove(code);
    }

    static void register(StubServer s) {
        s.route("GET", "user_v1/passport/work-weixin/config", call -> {
            JSONObject app = s.findBy("wecom_apps", "platform", call.param("from"));
            if (app == null) {
                return StubServer.fail("10005", "不支持的客户端");
            }
            JSONObject data = new JSONObject();
            data.put("corp_id", app.getString("corp_id"));
            data.put("agent_id", app.getString("agent_id"));
            data.put("schema", app.getString("schema"));
            return StubServer.ok(data);
        });
        // the app posts {requestParams: {code}}
        s.route("POST", "user_v1/session/work-weixin", call -> {
            String code = call.param("code");
            if (code == null && call.body != null && call.body.getJSONObject("requestParams") != null) {
                code = call.body.getJSONObject("requestParams").getString("code");
            }
            JSONObject user = s.findBy("users", "wecom_id", takeWeComUser(code));
            if (user == null) {
                return StubServer.fail("10006", "企业微信授权已失效，请重新登录");
            }
            String uid = user.getString("user_id");
            JSONObject data = new JSONObject();
            data.put("ac_token", s.issueToken(s.accessTokens, uid));
            data.put("rf_token", s.issueToken(s.refreshTokens, uid));
            data.put("email", user.getString("email"));
            data.put("authorisation_switch", "0");
            JSONObject info = new JSONObject();
            info.put("user_id", uid);
            data.put("user", info);
            return StubServer.ok(data);
        });
    }
}
