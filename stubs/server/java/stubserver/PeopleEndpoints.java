// Stand-in for the app's server: people search, the staff card and the user info.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Set;

final class PeopleEndpoints {

    private PeopleEndpoints() {
    }

    static void register(StubServer s) {
        // the valid users (not left, "valid": 0) whose name holds the keyword; query narrows to a team
        // (a team id, its "10-11" path or its name path) and the teams below it
        s.route("GET", "Crm/User/SearchValidUserListByNameV2", s.signedIn((call, user) -> {
            String name = call.param("name");
            Set<String> teams = TeamEndpoints.teamIds(s, call.param("query"));
            JSONArray list = new JSONArray();
            if (name == null || name.trim().isEmpty()) return StubServer.ok(list);
            for (Object o : s.table("users")) {
                JSONObject u = (JSONObject) o;
                if (u.containsKey("valid") && u.getIntValue("valid") == 0) continue;
                if (!u.getString("name").contains(name.trim())) continue;
                if (teams != null && !teams.contains(u.getString("team_id"))) continue;
                JSONObject r = new JSONObject(true);
                r.put("uuid", u.getString("user_id"));
                r.put("name", u.getString("name"));
                r.put("job_name", u.getString("job_name"));
                r.put("department", u.getString("department"));
                list.add(r);
            }
            return StubServer.ok(list);
        }));
        // the staff card page of the signed-in user: its card (memcards) and the one action it allows
        s.route("GET", "bapi/jd_hero/memcard/staff/page", s.signedIn((call, user) -> {
            JSONObject card = card(s, user.getString("user_id"));
            JSONObject button = new JSONObject(true);
            button.put("text", card == null ? "绑定工牌" : "解绑工牌");
            button.put("action", card == null ? "bind" : "unbind");
            button.put("color", card == null ? "#FFFFFF" : "#FF4D4F");
            JSONObject page = new JSONObject(true);
            page.put("title", user.getString("name") + " · " + user.getString("job_name"));
            page.put("right_description", card == null ? "未绑定工牌" : "工牌号 " + card.getString("card_no"));
            page.put("button", button);
            return StubServer.ok(page);
        }));
        // binds a card to the signed-in user or unbinds it (action bind / unbind)
        s.route("POST", "bapi/jd_hero/memcard/staff", s.signedIn((call, user) -> {
            String uid = user.getString("user_id");
            JSONObject card = card(s, uid);
            String action = call.param("action");
            if (action == null && call.body != null && call.body.getJSONObject("requestParams") != null) {
                action = call.body.getJSONObject("requestParams").getString("action"); // the app's plain request object
            }
            if ("bind".equals(action)) {
                if (card != null) return StubServer.fail("30001", "已绑定工牌");
                JSONObject row = new JSONObject(true);
                row.put("user_id", uid);
                row.put("card_no", "JD-" + user.getString("team_id") + "-" + uid);
                s.table("memcards").add(row);
            } else if ("unbind".equals(action)) {
                if (card == null) return StubServer.fail("30002", "未绑定工牌");
                for (Iterator<Object> it = s.table("memcards").iterator(); it.hasNext(); ) {
                    if (uid.equals(((JSONObject) it.next()).getString("user_id"))) it.remove();
                }
            } else {
                return StubServer.fail("30003", "不支持的操作");
            }
            return StubServer.ok(null);
        }));
    }

    private static JSONObject card(StubServer s, String uid) {
        return s.findBy("memcards", "user_id", uid);
    }
}
