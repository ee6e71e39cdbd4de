// Stand-in for the app's server: the teams (departments) that the team filters and popups pick from.
//
// A department's value is the "/"-joined path of team names from the root ("华东大区", "华东大区/上海一组");
// "/" is the whole company ("全部"). Each level's list starts with a "全部" entry whose value is the parent's
// value, as the popups expect. Other areas narrow their figures with teamIds(...).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class TeamEndpoints {

    private TeamEndpoints() {
    }

    static void register(StubServer s) {
        // the department(s) the signed-in user sees first: the region of the user's team
        s.route("GET", "bapi/jd_hero/department/user_department", s.signedIn((call, user) -> {
            JSONObject root = root(s, s.findBy("teams", "team_id", user.getString("team_id")));
            JSONArray list = new JSONArray();
            if (root != null) list.add(item(s, root, root.getString("name"), isLeaf(s, root)));
            return StubServer.ok(level(list, false));
        }));
        // one level below ?department=: "全部" (the department itself) first, then its child teams
        s.route("GET", "bapi/jd_hero/department/team_department", s.signedIn((call, user) -> {
            String value = call.param("department");
            JSONArray list = new JSONArray();
            List<JSONObject> children = new ArrayList<>();
            if (value == null || value.isEmpty() || "/".equals(value)) {
                list.add(entry("/", "全部", false));
                children.addAll(childrenOf(s, "0"));
            } else {
                JSONObject team = find(s, value);
                if (team == null) return StubServer.fail("20001", "部门不存在");
                list.add(entry(valueOf(s, team), "全部", true));
                children.addAll(childrenOf(s, team.getString("team_id")));
            }
            boolean last = true;
            for (JSONObject c : children) if (!isLeaf(s, c)) last = false;
            for (JSONObject c : children) list.add(item(s, c, c.getString("name"), last));
            for (Object o : list) ((JSONObject) o).put("is_last_department", last);
            return StubServer.ok(level(list, last));
        }));
        // people by name: each result names the person's team as the department chosen
        s.route("GET", "bapi/jd_hero/department/search_user", s.signedIn((call, user) -> {
            String name = call.param("name");
            JSONArray list = new JSONArray();
            for (Object o : s.table("users")) {
                JSONObject u = (JSONObject) o;
                if (name == null || name.isEmpty() || !u.getString("name").contains(name)) continue;
                JSONObject team = s.findBy("teams", "team_id", u.getString("team_id"));
                if (team == null) continue;
                JSONObject parent = s.findBy("teams", "team_id", team.getString("parent_id"));
                JSONObject r = new JSONObject(true);
                r.put("title", u.getString("name"));
                r.put("job_name", u.getString("job_name") + " · " + team.getString("name"));
                r.put("department_label", team.getString("name"));
                r.put("department_val", valueOf(s, team));
                r.put("department_path", parent == null ? valueOf(s, team) : valueOf(s, parent));
                r.put("is_last_department", isLeaf(s, team));
                r.put("user_uuid", u.getString("user_id"));
                list.add(r);
            }
            return StubServer.ok(list);
        }));
    }

    /**
     * The ids of the teams a department value covers (the team and every team below it), or null for "/",
     * empty or null (no narrowing). Takes the name path, the last name alone, the team id or its "10-11" path.
     * An unknown value covers no team.
     */
    public static Set<String> teamIds(StubServer s, String value) {
        if (value == null || value.isEmpty() || "/".equals(value)) return null;
        Set<String> ids = new LinkedHashSet<>();
        JSONObject team = find(s, value);
        if (team != null) addWithChildren(s, team, ids);
        return ids;
    }

    /** teamIds of the narrowest of the given values that is set: e.g. (department_label, search_path). */
    public static Set<String> teamIds(StubServer s, String... values) {
        for (String v : values) {
            Set<String> ids = teamIds(s, v);
            if (ids != null) return ids;
        }
        return null;
    }

    /** The "/"-joined names from the root down to the team. */
    public static String valueOf(StubServer s, JSONObject team) {
        JSONObject parent = s.findBy("teams", "team_id", team.getString("parent_id"));
        return parent == null ? team.getString("name") : valueOf(s, parent) + "/" + team.getString("name");
    }

    static JSONObject find(StubServer s, String value) {
        String v = value.endsWith("/") ? value.substring(0, value.length() - 1) : value;
        if (v.startsWith("/")) v = v.substring(1);
        for (Object o : s.table("teams")) {
            JSONObject t = (JSONObject) o;
            if (v.equals(valueOf(s, t)) || v.equals(t.getString("team_id")) || v.equals(t.getString("path"))) return t;
        }
        for (Object o : s.table("teams")) {
            JSONObject t = (JSONObject) o;
            if (v.equals(t.getString("name"))) return t;
        }
        return null;
    }

    private static void addWithChildren(StubServer s, JSONObject team, Set<String> ids) {
        ids.add(team.getString("team_id"));
        for (JSONObject c : childrenOf(s, team.getString("team_id"))) addWithChildren(s, c, ids);
    }

    private static List<JSONObject> childrenOf(StubServer s, String parentId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.table("teams")) {
            JSONObject t = (JSONObject) o;
            if (parentId.equals(t.getString("parent_id"))) out.add(t);
        }
        return out;
    }

    private static boolean isLeaf(StubServer s, JSONObject team) {
        return childrenOf(s, team.getString("team_id")).isEmpty();
    }

    private static JSONObject root(StubServer s, JSONObject team) {
        if (team == null) return null;
        JSONObject parent = s.findBy("teams", "team_id", team.getString("parent_id"));
        return parent == null ? team : root(s, parent);
    }

    private static JSONObject item(StubServer s, JSONObject team, String label, boolean last) {
        return entry(valueOf(s, team), label, last);
    }

    private static JSONObject entry(String value, String label, boolean last) {
        JSONObject o = new JSONObject(true);
        o.put("value", value);
        o.put("lable", label);
        o.put("is_last_department", last);
        return o;
    }

    private static JSONObject level(JSONArray list, boolean last) {
        JSONObject data = new JSONObject(true);
        data.put("is_last_department", last);
        data.put("list", list);
        return data;
    }
}
