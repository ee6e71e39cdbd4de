// Stand-in for the app's server: the store list, its filters, row buttons and release, the store map and the
// global search bar.
//
// The list covers the maintained stores (owner_user_id) of the user's area; a released store leaves it. Filters arrive
// in the list request's "filters" object: keyword (name, id, merchant or a device sn), store_id, department
// (TeamEndpoints values, or a picked person's user_id: the stores they maintain), the more-filter keys (state,
// store_level, device_state: value lists; month_amount, visit_count: [low, high], high at the configured maximum
// meaning no upper bound), the store map's more-filter groups (sign_tags, store_levels, anomaly_tags, store_tags:
// value lists; create_time: [from, to]), classifys [{type, sub_type}] and areas [{province, city, area}]; "sort" is
// one of the store_sorts values.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class StoreEndpoints {

    private StoreEndpoints() {
    }

    static void register(StubServer s) {
        // filter config of the v3 list (and of the map's more-filter popup)
        s.route("GET", "bapi/jd_hero/stores/v3/list/config", s.signedIn((call, user) -> StubServer.ok(listConfig(s))));
        s.route("GET", "bapi/jd_hero/stores/v3/index_map/config", s.signedIn((call, user) -> StubServer.ok(listConfig(s))));
        // filter config of the older list and of the store map
        s.route("GET", "bapi/jd_hero/stores/v3/search_config", s.signedIn((call, user) -> StubServer.ok(searchConfig(s))));
        // one page of stores, filtered and sorted
        s.route("POST", "bapi/jd_hero/stores/v3/list/list", s.signedIn((call, user) -> StubServer.ok(page(s, call, user))));
        s.route("POST", "bapi/jd_hero/stores/v3/list", s.signedIn((call, user) -> StubServer.ok(page(s, call, user))));
        // the devices of a store
        s.route("GET", "bapi/jd_hero/stores/v3/list/device_info", s.signedIn((call, user) -> deviceInfo(s, call)));
        s.route("GET", "bapi/jd_hero/stores/v3/device_info", s.signedIn((call, user) -> deviceInfo(s, call)));
        // merchant, classification of a store
        s.route("GET", "bapi/jd_hero/stores/v3/more_data", s.signedIn((call, user) -> {
            JSONObject store = s.findBy("stores", "store_id", call.param("store_id"));
            if (store == null) return StubServer.fail("30001", "门店不存在");
            JSONObject merchant = new JSONObject(true);
            merchant.put("merchant_name", store.getString("merchant_name"));
            merchant.put("jump_url", link(s, "merchant_url", store));
            JSONObject data = new JSONObject(true);
            data.put("merchant_info", merchant);
            data.put("store_classify", store.getString("category") + "/" + store.getString("sub_category"));
            data.put("price_text", store.getString("price_text"));
            return StubServer.ok(data);
        }));
        // a row's buttons come in three groups
        for (int g = 1; g <= 3; g++) {
            final int group = g;
            s.route("GET", "bapi/jd_hero/stores/v3/row-buttons" + g, s.signedIn((call, user) -> {
                JSONObject store = s.findBy("stores", "store_id", call.param("store_id"));
                if (store == null) return StubServer.fail("30001", "门店不存在");
                JSONObject data = new JSONObject();
                data.put("buttons", buttons(s, store, user, group));
                return StubServer.ok(data);
            }));
        }
        // release a store from its maintainer: asks to confirm first, then clears the owner
        s.route("POST", "bapi/jd_hero/stores/recycle", s.signedIn((call, user) -> {
            JSONObject store = s.findBy("stores", "store_id", call.param("store_id"));
            if (store == null) return StubServer.fail("30001", "门店不存在");
            JSONObject data = new JSONObject(true);
            if (!user.getString("user_id").equals(store.getString("owner_user_id"))) {
                data.put("action", "message");
                data.put("msg", "只能释放自己维护的门店");
                return StubServer.ok(data);
            }
            if (!"true".equals(call.param("is_confirm"))) {
                data.put("action", "confirm");
                data.put("msg", "确定释放门店「" + store.getString("store_name") + "」吗？释放后该门店不再由你维护");
                return StubServer.ok(data);
            }
            store.put("owner_user_id", "");
            return StubServer.ok(null);
        }));
        // stores whose name, id, merchant or device matches the keyword
        s.route("GET", "bapi/jd_hero/stores/v3/search", s.signedIn((call, user) -> {
            JSONObject filters = new JSONObject();
            filters.put("keyword", call.param("keyword"));
            JSONArray list = new JSONArray();
            for (JSONObject store : select(s, filters, null, call, user)) {
                JSONObject row = new JSONObject(true);
                row.put("store_id", store.getString("store_id"));
                row.put("store_name", store.getString("store_name"));
                list.add(row);
            }
            return StubServer.ok(wholeList(list));
        }));
        // the map's markers: every matching store with its position and whether it has open to-dos
        s.route("POST", "bapi/jd_hero/stores/v3/map_list", s.signedIn((call, user) -> {
            JSONObject filters = call.body == null ? null : call.body.getJSONObject("filters");
            JSONArray list = new JSONArray();
            for (JSONObject store : select(s, filters, null, call, user)) {
                list.add(marker(s, store, !MapEndpoints.openTasks(s, store).isEmpty()));
            }
            return StubServer.ok(wholeList(list));
        }));
        // province > city > district of the stores
        s.route("GET", "Device/Area/getProvinceCityArea", s.signedIn((call, user) -> {
            Map<String, Map<String, Set<String>>> tree = new LinkedHashMap<>();
            for (Object o : s.table("stores")) {
                JSONObject st = (JSONObject) o;
                tree.computeIfAbsent(st.getString("province"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(st.getString("city"), k -> new LinkedHashSet<>()).add(st.getString("area"));
            }
            JSONArray provinces = new JSONArray();
            for (Map.Entry<String, Map<String, Set<String>>> p : tree.entrySet()) {
                JSONArray cities = new JSONArray();
                for (Map.Entry<String, Set<String>> c : p.getValue().entrySet()) {
                    JSONArray areas = new JSONArray();
                    for (String a : c.getValue()) areas.add(area(a, null));
                    cities.add(area(c.getKey(), areas));
                }
                provinces.add(area(p.getKey(), cities));
            }
            return StubServer.ok(provinces);
        }));
        // business types and their sub types, from the stores
        s.route("GET", "Device/Store/getBusinessTypesV2", s.signedIn((call, user) -> {
            Map<String, Set<String>> types = new LinkedHashMap<>();
            for (Object o : s.table("stores")) {
                JSONObject st = (JSONObject) o;
                types.computeIfAbsent(st.getString("category"), k -> new LinkedHashSet<>()).add(st.getString("sub_category"));
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Set<String>> t : types.entrySet()) {
                JSONObject item = new JSONObject(true);
                item.put("name", t.getKey());
                JSONArray children = new JSONArray();
                children.add("不限");
                children.addAll(t.getValue());
                item.put("children", children);
                list.add(item);
            }
            return StubServer.ok(list);
        }));
        // the global search bar's types
        s.route("GET", "bapi/jd_hero/workbench/v2/global/searchbar", s.signedIn((call, user) -> {
            JSONArray list = new JSONArray();
            for (Object o : s.table("search_types")) {
                JSONObject t = (JSONObject) ((JSONObject) o).clone();
                t.put("jump_url", url(s, t.getString("jump_url")));
                list.add(t);
            }
            return StubServer.ok(list);
        }));
    }

    // ------------------------------------------------------------------ the list

    private static JSONObject page(StubServer s, StubServer.Call call, JSONObject user) {
        JSONObject body = call.body == null ? new JSONObject() : call.body;
        JSONObject pageReq = body.getJSONObject("page");
        int current = pageReq == null ? 1 : Math.max(1, pageReq.getIntValue("current"));
        int size = pageReq == null || pageReq.getIntValue("size") <= 0 ? 10 : pageReq.getIntValue("size");
        List<JSONObject> rows = select(s, body.getJSONObject("filters"), body.getString("sort"), call, user);
        JSONArray list = new JSONArray();
        for (int i = (current - 1) * size; i < Math.min(rows.size(), current * size); i++) {
            list.add(row(s, rows.get(i), call));
        }
        JSONObject page = new JSONObject(true);
        page.put("current", current);
        page.put("size", size);
        page.put("total", rows.size());
        JSONObject data = new JSONObject(true);
        data.put("page", page);
        data.put("list", list);
        return data;
    }

    /** The maintained stores of the user's area (as the visit boards keep to) that pass the filters, in the order of the sort. */
    static List<JSONObject> select(StubServer s, JSONObject filters, String sort, StubServer.Call call, JSONObject user) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s.table("stores")) {
            JSONObject st = (JSONObject) o;
            String owner = st.getString("owner_user_id");
            if (owner == null || owner.isEmpty() || !VisitEndpoints.inScope(s, st, user)) continue;
            if (filters == null || matches(s, st, filters)) rows.add(st);
        }
        if (sort != null && !sort.isEmpty()) {
            JSONObject rule = null;
            for (Object o : s.table("store_sorts")) {
                if (sort.equals(((JSONObject) o).getString("value"))) rule = (JSONObject) o;
            }
            if (rule != null) {
                final String key = rule.getString("key");
                Comparator<JSONObject> by = "distance".equals(key)
                        ? Comparator.comparingDouble(st -> distance(st, call))
                        : Comparator.comparingDouble(st -> st.getDoubleValue(key));
                rows.sort(rule.getBooleanValue("desc") ? by.reversed() : by);
            }
        }
        return rows;
    }

    private static boolean matches(StubServer s, JSONObject st, JSONObject f) {
        String id = f.getString("store_id");
        if (id != null && !id.isEmpty() && !id.equals(st.getString("store_id"))) return false;
        String kw = f.getString("keyword");
        if (kw != null && !kw.trim().isEmpty() && !matchesKeyword(s, st, kw.trim())) return false;
        JSONObject dept = f.getJSONObject("department");
        if (dept != null) {
            String person = dept.getString("user_id");
            if (person != null && !person.equals(st.getString("owner_user_id"))) return false;
            Set<String> teams = TeamEndpoints.teamIds(s, dept.getString("department_val"));
            if (teams != null && !teams.contains(st.getString("team_id"))) return false;
        }
        // the list's keys and the store map's groups of the same fields
        for (String[] key : new String[][]{{"state", "state"}, {"store_level", "store_level"}, {"sign_tags", "state"}, {"store_levels", "store_level"}}) {
            JSONArray values = f.getJSONArray(key[0]);
            if (values != null && !values.isEmpty() && !values.contains(st.getString(key[1]))) return false;
        }
        for (String key : new String[]{"device_state", "anomaly_tags"}) {
            JSONArray deviceStates = f.getJSONArray(key);
            if (deviceStates != null && !deviceStates.isEmpty() && Collections.disjoint(deviceStates, deviceState(s, st))) return false;
        }
        JSONArray storeTags = f.getJSONArray("store_tags");
        if (storeTags != null && !storeTags.isEmpty() && Collections.disjoint(storeTags, st.getJSONArray("store_tags"))) return false;
        JSONArray created = f.getJSONArray("create_time");
        if (created != null && created.size() == 2) {
            String day = st.getString("create_time"), from = created.getString(0), to = created.getString(1);
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) return false;
        }
        for (Object o : s.table("store_ranges")) {
            JSONObject range = (JSONObject) o;
            JSONArray bounds = f.getJSONArray(range.getString("type"));
            if (bounds == null || bounds.size() < 2) continue;
            double v = st.getDoubleValue(range.getString("type"));
            double lo = bounds.getDoubleValue(0), hi = bounds.getDoubleValue(1);
            if (v < lo || (hi < range.getDoubleValue("max") && v > hi)) return false;
        }
        JSONArray classifys = f.getJSONArray("classifys");
        if (classifys != null && !classifys.isEmpty()) {
            boolean any = false;
            for (Object o : classifys) {
                JSONObject c = (JSONObject) o;
                String type = c.getString("type"), sub = c.getString("sub_type");
                any |= (type == null || type.equals(st.getString("category")))
                        && (sub == null || sub.equals(st.getString("sub_category")));
            }
            if (!any) return false;
        }
        JSONArray areas = f.getJSONArray("areas");
        if (areas != null && !areas.isEmpty()) {
            boolean any = false;
            for (Object o : areas) {
                JSONObject a = (JSONObject) o;
                any |= same(a.getString("province"), st.getString("province"))
                        && same(a.getString("city"), st.getString("city"))
                        && same(a.getString("area"), st.getString("area"));
            }
            if (!any) return false;
        }
        return true;
    }

    private static boolean same(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static boolean matchesKeyword(StubServer s, JSONObject st, String kw) {
        if (st.getString("store_name").contains(kw) || st.getString("store_id").equals(kw)
                || st.getString("merchant_name").contains(kw)) {
            return true;
        }
        for (JSONObject d : MapEndpoints.devicesOf(s, st)) if (d.getString("sn").equalsIgnoreCase(kw)) return true;
        return false;
    }

    /** A store's figures, one per range the server knows (title, value, unit). */
    static JSONArray statistics(StubServer s, JSONObject st) {
        JSONArray stats = new JSONArray();
        for (Object o : s.table("store_ranges")) {
            JSONObject range = (JSONObject) o;
            JSONObject stat = new JSONObject(true);
            stat.put("title", range.getString("title"));
            stat.put("number_val", st.getString(range.getString("type")));
            stat.put("small_val", range.getString("unit"));
            stats.add(stat);
        }
        return stats;
    }

    /** "offline" (a device is offline) and/or "unbound" (no device). */
    private static Set<String> deviceState(StubServer s, JSONObject st) {
        Set<String> states = new LinkedHashSet<>();
        List<JSONObject> devices = MapEndpoints.devicesOf(s, st);
        if (devices.isEmpty()) states.add("unbound");
        for (JSONObject d : devices) if (!"online".equals(d.getString("state"))) states.add("offline");
        return states;
    }

    /** Kilometres from the caller's position, or the store id's order when the caller sent none. */
    private static double distance(JSONObject st, StubServer.Call call) {
        double lat = parse(param(call, "latitude")), lng = parse(param(call, "longitude"));
        if (lat == 0 && lng == 0) return st.getDoubleValue("store_id");
        double dLat = Math.toRadians(st.getDoubleValue("lat") - lat), dLng = Math.toRadians(st.getDoubleValue("lng") - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(st.getDoubleValue("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static String param(StubServer.Call call, String key) {
        return call == null ? null : call.param(key);
    }

    private static double parse(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject row(StubServer s, JSONObject st, StubServer.Call call) {
        JSONObject r = new JSONObject(true);
        String id = st.getString("store_id");
        r.put("store_id", id);
        r.put("store_name", st.getString("store_name"));
        r.put("store_level", label(s, "store_levels", st.getString("store_level")));
        r.put("store_level_icon", MapEndpoints.levelIcon(s, st));
        r.put("full_address", st.getString("city") + st.getString("area") + st.getString("address"));
        double lat = parse(param(call, "latitude")), lng = parse(param(call, "longitude"));
        r.put("distance", lat == 0 && lng == 0 ? "" : String.format("%.1fkm", distance(st, call)));
        r.put("latitude", st.getDouble("lat"));
        r.put("longitude", st.getDouble("lng"));
        r.put("store_detail_url", link(s, "store_detail_url", st));
        List<JSONObject> devices = MapEndpoints.devicesOf(s, st);
        int batteries = 0;
        for (JSONObject d : devices) batteries += d.getIntValue("batteries");
        Set<String> deviceState = deviceState(s, st);
        JSONArray anomalies = new JSONArray();
        if (deviceState.contains("offline")) anomalies.add("有离线设备");
        r.put("anomaly_tag_texts", anomalies);
        JSONObject battery = new JSONObject(true);
        battery.put("battery_num_text", "充电宝" + batteries + "个");
        battery.put("is_bind_device", !devices.isEmpty());
        r.put("battery_info", battery);
        JSONObject device = new JSONObject(true);
        device.put("device_num_text", "柜机" + devices.size() + "台");
        device.put("have_offline_device", deviceState.contains("offline"));
        device.put("is_bind_device", !devices.isEmpty());
        r.put("device_info", device);
        JSONObject owner = s.findBy("users", "user_id", st.getString("owner_user_id"));
        JSONObject team = s.findBy("teams", "team_id", st.getString("team_id"));
        JSONObject maintain = new JSONObject(true);
        maintain.put("user_id", st.getString("owner_user_id"));
        maintain.put("user_name", owner == null ? "" : owner.getString("name"));
        maintain.put("toast_msg", team == null ? "" : "所属团队：" + TeamEndpoints.valueOf(s, team));
        r.put("maintain_user_info", maintain);
        r.put("special_tags", new JSONArray());
        JSONArray stateTags = new JSONArray();
        stateTags.add(label(s, "store_states", st.getString("state")));
        r.put("store_tag_texts", stateTags);
        JSONArray tags = new JSONArray();
        JSONObject tag = new JSONObject(true);
        tag.put("text", st.getString("category") + "·" + st.getString("sub_category"));
        tag.put("text_color", "#16CD86");
        tag.put("bg_color", "#E8FAF3");
        tags.add(tag);
        r.put("tags", tags);
        r.put("statistics_data", statistics(s, st));
        r.put("store_revenue", "¥" + st.getString("month_amount"));
        r.put("statistics_data_period_text", "近30天");
        return r;
    }

    private static JSONObject deviceInfo(StubServer s, StubServer.Call call) {
        JSONObject st = s.findBy("stores", "store_id", call.param("store_id"));
        if (st == null) return StubServer.fail("30001", "门店不存在");
        JSONArray list = new JSONArray();
        for (JSONObject d : MapEndpoints.devicesOf(s, st)) {
            boolean online = "online".equals(d.getString("state"));
            JSONObject item = new JSONObject(true);
            item.put("sn", d.getString("sn"));
            item.put("device_name", d.getString("type"));
            item.put("is_online", online);
            item.put("network_status_text", online ? "在线" : "离线");
            item.put("battery_num_text", d.getIntValue("batteries") + "/" + d.getIntValue("slots"));
            item.put("device_detail_url", ScanEndpoints.devicePage(s, d.getString("sn")));
            item.put("tags", new JSONArray());
            item.put("buttons", new JSONArray());
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("jump_url", link(s, "store_detail_url", st));
        data.put("is_show_more", false);
        return StubServer.ok(data);
    }

    private static JSONArray buttons(StubServer s, JSONObject st, JSONObject user, int group) {
        JSONArray list = new JSONArray();
        for (Object o : s.table("store_row_buttons")) {
            JSONObject b = (JSONObject) o;
            if (b.getIntValue("group") != group) continue;
            JSONArray states = b.getJSONArray("states");
            if (states != null && !states.contains(st.getString("state"))) continue;
            if ("storeRecycle".equals(b.getString("code"))
                    && !user.getString("user_id").equals(st.getString("owner_user_id"))) continue;
            JSONObject btn = new JSONObject(true);
            btn.put("action", b.getString("action"));
            btn.put("code", b.getString("code"));
            btn.put("value", b.getString("value"));
            btn.put("display_index", b.getIntValue("display_index"));
            if (b.containsKey("jumpUrl")) btn.put("jumpUrl", b.getString("jumpUrl").replace("{store_id}", st.getString("store_id")));
            if ("call".equals(b.getString("action"))) btn.put("schema", st.getString("phone"));
            list.add(btn);
        }
        return list;
    }

    // ------------------------------------------------------------------ configs

    private static JSONObject listConfig(StubServer s) {
        JSONObject data = new JSONObject(true);
        JSONArray filters = new JSONArray();
        filters.add(customFilter("门店状态", "state", s.table("store_states")));
        filters.add(customFilter("门店定位", "store_level", s.table("store_levels")));
        filters.add(customFilter("设备", "device_state", deviceStates()));
        for (Object o : s.table("store_ranges")) {
            JSONObject range = (JSONObject) o;
            JSONObject f = new JSONObject(true);
            f.put("title", range.getString("title"));
            f.put("type", range.getString("type"));
            f.put("unit", range.getString("unit"));
            JSONArray list = new JSONArray();
            list.add(todoOption(range.getString("min"), range.getString("min"), range.getString("type")));
            list.add(todoOption(range.getString("max"), range.getString("max"), range.getString("type")));
            f.put("list", list);
            filters.add(f);
        }
        data.put("filters", filters);
        data.put("sorts", sorts(s));
        data.put("list_quick_filters", quickFilters(s));
        data.put("is_show_map", true);
        data.put("batch_dispatch_store_url", url(s, links(s, "batch_dispatch_store_url")));
        data.put("approval_store_url", url(s, links(s, "approval_store_url")));
        data.put("old_map_url", url(s, "h5/store/map"));
        data.put("dortaren_host", url(s, links(s, "dortaren_host")));
        data.put("statistics_data_desc_img", "");
        return data;
    }

    private static JSONObject searchConfig(StubServer s) {
        JSONObject data = new JSONObject(true);
        data.put("dortaren_host", url(s, links(s, "dortaren_host")));
        data.put("old_map_url", url(s, "h5/store/map"));
        data.put("approval_store_url", url(s, links(s, "approval_store_url")));
        JSONObject colors = new JSONObject(true);
        colors.put("title", "门店定位");
        JSONArray colorItems = new JSONArray();
        for (Object o : s.table("store_levels")) {
            JSONObject c = new JSONObject(true);
            c.put("label", ((JSONObject) o).getString("label"));
            c.put("color", ((JSONObject) o).getString("color"));
            colorItems.add(c);
        }
        colors.put("items", colorItems);
        data.put("store_level_colors", colors);
        // the store map's more-filter groups, whose keys its quick chips read back
        JSONArray filters = new JSONArray();
        JSONObject sign = selectFilter("签约状态", "sign_tags", s.table("store_states"));
        JSONObject anomaly = selectFilter("异常标签", "anomaly_tags", deviceStates());
        filters.add(sign);
        filters.add(anomaly);
        JSONArray storeTags = new JSONArray();
        for (String tag : storeTags(s)) storeTags.add(option(tag, tag));
        filters.add(selectFilter("门店标签", "store_tags", storeTags));
        filters.add(selectFilter("门店定位", "store_levels", s.table("store_levels")));
        data.put("filters", filters);
        data.put("sorts", sorts(s));
        data.put("description", new JSONArray());
        JSONObject points = new JSONObject(true);
        points.put("title", "点位样式");
        points.put("items", s.table("store_point_types"));
        data.put("point_position_types", points);
        // the map's legends: the stores' categories and the profit levels, highest first
        JSONObject classifies = new JSONObject(true);
        classifies.put("title", "门店分类");
        JSONArray classifyItems = new JSONArray();
        Set<String> categories = new TreeSet<>();
        JSONObject profits = new JSONObject(true);
        profits.put("title", "毛利等级");
        Set<Integer> levels = new TreeSet<>(Collections.reverseOrder());
        for (Object o : s.table("stores")) {
            categories.add(((JSONObject) o).getString("category"));
            levels.add(((JSONObject) o).getIntValue("gross_profit_level"));
        }
        for (String category : categories) {
            JSONObject c = new JSONObject(true);
            c.put("label", category);
            c.put("icon", MapEndpoints.classifyIcon(s, category));
            classifyItems.add(c);
        }
        classifies.put("items", classifyItems);
        data.put("classify_icons", classifies);
        JSONArray profitItems = new JSONArray();
        for (Integer level : levels) profitItems.add(String.valueOf(level));
        profits.put("items", profitItems);
        data.put("gross_profit_levels", profits);
        data.put("list_quick_filters", quickFilters(s));
        JSONArray mapQuick = new JSONArray(); // the map puts its own "全部" first; the chips are the sign and anomaly options
        for (JSONObject group : new JSONObject[]{sign, anomaly}) {
            for (Object o : group.getJSONArray("list")) mapQuick.add(((JSONObject) o).clone());
        }
        data.put("map_quick_filters", mapQuick);
        return data;
    }

    private static JSONArray deviceStates() {
        JSONArray deviceStates = new JSONArray();
        deviceStates.add(option("offline", "有离线设备"));
        deviceStates.add(option("unbound", "未绑定柜机"));
        return deviceStates;
    }

    private static Set<String> storeTags(StubServer s) {
        Set<String> tags = new TreeSet<>();
        for (Object o : s.table("stores")) {
            for (Object tag : ((JSONObject) o).getJSONArray("store_tags")) tags.add(String.valueOf(tag));
        }
        return tags;
    }

    /** The address of a store_list_links row. */
    private static String links(StubServer s, String key) {
        JSONObject row = s.findBy("store_list_links", "key", key);
        return row == null ? "" : row.getString("url");
    }

    private static JSONArray sorts(StubServer s) {
        JSONObject sort = new JSONObject(true);
        sort.put("type", "sort");
        sort.put("title", "排序");
        JSONArray list = new JSONArray();
        for (Object o : s.table("store_sorts")) {
            JSONObject item = option(((JSONObject) o).getString("value"), ((JSONObject) o).getString("label"));
            item.put("type", "sort");
            list.add(item);
        }
        sort.put("list", list);
        JSONArray sorts = new JSONArray();
        sorts.add(sort);
        return sorts;
    }

    /** First row: the A/B/T levels together ("BAT") and each other level; second row: the states. */
    private static JSONArray quickFilters(StubServer s) {
        JSONArray levels = new JSONArray();
        JSONObject bat = option("BAT", "BAT");
        bat.put("type", "store_level");
        levels.add(bat);
        for (Object o : s.table("store_levels")) {
            String v = ((JSONObject) o).getString("value");
            if ("ABT".contains(v)) continue;
            JSONObject q = option(v, ((JSONObject) o).getString("label"));
            q.put("type", "store_level");
            levels.add(q);
        }
        JSONArray states = new JSONArray();
        for (Object o : s.table("store_states")) {
            JSONObject q = option(((JSONObject) o).getString("value"), ((JSONObject) o).getString("label"));
            q.put("type", "state");
            states.add(q);
        }
        JSONArray rows = new JSONArray();
        rows.add(levels);
        rows.add(states);
        return rows;
    }

    private static JSONObject customFilter(String title, String type, JSONArray options) {
        JSONObject f = new JSONObject(true);
        f.put("title", title);
        f.put("type", type);
        f.put("multiple", 1);
        JSONArray list = new JSONArray();
        for (Object o : options) {
            JSONObject opt = (JSONObject) o;
            list.add(todoOption(opt.getString("value"), opt.getString("label"), type));
        }
        f.put("list", list);
        return f;
    }

    /** A store list filter: each option also carries its filter's key as "type". */
    private static JSONObject selectFilter(String title, String key, JSONArray options) {
        JSONObject f = plainFilter(title, key, options);
        for (Object q : f.getJSONArray("list")) ((JSONObject) q).put("type", key);
        return f;
    }

    /** A one-choice filter of the given rows' values and labels (the home map's popup too). */
    static JSONObject plainFilter(String title, String key, JSONArray options) {
        JSONObject f = new JSONObject(true);
        f.put("type", "select");
        f.put("title", title);
        f.put("key", key);
        JSONArray list = new JSONArray();
        for (Object o : options) {
            list.add(option(((JSONObject) o).getString("value"), ((JSONObject) o).getString("label")));
        }
        f.put("list", list);
        return f;
    }

    private static JSONObject todoOption(String value, String label, String type) {
        JSONObject o = option(value, label);
        o.put("default_select", false);
        o.put("type", type);
        return o;
    }

    static JSONObject option(String value, String label) {
        JSONObject o = new JSONObject(true);
        o.put("label", label);
        o.put("value", value);
        return o;
    }

    private static JSONObject area(String name, JSONArray children) {
        JSONObject a = new JSONObject(true);
        a.put("value", name);
        a.put("label", name);
        a.put("code", name);
        if (children != null) a.put("children", children);
        return a;
    }

    private static String label(StubServer s, String table, String value) {
        JSONObject row = s.findBy(table, "value", value);
        return row == null ? value : row.getString("label");
    }

    /** A link of store_list_links for the store. */
    private static String link(StubServer s, String key, JSONObject st) {
        String template = links(s, key);
        return url(s, template.replace("{store_id}", st.getString("store_id")));
    }

    /** Paths under h5/ are this server's web pages; others (renvodex://...) are app routes. */
    private static String url(StubServer s, String path) {
        return path.startsWith("h5") ? s.baseUrl() + path : path;
    }

    /** A store's map marker: its position, level, category icon and whether it has to-dos. */
    static JSONObject marker(StubServer s, JSONObject store, boolean hasTask) {
        JSONObject m = new JSONObject(true);
        m.put("store_id", store.getString("store_id"));
        m.put("latitude", store.getDouble("lat"));
        m.put("longitude", store.getDouble("lng"));
        m.put("store_level", store.getString("store_level"));
        m.put("gross_profit_level", store.getString("gross_profit_level"));
        m.put("has_task", hasTask);
        m.put("store_classify_icon", MapEndpoints.classifyIcon(s, store.getString("category")));
        return m;
    }

    /** A list answered whole: the rows and their total. */
    static JSONObject wholeList(JSONArray list) {
        JSONObject page = new JSONObject();
        page.put("total", list.size());
        JSONObject data = new JSONObject(true);
        data.put("page", page);
        data.put("list", list);
        return data;
    }
}
