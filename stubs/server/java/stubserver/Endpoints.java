// Stand-in for the app's server: the endpoints, each computing its answer from the request and the
// server's in-memory data.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

final class Endpoints {

    private static final Random RANDOM = new Random();

    private Endpoints() {
    }

    static void register(StubServer s) {
        // sign-in: a code is mailed to a known e-mail address
        s.route("GET", "user_v1/tokens/short_message", call -> {
            String email = call.param("email");
            if (s.findBy("users", "email", email) == null) {
                return StubServer.fail("10001", "该邮箱未注册");
            }
            Long sentAt = s.codeSentAt.get(email);
            if (sentAt != null && System.currentTimeMillis() - sentAt < 60_000) {
                JSONObject data = new JSONObject();
                data.put("action_content", "请60秒后再获取验证码");
                return StubServer.envelope("0", "success", data, "toast");
            }
            s.codes.put(email, String.format("%06d", RANDOM.nextInt(1000000)));
            s.codeSentAt.put(email, System.currentTimeMillis());
            JSONObject data = new JSONObject();
            data.put("countdown", 60);
            data.put("tips", "验证码已发送至" + email);
            return StubServer.ok(data);
        });
        // sign-in by code (login_way 1) or password (login_way 2)
        s.route("POST", "user_v1/session/mobile", call -> {
            String email = call.param("email");
            JSONObject user = s.findBy("users", "email", email);
            if (user == null) {
                return StubServer.fail("10001", "该邮箱未注册");
            }
            if ("2".equals(call.param("login_way"))) {
                if (!user.getString("password").equals(call.param("passwd"))) {
                    return StubServer.fail("10003", "密码错误");
                }
            } else {
                String sent = s.codes.get(email);
                if (sent == null || !sent.equals(call.param("code"))) {
                    return StubServer.fail("10002", "验证码错误");
                }
                s.codes.remove(email);
            }
            return StubServer.ok(session(s, user));
        });
        // a device that is not authorised yet asks for the authorisation e-mail: the request is kept
        s.route("POST", "user_v1/device/sendAuthorisationEmail", call -> {
            JSONObject user = s.findBy("users", "email", call.param("email"));
            if (user == null) {
                return StubServer.fail("10001", "该邮箱未注册");
            }
            JSONObject request = new JSONObject();
            request.put("email", user.getString("email"));
            request.put("time", System.currentTimeMillis());
            s.table("authorisation_requests").add(request);
            JSONObject data = new JSONObject();
            data.put("after_authorisation_text",
                    String.format(s.table("device_authorisation").getJSONObject(0).getString("after_text"), user.getString("email")));
            return StubServer.ok(data);
        });
        // a new access token for a live refresh token; code 4 when it is unknown
        s.route("GET", "user_v1/tokens/access_token", call -> {
            String uid = s.refreshTokens.remove(call.param("rf_token"));
            if (uid == null) {
                return StubServer.fail("4", "refresh_token已失效");
            }
            JSONObject data = new JSONObject();
            data.put("ac_token", s.issueToken(s.accessTokens, uid));
            data.put("rf_token", s.issueToken(s.refreshTokens, uid));
            return StubServer.ok(data);
        });
        // the environment setting: regions, their environments and hosts (all this server)
        s.route("GET", "Device/Staff/getConfigInfo", call -> StubServer.ok(JSONObject.parseObject(s.envJson())));
        // push registration of a device for a user
        s.route("POST", "Device/Push/Bind", call -> {
            s.pushBindings.put(call.param("device_id"), call.param("uid"));
            return StubServer.ok(null);
        });
        s.route("POST", "Device/Push/UnBind", call -> {
            s.pushBindings.remove(call.param("device_id"));
            return StubServer.ok(null);
        });
        // sign-out ends both tokens of the session
        s.route("POST", "user_v1/session/logout", call -> {
            s.accessTokens.remove(call.param("ac_token"));
            s.refreshTokens.remove(call.param("rf_token"));
            return StubServer.ok(null);
        });
        registerProtected(s);
        SignInEndpoints.register(s);
        ScanEndpoints.register(s);
        HomeEndpoints.register(s);
        MessageEndpoints.register(s);
        StoreEndpoints.register(s);
        StoreDetailEndpoints.register(s);
        VisitEndpoints.register(s);
        AchievementEndpoints.register(s);
        MapEndpoints.register(s);
        PeopleEndpoints.register(s);
        WebEndpoints.register(s);
        ReportEndpoints.register(s);
        TeamEndpoints.register(s);
    }

    /** Routes that need a live access token: code 5 when the token is unknown or expired. */
    static void registerProtected(StubServer s) {
        // asked with a GET by the home and with a POST by the KA dashboard (for the watermark)
        for (String method : new String[]{"GET", "POST"}) {
            s.route(method, "Device/User/GetUserInfo", s.signedIn((call, user) -> {
                JSONObject data = new JSONObject();
                data.put("uid", user.getString("user_id"));
                data.put("name", user.getString("name"));
                data.put("position", user.getString("job_name"));
                data.put("is_BD", user.getIntValue("is_BD") == 1);
                data.put("is_KA", user.getIntValue("is_KA") == 1);
                data.put("watermark", user.getString("name") + " " + user.getString("user_id"));
                return StubServer.ok(data);
            }));
        }
    }

    /** A signed-in user's session; a device not authorised yet (while authorisation is on) gets no tokens. */
    static JSONObject session(StubServer s, JSONObject user) {
        String uid = user.getString("user_id");
        JSONObject data = new JSONObject();
        JSONObject authorisation = s.table("device_authorisation").getJSONObject(0);
        data.put("authorisation_switch", authorisation.getString("switch"));
        data.put("login_authorisation", user.getString("login_authorisation") == null ? "1" : user.getString("login_authorisation"));
        data.put("email", user.getString("email"));
        if ("1".equals(data.getString("authorisation_switch")) && "0".equals(data.getString("login_authorisation"))) {
            data.put("before_authorisation_text", authorisation.getString("before_text"));
            return data;
        }
        data.put("ac_token", s.issueToken(s.accessTokens, uid));
        data.put("rf_token", s.issueToken(s.refreshTokens, uid));
        data.put("is_maintainer", 1);
        JSONObject info = new JSONObject();
        info.put("user_id", uid);
        data.put("user", info);
        return data;
    }
}
