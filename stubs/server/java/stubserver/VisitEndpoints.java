// Stand-in for the app's server: visits, contracts and to-dos (their lists, filter options, stats, comments,
// store suggestions and rank boards), computed from the visits, contracts and tasks tables and the shared
// stores, teams and users.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class VisitEndpoints {

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Upper end of the visit-count range filter: the right thumb at this value means "or more". */
    private static final int VISIT_COUNT_MAX = 10;
    /** Upper end of the monthly-amount range filter (yuan): the right thumb at this value means "or more". */
    private static final int MONTH_AMOUNT_MAX = 40000;

    private VisitEndpoints() {
    }

    static void register(StubServer s) {
        // visits and tasks are seeded relative to today: their times are fixed once, when the server starts
        LocalDate today = LocalDate.now();
        for (Object o : s.table("visits")) {
            JSONObject v = (JSONObject) o;
            if (!v.containsKey("create_time")) {
                v.put("create_time", today.minusDays(v.getIntValue("days_ago")) + " " + v.getString("time"));
            }
        }
        for (Object o : s.table("tasks")) {
            JSONObject t = (JSONObject) o;
            if (!t.containsKey("create_time")) {
                int hours = t.containsKey("wait_hours") && t.get("wait_hours") != null ? t.getIntValue("wait_hours")
                        : t.getIntValue("finish_hours");
                LocalDateTime created = today.atTime(9, 0).minusDays(t.getIntValue("days_ago"))
                        .minusHours(t.getIntValue("days_ago") == 0 ? 0 : hours % 24);
                t.put("create_time", created.format(MINUTE));
            }
        }
        registerVisits(s);
        registerContracts(s);
        registerTasks(s);
        registerBoards(s);
    }

    // ------------------------------------------------------------------ shared helpers

    private static JSONObject store(StubServer s, String storeId) {
        return s.findBy("stores", "store_id", storeId);
    }

    private static String userName(StubServer s, String userId) {
        JSONObject u = s.findBy("users", "user_id", userId);
        return u == null ? "" : u.getString("name");
    }

    static List<String> teamPath(StubServer s, String teamId) {
        JSONObject team = s.findBy("teams", "team_id", teamId);
        return team == null ? new ArrayList<>() : Arrays.asList(team.getString("path").split("-"));
    }

    /** A store is in the user's area when its team lies under the user's top team (the stores' answers keep to it too). */
    static boolean inScope(StubServer s, JSONObject store, JSONObject user) {
        List<String> own = teamPath(s, user.getString("team_id"));
        List<String> path = teamPath(s, store.getString("team_id"));
        return !own.isEmpty() && !path.isEmpty() && own.get(0).equals(path.get(0));
    }

    /** The team filter: a department of TeamEndpoints (the team and those below it), or the owner's user id. */
    private static boolean inDepartment(StubServer s, JSONObject store, JSONObject department) {
        if (department == null) return true;
        String val = department.getString("department_val");
        if (val == null || val.isEmpty() || val.equals(store.getString("owner_user_id"))) return true;
        Set<String> teams = TeamEndpoints.teamIds(s, val);
        return teams == null || teams.contains(store.getString("team_id"));
    }

    private static JSONObject filters(StubServer.Call call) {
        JSONObject f = call.body == null ? null : call.body.getJSONObject("filters");
        return f == null ? new JSONObject() : f;
    }

    /** The selected values of a filter: an array, a single string, or nothing (null: no filter). */
    private static List<String> values(JSONObject filters, String key) {
        Object v = filters.get(key);
        if (v == null) return null;
        List<String> out = new ArrayList<>();
        if (v instanceof JSONArray) {
            for (Object o : (JSONArray) v) if (o != null) out.add(String.valueOf(o));
        } else {
            out.add(String.valueOf(v));
        }
        return out.isEmpty() ? null : out;
    }

    private static boolean matchesAny(List<String> wanted, String value) {
        return wanted == null || wanted.contains(value);
    }

    /** A range [left, right]; a right end at the top of the scale is open. */
    private static boolean inRange(JSONObject filters, String key, long value, int max) {
        JSONArray r = filters.getJSONArray(key);
        if (r == null || r.size() < 2) return true;
        long left = Long.parseLong(r.getString(0));
        long right = Long.parseLong(r.getString(1));
        return value >= left && (right >= max || value <= right);
    }

    /** A date range [start, end] (yyyy-MM-dd) on a date-time text. */
    private static boolean inDates(JSONObject filters, String key, String dateTime) {
        JSONArray r = filters.getJSONArray(key);
        if (r == null || r.size() < 2 || r.getString(0) == null || r.getString(1) == null) return true;
        String day = dateTime.substring(0, 10);
        return day.compareTo(r.getString(0)) >= 0 && day.compareTo(r.getString(1)) <= 0;
    }

    /** A duration filter: quick choices or typed bounds, each {symbol, value}, all of which must hold. */
    private static boolean durationHolds(JSONObject filters, String key, Integer hours) {
        JSONArray conds = filters.getJSONArray(key);
        if (conds == null || conds.isEmpty()) return true;
        if (hours == null) return false;
        for (Object o : conds) {
            JSONObject c = (JSONObject) o;
            double v = Double.parseDouble(c.getString("value"));
            String symbol = c.getString("symbol");
            boolean ok;
            switch (symbol == null ? "" : symbol) {
                case "<": ok = hours < v; break;
                case "<=": ok = hours <= v; break;
                case ">": ok = hours > v; break;
                case ">=": ok = hours >= v; break;
                default: ok = hours == v;
            }
            if (!ok) return false;
        }
        return true;
    }

    private static boolean containsKeyword(String keyword, String... texts) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        for (String t : texts) if (t != null && t.contains(keyword.trim())) return true;
        return false;
    }

    /** One page of rows, with the page block the app reads (current, size, total). */
    private static JSONObject page(StubServer.Call call, List<?> rows) {
        JSONObject req = call.body == null ? null : call.body.getJSONObject("page");
        int current = req == null ? 1 : Math.max(1, req.getIntValue("current"));
        int size = req == null || req.getIntValue("size") <= 0 ? 20 : req.getIntValue("size");
        int from = Math.min(rows.size(), (current - 1) * size);
        int to = Math.min(rows.size(), from + size);
        JSONObject page = new JSONObject(true);
        page.put("current", current);
        page.put("size", size);
        page.put("total", rows.size());
        JSONObject data = new JSONObject(true);
        data.put("list", new JSONArray(new ArrayList<>(rows.subList(from, to))));
        data.put("page", page);
        return data;
    }

    private static JSONObject option(String value, String label) {
        JSONObject o = new JSONObject(true);
        o.put("value", value);
        o.put("label", label);
        o.put("default_select", false);
        return o;
    }

    private static JSONArray options(JSONArray table) {
        JSONArray list = new JSONArray();
        for (Object o : table) {
            JSONObject row = (JSONObject) o;
            list.add(option(row.getString("value"), row.getString("label")));
        }
        return list;
    }

    private static JSONObject filterType(String title, String type, String theme, JSONArray list) {
        JSONObject f = new JSONObject(true);
        f.put("title", title);
        f.put("type", type);
        f.put("theme", theme);
        f.put("list", list);
        return f;
    }

    private static JSONObject quick(String type, String value, String label) {
        JSONObject q = option(value, label);
        q.put("type", type);
        return q;
    }

    private static JSONObject explain(String title, String content) {
        JSONObject e = new JSONObject(true);
        e.put("title", title);
        e.put("content", content);
        return e;
    }

    /** The store categories of the user's area, in table order. */
    private static JSONArray categoryOptions(StubServer s, JSONObject user) {
        Set<String> seen = new LinkedHashSet<>();
        for (Object o : s.table("stores")) {
            JSONObject st = (JSONObject) o;
            if (inScope(s, st, user)) seen.add(st.getString("category"));
        }
        JSONArray list = new JSONArray();
        for (String c : seen) list.add(option(c, c));
        return list;
    }

    private static String label(JSONArray table, String value) {
        for (Object o : table) {
            JSONObject row = (JSONObject) o;
            if (row.getString("value").equals(value)) return row.getString("label");
        }
        return value;
    }

    private static String color(JSONArray table, String value) {
        for (Object o : table) {
            JSONObject row = (JSONObject) o;
            if (row.getString("value").equals(value)) return row.getString("color");
        }
        return "#353637";
    }

    /** Store suggestions for a keyword: the user's stores whose name or merchant contains it. */
    private static JSONObject storeSuggestions(StubServer s, StubServer.Call call, JSONObject user) {
        String keyword = call.param("keyword");
        JSONArray list = new JSONArray();
        for (Object o : s.table("stores")) {
            JSONObject st = (JSONObject) o;
            if (inScope(s, st, user) && keyword != null && !keyword.trim().isEmpty()
                    && containsKeyword(keyword, st.getString("store_name"), st.getString("merchant_name"))) {
                JSONObject row = new JSONObject(true);
                row.put("store_id", st.getString("store_id"));
                row.put("store_name", st.getString("store_name"));
                list.add(row);
            }
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return StubServer.ok(data);
    }

    // ------------------------------------------------------------------ visits

    private static void registerVisits(StubServer s) {
        s.route("GET", "bapi/jd_hero/visit_v2/search_config", s.signedIn((call, user) -> {
            JSONObject data = new JSONObject(true);
            String base = s.baseUrl();
            data.put("create_visit", base + "h5/visit/create");
            data.put("scan_visit", "renvodex://page/qr_scan?type=visit&page_title=扫码拜访");
            data.put("visit_object", filterType("拜访对象", "visit_object", null, options(s.table("visit_objects"))));
            data.put("visit_type", filterType("拜访类型", "visit_type", null, options(s.table("visit_types"))));
            JSONArray filters = new JSONArray();
            filters.add(filterType("门店品类", "store_category", null, categoryOptions(s, user)));
            JSONObject state = filterType("门店状态", "store_state", null, options(s.table("store_states")));
            state.put("multiple", 0);
            filters.add(state);
            JSONArray comment = new JSONArray();
            comment.add(option("has_comment", "有评论"));
            comment.add(option("has_unread", "有未读"));
            JSONObject any = option("any", "不限");
            any.put("filter_type", "mutual_exclusion");
            comment.add(any);
            filters.add(filterType("评论", "comment_state", null, comment));
            JSONArray count = new JSONArray();
            count.add(option("0", "0"));
            count.add(option(String.valueOf(VISIT_COUNT_MAX), String.valueOf(VISIT_COUNT_MAX)));
            JSONObject range = filterType("累计拜访次数", "visit_count", null, count);
            range.put("unit", "次");
            filters.add(range);
            data.put("filters", filters);
            JSONArray quick = new JSONArray();
            quick.add(quick("visit_object", "store", label(s.table("visit_objects"), "store")));
            quick.add(quick("visit_type", "door", label(s.table("visit_types"), "door")));
            quick.add(quick("comment_state", "has_unread", "有未读"));
            data.put("quick_filters", quick);
            JSONArray desc = new JSONArray();
            desc.add(explain("今日目标", "所选团队今日应完成的拜访数"));
            desc.add(explain("已完成", "所选团队今日已提交的拜访数"));
            desc.add(explain("完成率", "已完成 / 今日目标"));
            data.put("visit_list_description", desc);
            return StubServer.ok(data);
        }));

        s.route("POST", "bapi/jd_hero/visit_v2/list", s.signedIn((call, user) -> {
            JSONObject f = filters(call);
            JSONObject department = f.getJSONObject("department");
            List<String> objects = values(f, "visit_object");
            List<String> types = values(f, "visit_type");
            List<String> categories = values(f, "store_category");
            List<String> states = values(f, "store_state");
            List<String> comments = values(f, "comment_state");
            String keyword = f.getString("keyword");
            String uid = user.getString("user_id");
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : s.table("visits")) {
                JSONObject v = (JSONObject) o;
                JSONObject st = store(s, v.getString("store_id"));
                if (st == null || !inScope(s, st, user) || !inDepartment(s, st, department)) continue;
                if (!matchesAny(objects, v.getString("visit_object")) || !matchesAny(types, v.getString("visit_type"))) continue;
                if (!matchesAny(categories, st.getString("category")) || !matchesAny(states, st.getString("state"))) continue;
                if (!containsKeyword(keyword, st.getString("store_name"), st.getString("merchant_name"),
                        v.getString("note"), userName(s, v.getString("user_id")))) continue;
                if (!inDates(f, "create_time", v.getString("create_time"))) continue;
                int count = visitCount(s, v);
                if (!inRange(f, "visit_count", count, VISIT_COUNT_MAX)) continue;
                int commentNum = v.getJSONArray("comments").size();
                int unread = unread(v, uid);
                if (comments != null && !comments.contains("any")) {
                    if (comments.contains("has_comment") && commentNum == 0) continue;
                    if (comments.contains("has_unread") && unread == 0) continue;
                }
                rows.add(visitRow(s, v, st, count, commentNum, unread));
            }
            rows.sort(Comparator.comparing((JSONObject r) -> r.getString("create_time")).reversed());
            return StubServer.ok(page(call, rows));
        }));

        s.route("POST", "bapi/jd_hero/visit_v2/stats", s.signedIn((call, user) -> {
            JSONObject department = call.body == null ? null : call.body.getJSONObject("department");
            String today = LocalDate.now().toString();
            int goal = 0;
            for (Object o : s.table("visit_daily_goals")) {
                JSONObject g = (JSONObject) o;
                JSONObject probe = new JSONObject();
                probe.put("team_id", g.getString("team_id"));
                probe.put("owner_user_id", "");
                if (sameRoot(s, g.getString("team_id"), user) && inDepartment(s, probe, department)) {
                    goal += g.getIntValue("goal");
                }
            }
            int finish = 0;
            for (Object o : s.table("visits")) {
                JSONObject v = (JSONObject) o;
                JSONObject st = store(s, v.getString("store_id"));
                if (st != null && inScope(s, st, user) && inDepartment(s, st, department)
                        && v.getString("create_time").startsWith(today)) {
                    finish++;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("goal", String.valueOf(goal));
            data.put("finish", String.valueOf(finish));
            data.put("ratio", goal == 0 ? "-" : Math.round(finish * 100.0 / goal) + "%");
            return StubServer.ok(data);
        }));

        s.route("POST", "bapi/jd_hero/visit_v2/comment", s.signedIn((call, user) -> {
            JSONObject v = s.findBy("visits", "visit_id", arg(call, "visit_id"));
            String content = arg(call, "content");
            if (v == null) return StubServer.fail("30001", "拜访记录不存在");
            if (content == null || content.trim().isEmpty()) return StubServer.fail("30002", "评论内容不能为空");
            String uid = user.getString("user_id");
            // reading the record to comment on it reads its comments
            for (Object o : v.getJSONArray("comments")) {
                JSONArray readBy = ((JSONObject) o).getJSONArray("read_by");
                if (!readBy.contains(uid)) readBy.add(uid);
            }
            JSONObject comment = new JSONObject(true);
            comment.put("user_id", uid);
            comment.put("content", content.trim());
            comment.put("time", LocalDateTime.now().format(MINUTE));
            comment.put("read_by", new JSONArray().fluentAdd(uid));
            v.getJSONArray("comments").add(comment);
            JSONObject data = new JSONObject(true);
            data.put("comment_num", v.getJSONArray("comments").size());
            data.put("unread_num", unread(v, uid));
            return StubServer.ok(data);
        }));
    }

    /** A parameter of a posted plain request: top level, or inside the requestParams the app's request object carries. */
    private static String arg(StubServer.Call call, String key) {
        String v = call.param(key);
        if (v == null && call.body != null && call.body.getJSONObject("requestParams") != null) {
            v = call.body.getJSONObject("requestParams").getString(key);
        }
        return v;
    }

    private static boolean sameRoot(StubServer s, String teamId, JSONObject user) {
        List<String> own = teamPath(s, user.getString("team_id"));
        List<String> path = teamPath(s, teamId);
        return !own.isEmpty() && !path.isEmpty() && own.get(0).equals(path.get(0));
    }

    /** How many visits the visit's store (as a store or as a merchant) has had. */
    private static int visitCount(StubServer s, JSONObject visit) {
        int n = 0;
        for (Object o : s.table("visits")) {
            JSONObject v = (JSONObject) o;
            if (v.getString("store_id").equals(visit.getString("store_id"))) n++;
        }
        return n;
    }

    private static int unread(JSONObject visit, String uid) {
        int n = 0;
        for (Object o : visit.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            if (!uid.equals(c.getString("user_id")) && !c.getJSONArray("read_by").contains(uid)) n++;
        }
        return n;
    }

    private static JSONObject visitRow(StubServer s, JSONObject v, JSONObject st, int count, int commentNum, int unread) {
        boolean isStore = "store".equals(v.getString("visit_object"));
        JSONObject row = new JSONObject(true);
        row.put("visit_id", v.getString("visit_id"));
        row.put("is_store", isStore);
        row.put("visit_obj_name", isStore ? st.getString("store_name") : st.getString("merchant_name"));
        row.put("store_level", isStore ? MapEndpoints.levelIcon(s, st) : null); // the level badge's image
        row.put("create_time", v.getString("create_time"));
        row.put("visit_count", count);
        row.put("visit_user", userName(s, v.getString("user_id")));
        row.put("visit_note", v.getString("note"));
        JSONArray tags = new JSONArray();
        tags.add(tag(label(s.table("visit_types"), v.getString("visit_type"))));
        for (Object p : v.getJSONArray("purposes")) tags.add(tag((String) p));
        row.put("tags", tags);
        row.put("comment_num", commentNum);
        row.put("unread_num", unread);
        row.put("detail_url", s.baseUrl() + "h5/visit/detail?visit_id=" + v.getString("visit_id"));
        return row;
    }

    private static JSONObject tag(String name) {
        JSONObject t = new JSONObject(true);
        t.put("name", name);
        t.put("is_distance", 0);
        return t;
    }

    // ------------------------------------------------------------------ contracts

    private static void registerContracts(StubServer s) {
        s.route("GET", "bapi/jd_hero/contract_center/contract/v2/list/options", s.signedIn((call, user) -> {
            JSONObject data = new JSONObject(true);
            data.put("cooperate_apply_url", s.baseUrl() + "h5/contract/apply");
            data.put("contract_status", filterType("合同状态", "contract_status", null, options(s.table("contract_statuses"))));
            data.put("contract_type", filterType("合同类型", "contract_type", null, options(s.table("contract_types"))));
            JSONArray sorts = new JSONArray();
            sorts.add(sortOption("asc", "到期时间最近", "end_time"));
            sorts.add(sortOption("desc", "签约时间最新", "start_time"));
            sorts.add(sortOption("desc", "月流水最高", "month_amount"));
            JSONArray listSorts = new JSONArray();
            listSorts.add(filterType("排序", "sort", null, sorts));
            data.put("list_sorts", listSorts);
            JSONArray filters = new JSONArray();
            filters.add(filterType("门店品类", "store_category", null, categoryOptions(s, user)));
            JSONArray renewal = new JSONArray();
            renewal.add(option("1", "自动续约"));
            renewal.add(option("0", "非自动续约"));
            JSONObject any = option("any", "不限");
            any.put("filter_type", "mutual_exclusion");
            renewal.add(any);
            filters.add(filterType("续约方式", "auto_renewal", null, renewal));
            JSONArray amount = new JSONArray();
            amount.add(option("0", "0"));
            amount.add(option(String.valueOf(MONTH_AMOUNT_MAX), String.valueOf(MONTH_AMOUNT_MAX)));
            JSONObject range = filterType("月流水", "month_amount", null, amount);
            range.put("unit", "元");
            filters.add(range);
            filters.add(filterType("签约时间", "start_time", "date", new JSONArray()));
            data.put("filters", filters);
            JSONArray quick = new JSONArray();
            quick.add(quick("contract_status", "effective", label(s.table("contract_statuses"), "effective")));
            quick.add(quick("contract_type", "special", "特付"));
            quick.add(quick("auto_renewal", "1", "自动续约"));
            data.put("list_quick_filters", quick);
            return StubServer.ok(data);
        }));

        s.route("GET", "bapi/jd_hero/contract_center/contract/v2/search/stores",
                s.signedIn((call, user) -> storeSuggestions(s, call, user)));

        s.route("POST", "bapi/jd_hero/contract_center/contract/v2/list", s.signedIn((call, user) -> {
            JSONObject f = filters(call);
            JSONObject department = f.getJSONObject("department");
            List<String> statuses = values(f, "contract_status");
            List<String> types = values(f, "contract_type");
            List<String> categories = values(f, "store_category");
            List<String> renewal = values(f, "auto_renewal");
            String storeId = f.getString("store_id");
            String keyword = f.getString("keyword");
            List<JSONObject> matched = new ArrayList<>();
            for (Object o : s.table("contracts")) {
                JSONObject c = (JSONObject) o;
                JSONObject st = store(s, c.getString("store_id"));
                if (st == null || !inScope(s, st, user) || !inDepartment(s, st, department)) continue;
                if (storeId != null && !storeId.equals(st.getString("store_id"))) continue;
                if (storeId == null && !containsKeyword(keyword, st.getString("store_name"), st.getString("merchant_name"))) continue;
                if (!matchesAny(statuses, c.getString("contract_status")) || !matchesAny(types, c.getString("contract_type"))) continue;
                if (!matchesAny(categories, st.getString("category"))) continue;
                if (renewal != null && !renewal.contains("any") && !renewal.contains(c.getString("auto_renewal"))) continue;
                if (!inRange(f, "month_amount", c.getLongValue("month_amount"), MONTH_AMOUNT_MAX)) continue;
                if (!inDates(f, "start_time", c.getString("start_time"))) continue;
                matched.add(c);
            }
            JSONObject sort = call.body == null ? null : call.body.getJSONObject("sort");
            if (sort != null && sort.getString("type") != null) {
                String key = sort.getString("type");
                Comparator<JSONObject> cmp = "month_amount".equals(key)
                        ? Comparator.comparingLong(c -> c.getLongValue(key))
                        : Comparator.comparing(c -> c.getString(key));
                matched.sort("desc".equals(sort.getString("value")) ? cmp.reversed() : cmp);
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : matched) rows.add(contractRow(s, c, store(s, c.getString("store_id"))));
            return StubServer.ok(page(call, rows));
        }));
    }

    private static JSONObject sortOption(String value, String label, String type) {
        JSONObject o = option(value, label);
        o.put("type", type);
        return o;
    }

    private static JSONObject colorText(String text, String color) {
        JSONObject t = new JSONObject(true);
        t.put("text", text);
        t.put("text_color", color);
        return t;
    }

    private static JSONObject contractRow(StubServer s, JSONObject c, JSONObject st) {
        JSONObject row = new JSONObject(true);
        String status = c.getString("contract_status");
        row.put("merchant_name", colorText(st.getString("merchant_name"), "#353637"));
        row.put("type_text", label(s.table("contract_types"), c.getString("contract_type")));
        row.put("contract_status", colorText(label(s.table("contract_statuses"), status), color(s.table("contract_statuses"), status)));
        row.put("business_condition", label(s.table("contract_types"), c.getString("contract_type")) + " 分成" + c.getIntValue("share_ratio") + "%");
        row.put("gross_tag", c.getIntValue("gross_margin") > 0 ? colorText("毛利" + c.getIntValue("gross_margin") + "%", "#353637") : null);
        row.put("auto_renewal_tip", c.getIntValue("auto_renewal") == 1 ? "到期自动续约" : null);
        row.put("term_title", "合同期限");
        row.put("start_time", c.getString("start_time"));
        row.put("end_time", c.getString("end_time"));
        LocalDate end = LocalDate.parse(c.getString("end_time"));
        LocalDate today = LocalDate.now();
        if ("effective".equals(status) && end.isBefore(today)) {
            row.put("expire_tag", colorText("已过期", "#FA4D59"));
        } else if ("effective".equals(status) && !end.isAfter(today.plusDays(90))) {
            row.put("expire_tag", colorText("即将到期", "#FF8A00"));
        }
        row.put("signed_user", userName(s, c.getString("signed_user_id")));
        JSONArray tags = new JSONArray();
        JSONObject storeTag = new JSONObject(true);
        storeTag.put("text", st.getString("store_name"));
        storeTag.put("color", "#4583FE");
        storeTag.put("bg_color", "#E5EEFF");
        tags.add(storeTag);
        JSONObject category = new JSONObject(true);
        category.put("text", st.getString("category"));
        category.put("color", "#949495");
        category.put("bg_color", "#F4F5F6");
        tags.add(category);
        row.put("tags", tags);
        row.put("contract_detail_url", s.baseUrl() + "h5/contract/detail?contract_id=" + c.getString("contract_id"));
        row.put("merchant_detail_url", s.baseUrl() + "h5/merchant/detail?store_id=" + st.getString("store_id"));
        return row;
    }

    // ------------------------------------------------------------------ to-dos

    private static void registerTasks(StubServer s) {
        s.route("GET", "bapi/jd_hero/task_center/task_list/config", s.signedIn((call, user) -> {
            JSONObject data = new JSONObject(true);
            JSONArray views = new JSONArray();
            JSONObject byType = option("type", "按类型");
            byType.put("default_select", true);
            views.add(byType);
            views.add(option("store", "按门店"));
            views.add(option("detail", "按工单"));
            data.put("data_view", filterType("视角", "data_view", null, views));
            data.put("task_type", filterType("工单类型", "task_type", null, options(s.table("task_types"))));
            JSONArray sorts = new JSONArray();
            sorts.add(sortOption("desc", "最新创建", "create_time"));
            sorts.add(sortOption("desc", "等待最久", "wait_deal_duration"));
            sorts.add(sortOption("asc", "距离最近", "distance"));
            data.put("sort", filterType("排序", "sort", null, sorts));
            JSONArray filters = new JSONArray();
            filters.add(filterType("工单状态", "task_status", null, options(s.table("task_statuses"))));
            filters.add(durationFilter("待处理时长", "wait_deal_duration"));
            filters.add(durationFilter("处理完成时长", "finish_duration"));
            data.put("filters", filters);
            JSONArray quick = new JSONArray();
            quick.add(quick("task_status", "0", label(s.table("task_statuses"), "0")));
            quick.add(quick("task_status", "1", label(s.table("task_statuses"), "1")));
            data.put("list_quick_filters", quick);
            JSONArray desc = new JSONArray();
            desc.add(explain("待处理", "尚未开始处理的工单"));
            desc.add(explain("超时", "待处理超过72小时的工单"));
            data.put("task_list_description", desc);
            return StubServer.ok(data);
        }));

        s.route("GET", "bapi/jd_hero/task_center/task_list/search", s.signedIn((call, user) -> storeSuggestions(s, call, user)));

        s.route("POST", "bapi/jd_hero/task_center/task_list/statistics_data", s.signedIn((call, user) -> {
            JSONObject department = filters(call).getJSONObject("department");
            int waiting = 0, doing = 0, done = 0, overdue = 0;
            for (JSONObject t : tasksFor(s, user, department, task -> true)) {
                switch (t.getString("status")) {
                    case "0": waiting++; if (t.getIntValue("wait_hours") > 72) overdue++; break;
                    case "1": doing++; break;
                    default: done++;
                }
            }
            JSONArray list = new JSONArray();
            list.add(statItem("待处理", waiting));
            list.add(statItem("处理中", doing));
            list.add(statItem("已完成", done));
            list.add(statItem("超时", overdue));
            JSONObject data = new JSONObject(true);
            data.put("jump_url", s.baseUrl() + "h5/task/stat");
            data.put("list", list);
            return StubServer.ok(data);
        }));

        s.route("POST", "bapi/jd_hero/task_center/task_list", s.signedIn((call, user) -> {
            JSONObject f = filters(call);
            List<String> types = values(f, "task_type");
            List<String> statuses = values(f, "task_status");
            String storeId = f.getString("store_id");
            String keyword = f.getString("keyword");
            List<String> view = values(f, "data_view");
            List<JSONObject> tasks = tasksFor(s, user, f.getJSONObject("department"), t -> {
                JSONObject st = store(s, t.getString("store_id"));
                if (storeId != null && !storeId.isEmpty()) {
                    if (!storeId.equals(t.getString("store_id"))) return false;
                } else if (!containsKeyword(keyword, st.getString("store_name"), st.getString("merchant_name"))) {
                    return false;
                }
                return matchesAny(types, t.getString("task_type")) && matchesAny(statuses, t.getString("status"))
                        && durationHolds(f, "wait_deal_duration", t.getInteger("wait_hours"))
                        && durationHolds(f, "finish_duration", t.getInteger("finish_hours"))
                        && inDates(f, "create_time", t.getString("create_time"));
            });
            double lat = parse(call.body == null ? null : call.body.getString("latitude"));
            double lng = parse(call.body == null ? null : call.body.getString("longitude"));
            JSONObject sort = call.body == null ? null : call.body.getJSONObject("sort");
            if (sort != null && sort.getString("type") != null) {
                Comparator<JSONObject> cmp;
                switch (sort.getString("type")) {
                    case "wait_deal_duration": cmp = Comparator.comparingInt(t -> t.getIntValue("wait_hours")); break;
                    case "distance": cmp = Comparator.comparingDouble(t -> distanceKm(store(s, t.getString("store_id")), lat, lng)); break;
                    default: cmp = Comparator.comparing(t -> t.getString("create_time"));
                }
                tasks.sort("desc".equals(sort.getString("value")) ? cmp.reversed() : cmp);
            }
            String mode = view == null ? "type" : view.get(0);
            List<JSONObject> rows = new ArrayList<>();
            if ("detail".equals(mode)) {
                for (JSONObject t : tasks) rows.add(workOrderRow(s, t, lat, lng));
            } else if ("store".equals(mode)) {
                Map<String, List<JSONObject>> byStore = new LinkedHashMap<>();
                for (JSONObject t : tasks) byStore.computeIfAbsent(t.getString("store_id"), k -> new ArrayList<>()).add(t);
                for (Map.Entry<String, List<JSONObject>> e : byStore.entrySet()) rows.add(storeRow(s, e.getKey(), e.getValue(), lat, lng));
            } else {
                Map<String, Integer> byType = new LinkedHashMap<>();
                for (Object o : s.table("task_types")) byType.put(((JSONObject) o).getString("value"), 0);
                for (JSONObject t : tasks) byType.merge(t.getString("task_type"), 1, Integer::sum);
                for (Map.Entry<String, Integer> e : byType.entrySet()) {
                    if (e.getValue() == 0) continue;
                    JSONObject row = new JSONObject(true);
                    row.put("task_type_text", label(s.table("task_types"), e.getKey()));
                    row.put("num", String.valueOf(e.getValue()));
                    row.put("task_type", Integer.parseInt(e.getKey()));
                    rows.add(row);
                }
            }
            return StubServer.ok(page(call, rows));
        }));
    }

    private static JSONObject durationFilter(String title, String type) {
        JSONArray quick = new JSONArray();
        JSONObject a = option("24", "24小时内");
        a.put("symbol", "<=");
        quick.add(a);
        JSONObject b = option("48", "48小时内");
        b.put("symbol", "<=");
        quick.add(b);
        JSONObject c = option("72", "超过72小时");
        c.put("symbol", ">");
        quick.add(c);
        JSONObject f = filterType(title, type, "input", quick);
        f.put("range", new JSONArray().fluentAdd(0).fluentAdd(240));
        return f;
    }

    private static List<JSONObject> tasksFor(StubServer s, JSONObject user, JSONObject department, Predicate<JSONObject> more) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.table("tasks")) {
            JSONObject t = (JSONObject) o;
            JSONObject st = store(s, t.getString("store_id"));
            if (st != null && inScope(s, st, user) && inDepartment(s, st, department) && more.test(t)) out.add(t);
        }
        return out;
    }

    private static JSONObject statItem(String title, int n) {
        JSONObject i = new JSONObject(true);
        i.put("title", title);
        i.put("number_val", String.valueOf(n));
        return i;
    }

    private static double parse(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Straight-line distance in km from the user's position; 0 when the position is unknown. */
    private static double distanceKm(JSONObject st, double lat, double lng) {
        if (lat == 0 && lng == 0) return 0;
        double dLat = Math.toRadians(st.getDoubleValue("lat") - lat);
        double dLng = Math.toRadians(st.getDoubleValue("lng") - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(st.getDoubleValue("lat"))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JSONObject location(JSONObject st, double lat, double lng) {
        JSONObject l = new JSONObject(true);
        l.put("distance", lat == 0 && lng == 0 ? "" : String.format("%.1fkm", distanceKm(st, lat, lng)));
        l.put("latitude", st.getString("lat"));
        l.put("longitude", st.getString("lng"));
        l.put("store_name", st.getString("store_name"));
        return l;
    }

    private static JSONObject storeRow(StubServer s, String storeId, List<JSONObject> tasks, double lat, double lng) {
        JSONObject st = store(s, storeId);
        JSONObject row = new JSONObject(true);
        row.put("store_id", storeId);
        row.put("store_name", st.getString("store_name"));
        row.put("full_address", st.getString("city") + st.getString("area") + st.getString("address"));
        row.put("store_level_icon", MapEndpoints.levelIcon(s, st));
        Set<String> tags = new LinkedHashSet<>();
        for (JSONObject t : tasks) tags.add(label(s.table("task_types"), t.getString("task_type")));
        row.put("task_type_tags", new JSONArray(new ArrayList<>(tags)));
        row.put("location_info", location(st, lat, lng));
        return row;
    }

    private static JSONObject workOrderRow(StubServer s, JSONObject t, double lat, double lng) {
        JSONObject st = store(s, t.getString("store_id"));
        String status = t.getString("status");
        JSONObject row = new JSONObject(true);
        row.put("task_type_text", label(s.table("task_types"), t.getString("task_type")));
        row.put("create_time", t.getString("create_time"));
        JSONObject diy = new JSONObject(true);
        diy.put("label", "门店");
        diy.put("value", st.getString("store_name"));
        row.put("diy_data", diy);
        row.put("location_info", location(st, lat, lng));
        row.put("processor", userName(s, t.getString("processor_user_id")));
        row.put("task_detail_url", s.baseUrl() + "h5/task/detail?task_id=" + t.getString("task_id"));
        row.put("store_level_icon", MapEndpoints.levelIcon(s, st));
        row.put("status", colorText(label(s.table("task_statuses"), status), color(s.table("task_statuses"), status)));
        JSONArray tags = new JSONArray();
        Integer hours = "2".equals(status) ? t.getInteger("finish_hours") : t.getInteger("wait_hours");
        if (hours != null) {
            JSONObject tag = new JSONObject(true);
            tag.put("text", ("2".equals(status) ? "处理用时" : "已等待") + hours + "小时");
            tag.put("text_color", hours > 72 ? "#FA4D59" : "#949495");
            tag.put("bg_color", "#F4F5F6");
            tag.put("isNotStartText", false);
            tags.add(tag);
        }
        row.put("task_tags", tags);
        return row;
    }

    // ------------------------------------------------------------------ rank boards

    /** One board: its config and form paths, its column titles and how a row of the table counts into them. */
    private interface Counter {
        /** The columns a row of the table adds to, or null when the row is outside the period. */
        int[] count(JSONObject row, int periodDays);
    }

    private static void registerBoards(StubServer s) {
        board(s, "bapi/jd_hero/visit_v2/data_stat/board_config", "bapi/jd_hero/visit_v2/data_stat/board",
                "visits", new String[]{"拜访数", "门店拜访", "商户拜访"}, (v, days) -> {
                    if (v.getIntValue("days_ago") >= days) return null;
                    boolean isStore = "store".equals(v.getString("visit_object"));
                    return new int[]{1, isStore ? 1 : 0, isStore ? 0 : 1};
                });
        board(s, "bapi/jd_hero/contract_center/contract/v2/board/options", "bapi/jd_hero/contract_center/contract/v2/board",
                "contracts", new String[]{"签约数", "生效中", "月流水"}, (c, days) -> {
                    if (LocalDate.parse(c.getString("start_time")).isBefore(LocalDate.now().minusDays(days))) return null;
                    return new int[]{1, "effective".equals(c.getString("contract_status")) ? 1 : 0, c.getIntValue("month_amount")};
                });
        board(s, "bapi/jd_hero/task_center/statistics_data/board_config", "bapi/jd_hero/task_center/statistics_data/board",
                "tasks", new String[]{"工单数", "待处理", "已完成"}, (t, days) -> {
                    if (t.getIntValue("days_ago") >= days) return null;
                    return new int[]{1, "0".equals(t.getString("status")) ? 1 : 0, "2".equals(t.getString("status")) ? 1 : 0};
                });
    }

    private static final String[][] PERIODS = {{"近7天", "7"}, {"近30天", "30"}, {"近一年", "365"}};

    private static void board(StubServer s, String configPath, String formPath, String table, String[] columns, Counter counter) {
        s.route("GET", configPath, s.signedIn((call, user) -> {
            JSONObject data = new JSONObject(true);
            data.put("isBd", user.getIntValue("is_BD") == 1);
            JSONArray levels = new JSONArray();
            levels.add(level("team", "按团队", true));
            levels.add(level("user", "按人员", false));
            data.put("levels", levels);
            JSONArray periods = new JSONArray();
            for (int i = 0; i < PERIODS.length; i++) {
                JSONObject p = new JSONObject(true);
                p.put("title", PERIODS[i][0]);
                p.put("filterValue", PERIODS[i][1]);
                p.put("isChoose", i == 1 ? 1 : 0);
                p.put("isDisable", 0);
                periods.add(p);
            }
            data.put("periods", periods);
            return StubServer.ok(data);
        }));
        s.route("GET", formPath, s.signedIn((call, user) -> {
            String period = call.param("period");
            int days = period == null || period.isEmpty() ? 30 : Integer.parseInt(period);
            boolean byUser = "user".equals(call.param("level"));
            String sortKey = call.param("sortKey");
            String sortVal = call.param("sortVal");
            // one row per team of the user's area, or per user, with the columns summed over the period; a row's
            // expand asks for its department's children (levelId on the visit board, deptCode on the others):
            // the teams below it and its members, a member counting what they did in that department
            String parent = firstNonEmpty(call.param("levelId"), call.param("deptCode"));
            Map<String, String> names = new LinkedHashMap<>();
            Map<String, Set<String>> teamsOf = new LinkedHashMap<>();
            Set<String> members = new LinkedHashSet<>();
            Map<String, int[]> sums = new LinkedHashMap<>();
            for (Object o : s.table("teams")) {
                JSONObject t = (JSONObject) o;
                String id = t.getString("team_id");
                boolean wanted = parent != null ? parent.equals(t.getString("parent_id"))
                        : !byUser && sameRoot(s, id, user) && !"0".equals(t.getString("parent_id"));
                if (wanted) {
                    names.put(id, t.getString("name"));
                    teamsOf.put(id, TeamEndpoints.teamIds(s, id));
                }
            }
            for (Object o : s.table("users")) {
                JSONObject u = (JSONObject) o;
                boolean wanted = parent != null ? parent.equals(u.getString("team_id"))
                        : byUser && sameRoot(s, u.getString("team_id"), user);
                if (wanted) {
                    names.put(u.getString("user_id"), u.getString("name"));
                    members.add(u.getString("user_id"));
                }
            }
            Set<String> parentTeams = parent == null ? null : TeamEndpoints.teamIds(s, parent);
            for (String k : names.keySet()) sums.put(k, new int[columns.length]);
            for (Object o : s.table(table)) {
                JSONObject row = (JSONObject) o;
                JSONObject st = store(s, row.getString("store_id"));
                int[] add = st == null ? null : counter.count(row, days);
                if (add == null) continue;
                String doer = firstNonNull(row.getString("user_id"), row.getString("signed_user_id"), row.getString("processor_user_id"));
                for (String k : names.keySet()) {
                    boolean counts = members.contains(k)
                            ? k.equals(doer) && (parentTeams == null || parentTeams.contains(st.getString("team_id")))
                            : teamsOf.get(k).contains(st.getString("team_id"));
                    if (!counts) continue;
                    int[] sum = sums.get(k);
                    for (int i = 0; i < add.length; i++) sum[i] += add[i];
                }
            }
            int sortColumn = 0;
            for (int i = 0; i < columns.length; i++) if (("col" + i).equals(sortKey)) sortColumn = i;
            final int col = sortColumn;
            List<String> keys = new ArrayList<>(sums.keySet());
            Comparator<String> cmp = Comparator.comparingInt(k -> sums.get(k)[col]);
            keys.sort("asc".equals(sortVal) ? cmp : cmp.reversed());
            JSONArray titles = new JSONArray();
            JSONObject name = new JSONObject(true);
            name.put("key", "name");
            name.put("text", "名称");
            titles.add(name);
            for (int i = 0; i < columns.length; i++) {
                JSONObject t = new JSONObject(true);
                t.put("key", "col" + i);
                t.put("text", columns[i]);
                t.put("isSort", true);
                t.put("curSort", i == col ? (sortVal == null || sortVal.isEmpty() ? "desc" : sortVal) : "");
                titles.add(t);
            }
            JSONArray list = new JSONArray();
            int rank = 1;
            for (String k : keys) {
                JSONObject dept = new JSONObject(true);
                dept.put("user", members.contains(k) ? names.get(k) : "");
                dept.put("value", names.get(k));
                dept.put("sortNum", String.valueOf(rank++));
                JSONArray cells = new JSONArray();
                for (int v : sums.get(k)) {
                    JSONObject c = new JSONObject();
                    c.put("value", String.valueOf(v));
                    cells.add(c);
                }
                JSONObject row = new JSONObject(true);
                row.put("levelId", k);
                row.put("deptCode", k);
                row.put("hasSubLevel", !members.contains(k) && hasChildren(s, k));
                row.put("department", dept);
                row.put("rowData", cells);
                list.add(row);
            }
            JSONObject rankData = new JSONObject(true);
            rankData.put("title", titles);
            rankData.put("list", list);
            JSONObject data = new JSONObject(true);
            data.put("isNotStatData", false);
            data.put("isBd", user.getIntValue("is_BD") == 1);
            data.put("rankData", rankData);
            return StubServer.ok(data);
        }));
    }

    /** Whether a team has teams below it or members. */
    private static boolean hasChildren(StubServer s, String teamId) {
        return s.findBy("teams", "parent_id", teamId) != null || s.findBy("users", "team_id", teamId) != null;
    }

    private static String firstNonEmpty(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return null;
    }

    private static String firstNonNull(String... values) {
        for (String v : values) if (v != null) return v;
        return null;
    }

    private static JSONObject level(String key, String text, boolean active) {
        JSONObject l = new JSONObject(true);
        l.put("key", key);
        l.put("text", text);
        l.put("active", active);
        return l;
    }
}
