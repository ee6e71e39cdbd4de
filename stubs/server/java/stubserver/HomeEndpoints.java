// Stand-in for the app's server: the native home's endpoints (gray level, tab bar, menus, ranking, mine, switch account).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class HomeEndpoints {

    /** dialog id -> the users that had read it when the server started */
    private static final java.util.Map<String, JSONArray> SEEDED_READS = new java.util.HashMap<>();

    private HomeEndpoints() {
    }

    /** Puts the dialogs' read states back as seeded (tests share one server). */
    public static void restoreReadStates() {
        StubServer s = StubServer.get();
        synchronized (s) {
            for (Object o : s.table("home_dialogs")) {
                JSONObject row = (JSONObject) o;
                row.put("read_by", new JSONArray(new ArrayList<>(SEEDED_READS.get(row.getString("id")))));
            }
        }
    }

    static void register(StubServer s) {
        for (Object o : s.table("home_dialogs")) {
            JSONObject row = (JSONObject) o;
            SEEDED_READS.put(row.getString("id"), new JSONArray(new ArrayList<>(row.getJSONArray("read_by"))));
        }
        // the gray level of each asked business key (business_key[]) for the signed-in user; 0 when unset
        s.route("GET", "bapi/jd_hero/config/get_gray_level", s.signedIn((call, user) -> {
            JSONObject data = new JSONObject(true);
            String keys = call.param("business_key[]");
            if (keys != null) {
                for (String key : keys.split(",")) {
                    data.put(key, 0);
                    for (JSONObject row : rows(s, "gray_levels", "user_id", uid(user))) {
                        if (row.getString("business_key").equals(key)) data.put(key, row.getIntValue("level"));
                    }
                }
            }
            return StubServer.ok(data);
        }));
        // the tab bar's and menus' icons (files/icon_<name>.png): one plain picture each, drawn from its name
        s.fileRoute("files/icon_", "image/png", call -> StoreDetailEndpoints.png(call.path));
        // the user's tab bar, in its order
        s.route("GET", "bapi/jd_hero/workbench/v2/tabbar", s.signedIn((call, user) -> {
            List<JSONObject> rows = rows(s, "home_tabbars", "user_id", uid(user));
            if (rows.isEmpty()) return StubServer.ok(new JSONObject());
            JSONObject data = served(s, rows.get(0));
            data.remove("user_id");
            return StubServer.ok(data);
        }));
        // unread counts per asked key (tab keys or setting keys): the user's unread notices of that key
        s.route("GET", "bapi/jd_hero/tabbar/message-count", s.signedIn((call, user) -> {
            JSONObject data = new JSONObject(true);
            String keys = call.param("keys");
            for (String key : keys == null ? new String[0] : keys.split(",")) {
                int n = 0;
                for (JSONObject row : rows(s, "home_notices", "user_id", uid(user))) {
                    if (key.equals(row.getString("key")) && !row.getBooleanValue("read")) n++;
                }
                data.put(key, String.valueOf(n));
            }
            return StubServer.ok(data);
        }));
        // the pop-up dialogs meant for the user that the user has not marked read
        s.route("POST", "bapi/jd_hero/zm_msg/puws", s.signedIn((call, user) -> {
            JSONArray list = new JSONArray();
            for (Object o : s.table("home_dialogs")) {
                JSONObject row = (JSONObject) o;
                if (row.getJSONArray("user_ids").contains(uid(user)) && !row.getJSONArray("read_by").contains(uid(user))) {
                    JSONObject item = (JSONObject) row.clone();
                    item.remove("user_ids");
                    item.remove("read_by");
                    list.add(item);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return StubServer.ok(data);
        }));
        // marks a pop-up dialog (type 2) read for the user
        s.route("POST", "bapi/jd_hero/zm_msg/read_status", s.signedIn((call, user) -> {
            JSONObject row = s.findBy("home_dialogs", "id", posted(call, "id"));
            if (row == null || !"2".equals(posted(call, "type"))) return StubServer.fail("10004", "弹窗不存在");
            if (!row.getJSONArray("read_by").contains(uid(user))) row.getJSONArray("read_by").add(uid(user));
            return StubServer.ok(null);
        }));
        // contracts of the user's stores that end soon
        s.route("GET", "bapi/jd_hero/contract_center/contract/v2/show-expiring-soon-contract", s.signedIn((call, user) -> {
            JSONArray list = new JSONArray();
            for (Object o : s.table("expiring_contracts")) {
                JSONObject row = (JSONObject) o;
                JSONObject store = s.findBy("stores", "store_id", row.getString("store_id"));
                if (store == null || !uid(user).equals(store.getString("owner_user_id"))) continue;
                JSONObject item = new JSONObject(true);
                item.put("merchant_id", row.getString("merchant_id"));
                item.put("merchant_name", store.getString("merchant_name") + "（" + store.getString("store_name") + "）");
                item.put("contract_end_date_text", row.getString("contract_end_date") + "到期");
                item.put("schema_url", "renvodex://page/store_detail?store_id=" + store.getString("store_id"));
                list.add(item);
            }
            return StubServer.ok(list);
        }));
        // the work home's menus, v2 and v3
        for (String version : Arrays.asList("v2", "v3")) {
            s.route("GET", "bapi/jd_hero/workbench/" + version + "/home/menubar", s.signedIn((call, user) -> {
                for (Object o : s.table("home_menus")) {
                    JSONObject row = (JSONObject) o;
                    if (version.equals(row.getString("version")) && row.getJSONArray("user_ids").contains(uid(user))) {
                        JSONObject data = served(s, row);
                        data.remove("version");
                        data.remove("user_ids");
                        return StubServer.ok(data);
                    }
                }
                return StubServer.ok(new JSONObject());
            }));
        }
        // "my" menus: v2 (Mine: profile, stats, assets, settings in groups), v3 (the drawer: profile, flat settings)
        s.route("GET", "bapi/jd_hero/workbench/v2/my/menubar", s.signedIn((call, user) -> {
            JSONObject data = new JSONObject(true);
            data.put("info", info(s, user));
            List<JSONObject> stores = rows(s, "stores", "owner_user_id", uid(user));
            int cooperating = 0;
            int devices = 0;
            int batteries = 0;
            for (JSONObject store : stores) {
                if ("cooperating".equals(store.getString("state"))) cooperating++;
                for (JSONObject device : rows(s, "devices", "store_id", store.getString("store_id"))) {
                    devices++;
                    batteries += device.getIntValue("batteries");
                }
            }
            JSONArray stats = new JSONArray();
            stats.add(item("门店", "renvodex://page/store_list_v3", stores.size()));
            stats.add(item("合作中", "renvodex://page/store_list_v3?state=cooperating", cooperating));
            stats.add(item("设备", "renvodex://page/asset/home", devices));
            data.put("my_stats", stats);
            JSONObject assets = new JSONObject(true);
            assets.put("text", "我的资产");
            assets.put("scheme", "renvodex://page/asset/home");
            JSONArray assetList = new JSONArray();
            assetList.add(item("柜机", "renvodex://page/asset/home", devices));
            assetList.add(item("充电宝", "renvodex://page/asset/home", batteries));
            assets.put("list", assetList);
            data.put("my_assets", assets);
            JSONArray groups = new JSONArray();
            groups.add(s.table("mine_settings"));
            data.put("settings", groups);
            return StubServer.ok(data);
        }));
        s.route("GET", "bapi/jd_hero/workbench/v3/my/menubar", s.signedIn((call, user) -> {
            JSONObject data = new JSONObject(true);
            data.put("info", info(s, user));
            data.put("settings", s.table("mine_settings"));
            return StubServer.ok(data);
        }));
        // the team ranking: tab "region" (the user's region) or "country" (all teams), ordered by week or month
        s.route("GET", "bapi/jd_hero/data_center/v2/rank", s.signedIn((call, user) -> {
            String type = "country".equals(call.param("type")) ? "country" : "region";
            boolean month = "thisMonth".equals(call.param("dateType"));
            JSONObject myTeam = s.findBy("teams", "team_id", user.getString("team_id"));
            // the user's region: the parent of the user's team, or the team itself when it is a region
            String region = "0".equals(myTeam.getString("parent_id")) ? myTeam.getString("team_id") : myTeam.getString("parent_id");
            List<JSONObject> list = new ArrayList<>();
            for (Object o : s.table("rank_scores")) {
                JSONObject score = (JSONObject) o;
                JSONObject team = s.findBy("teams", "team_id", score.getString("team_id"));
                if ("region".equals(type) && !team.getString("parent_id").equals(region)) continue;
                JSONObject r = new JSONObject(true);
                r.put("id", team.getString("team_id"));
                r.put("name", team.getString("name"));
                r.put("thisWeek", score.getString("this_week"));
                r.put("thisMonth", score.getString("this_month"));
                r.put("thisWeekSuffix", "家");
                r.put("thisMonthSuffix", "家");
                r.put("isMyTeam", team.getString("team_id").equals(myTeam.getString("team_id")));
                r.put("type", type);
                r.put("schema", "renvodex://page/achievement?team_id=" + team.getString("team_id"));
                r.put("totalSchema", "renvodex://page/achievement?team_id=" + team.getString("team_id"));
                list.add(r);
            }
            String by = month ? "thisMonth" : "thisWeek";
            list.sort((a, b) -> b.getIntValue(by) - a.getIntValue(by));
            for (int i = 0; i < list.size(); i++) list.get(i).put("rank", i + 1);
            JSONObject data = new JSONObject(true);
            JSONArray tabs = new JSONArray();
            tabs.add(tab("大区排名", "region", "region".equals(type)));
            tabs.add(tab("全国排名", "country", "country".equals(type)));
            data.put("tabs", tabs);
            JSONObject rankData = new JSONObject(true);
            JSONArray title = new JSONArray();
            title.add(tab("本周新签", "thisWeek", !month));
            title.add(tab("本月新签", "thisMonth", month));
            rankData.put("title", title);
            rankData.put("list", list);
            data.put("rankData", rankData);
            data.put("isBd", user.getIntValue("is_BD") == 1);
            return StubServer.ok(data);
        }));
        // the users the signed-in user may switch to (itself first)
        s.route("GET", "bapi/jd_hero/user/switch/users", s.signedIn((call, user) -> {
            JSONArray users = new JSONArray();
            users.add(relation(user, true));
            for (Object id : user.getJSONArray("relation_user_ids")) {
                users.add(relation(s.findBy("users", "user_id", (String) id), false));
            }
            JSONObject data = new JSONObject(true);
            data.put("switchText", "切换账号");
            data.put("users", users);
            return StubServer.ok(data);
        }));
        // signs in as a related user: a new session for that user
        s.route("POST", "user_v1/relationUser/switch/login", s.signedIn((call, user) -> {
            String target = posted(call, "uuid");
            if (target == null || !user.getJSONArray("relation_user_ids").contains(target)) {
                return StubServer.fail("10005", "无权切换到该账号");
            }
            JSONObject other = s.findBy("users", "user_id", target);
            JSONObject data = new JSONObject(true);
            data.put("ac_token", s.issueToken(s.accessTokens, target));
            data.put("rf_token", s.issueToken(s.refreshTokens, target));
            data.put("email", other.getString("email"));
            JSONObject info = new JSONObject();
            info.put("user_id", target);
            data.put("user", info);
            return StubServer.ok(data);
        }));
    }

    /** A copy of a seeded row as answered: its files/ addresses made absolute. */
    static JSONObject served(StubServer s, JSONObject row) {
        return JSON.parseObject(row.toJSONString().replace("\"files/", "\"" + s.baseUrl() + "files/"), Feature.OrderedField);
    }

    /** A posted parameter: top level, or inside the requestParams that PlainParamsRequest posts. */
    public static String posted(StubServer.Call call, String key) {
        String v = call.param(key);
        if (v == null && call.body != null && call.body.getJSONObject("requestParams") != null) {
            v = call.body.getJSONObject("requestParams").getString(key);
        }
        return v;
    }

    private static String uid(JSONObject user) {
        return user.getString("user_id");
    }

    private static List<JSONObject> rows(StubServer s, String table, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.table(table)) {
            JSONObject row = (JSONObject) o;
            if (value.equals(row.getString(key))) out.add(row);
        }
        return out;
    }

    private static JSONObject info(StubServer s, JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.put("name", user.getString("name"));
        info.put("avatar", user.getString("avatar"));
        info.put("department", user.getString("department"));
        info.put("profession", user.getString("job_name"));
        info.put("scheme", "renvodex://page/staff_memcard");
        JSONArray buttons = new JSONArray();
        JSONObject scan = new JSONObject(true);
        scan.put("text", "扫一扫");
        scan.put("scheme", "renvodex://page/device_scan");
        scan.put("icon", s.baseUrl() + "files/icon_menu_scan.png");
        buttons.add(scan);
        info.put("buttons", buttons);
        return info;
    }

    private static JSONObject item(String text, String scheme, int count) {
        JSONObject o = new JSONObject(true);
        o.put("text", text);
        o.put("scheme", scheme);
        o.put("count", count);
        return o;
    }

    private static JSONObject tab(String text, String key, boolean active) {
        JSONObject o = new JSONObject(true);
        o.put("text", text);
        o.put("key", key);
        o.put("active", active);
        return o;
    }

    private static JSONObject relation(JSONObject u, boolean main) {
        JSONObject o = new JSONObject(true);
        o.put("id", "relation-" + u.getString("user_id")); // the relation row's own id; uuid names the user
        o.put("uuid", u.getString("user_id"));
        o.put("name", u.getString("name"));
        o.put("status", "1");
        o.put("is_main", main ? "1" : "0");
        o.put("job_code", u.getString("job_name"));
        o.put("job_name", u.getString("job_name"));
        o.put("business_line", u.getIntValue("is_KA") == 1 ? "KA" : "BD");
        o.put("label", main ? "当前" : "");
        o.put("department", u.getString("department"));
        return o;
    }
}
