// Stand-in for the app's server: WeCom sign-in. The config request gives the app the company's WeCom
// settings for its platform; the WeCom app hands back a code naming the company, the agent and the WeCom
// account, which the session request exchanges for a session of the user with that WeCom id.
package stubserver;

import com.alibaba.fastjson.JSONObject;

public final class SignInEndpoints {

    private SignInEndpoints() {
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
        // the app posts {requestParams: {code}}; the code is "<corp_id>:<agent_id>:<wecom_id>"
        s.route("POST", "user_v1/session/work-weixin", call -> {
            String code = call.param("code");
            if (code == null && call.body != null && call.body.getJSONObject("requestParams") != null) {
                code = call.body.getJSONObject("requestParams").getString("code");
            }
            String[] parts = code == null ? new String[0] : code.split(":", 3);
            JSONObject app = parts.length == 3 ? s.findBy("wecom_apps", "corp_id", parts[0]) : null;
            JSONObject user = app != null && app.getString("agent_id").equals(parts[1])
                    ? s.findBy("users", "wecom_id", parts[2]) : null;
            if (user == null) {
                return StubServer.fail("10006", "企业微信授权已失效，请重新登录");
            }
            return StubServer.ok(Endpoints.session(s, user));
        });
    }
}
