// Stand-in for the app's server: the work map, recommended signing, device moves and the location checks.
//
// Work map: the signed-in user's stores (owner_user_id, not cancelled), optionally narrowed to grids
// (map_grids: polygons of [lng, lat]; a store belongs to a grid when its position lies inside) and to the option
// view's checked conditions (store category; device state, type and battery count). Devices stand
// at their own positions; one farther than MOVE_LIMIT metres from its store counts as moved. Recommended signing
// pages the merchant pool (recommend_merchants) by distance from the given position; a claim marks the merchant
// as the user's. The location picker lists the stores (stores/map) and the merchant pool (stores/not_gaode/list)
// by distance from the given position.
//
// Home map (the native home's map, index_map): the stores within HOME_MAP_RADIUS of the map's centre, narrowed by the
// same filters as the store list (StoreEndpoints.select) and by task_view (stores with or without open to-dos); a
// tapped store's card shows its devices, figures and the user's collect mark, and its open to-dos (tasks not done).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class MapEndpoints {

    /** A device farther than this from its store (metres) has been moved. */
    static final double MOVE_LIMIT = 100;
    /** A visit farther than this from the store (metres) is over distance. */
    static final double VISIT_LIMIT = 500;
    /** Work-map stores per page (map chunks and list pages). */
    static final int PAGE_SIZE = 3;
    static final int MAX_GRID_COUNT = 3;

    private static final Map<String, String> ICONS = new HashMap<>();

    private MapEndpoints() {
    }

    static void register(StubServer s) {
        // work map: the ids of the user's stores, in the chosen grids; the grids that hold any of them
        s.route("GET", "maintain/jd_hero/task/storeIdsV2", s.signedIn((call, user) -> {
            Set<Long> gridIds = new LinkedHashSet<>();
            String raw = call.param("grid_ids");
            if (raw != null && !raw.isEmpty()) {
                for (String id : raw.split(",")) gridIds.add(Long.parseLong(id.trim()));
            }
            if (gridIds.size() > MAX_GRID_COUNT) return StubServer.fail("40001", "最多选择" + MAX_GRID_COUNT + "个网格");
            String search = call.param("search");
            JSONArray conditions = search == null || search.isEmpty() ? new JSONArray() : JSON.parseArray(search);
            JSONArray ids = new JSONArray();
            for (JSONObject store : workStores(s, user)) {
                if ((gridIds.isEmpty() || gridIds.contains(gridOf(s, store))) && meets(s, store, conditions)) {
                    ids.add(store.getString("store_id"));
                }
            }
            JSONArray grids = new JSONArray();
            for (JSONObject grid : userGrids(s, user)) {
                JSONObject g = new JSONObject(true);
                g.put("id", grid.getLongValue("id"));
                g.put("show_name", grid.getString("grid_name"));
                grids.add(g);
            }
            JSONObject data = new JSONObject(true);
            data.put("max_grid_cnt", MAX_GRID_COUNT);
            data.put("page_size", PAGE_SIZE);
            data.put("store_uuid_list", ids);
            data.put("grids", grids);
            return StubServer.ok(data);
        }));
        // work map: the map data of the given stores, in the order asked
        s.route("GET", "maintain/jd_hero/task/storeListV2", s.signedIn((call, user) -> {
            String batch = batchOf(call, user);
            JSONArray list = new JSONArray();
            String raw = call.param("store_ids");
            if (raw != null && !raw.isEmpty()) {
                for (String id : raw.split(",")) {
                    JSONObject store = s.findBy("stores", "store_id", id.trim());
                    if (store != null) list.add(storeBean(s, store, batch, call));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            data.put("zoom_level", 14);
            data.put("overlap_range", 5);
            data.put("navigation_distance", 4000);
            data.put("search_condition", searchConditions(s, user));
            return StubServer.ok(data);
        }));
        // work map: the devices of a store
        s.route("GET", "maintain/jd_hero/task/getStoreDevice", s.signedIn((call, user) -> {
            JSONObject store = s.findBy("stores", "store_id", call.param("store_id"));
            if (store == null) return StubServer.fail("30001", "门店不存在");
            int online = 0, all = 0, batteryOnline = 0, batteryAll = 0, ios = 0, android = 0, typeC = 0;
            for (JSONObject dev : devicesOf(s, store)) {
                all++;
                batteryAll += dev.getIntValue("batteries");
                // the device's power banks by cable (ios, android, type_c)
                JSONObject cables = dev.getJSONObject("cables");
                if (cables != null) {
                    ios += cables.getIntValue("ios");
                    android += cables.getIntValue("android");
                    typeC += cables.getIntValue("type_c");
                }
                if ("online".equals(dev.getString("state"))) {
                    online++;
                    batteryOnline += dev.getIntValue("batteries");
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("online_sum", online);
            data.put("device_all", all);
            data.put("battery_online", batteryOnline);
            data.put("battery_all", batteryAll);
            data.put("ios_sum", ios);
            data.put("android_sum", android);
            data.put("type_c_sum", typeC);
            data.put("device_move", deviceMove(s, store, batchOf(call, user)));
            return StubServer.ok(data);
        }));
        // device move list: the moved devices of a store, farthest first
        s.route("GET", "maintain/jd_hero/task/deviceDistance", s.signedIn((call, user) -> {
            JSONObject store = s.findBy("stores", "store_id", call.param("store_id"));
            if (store == null) return StubServer.fail("30001", "门店不存在");
            List<JSONObject> moved = movedDevices(s, store);
            JSONArray list = new JSONArray();
            for (JSONObject dev : moved) {
                double m = distance(store, dev.getDoubleValue("lat"), dev.getDoubleValue("lng"));
                JSONObject row = new JSONObject(true);
                row.put("device_sn", dev.getString("sn"));
                row.put("device_type", dev.getString("type"));
                row.put("desc", "online".equals(dev.getString("state")) ? "在线" : "离线");
                row.put("distance", formatDistance(m));
                list.add(row);
            }
            return StubServer.ok(list);
        }));
        // work map: the grid polygons around the user's stores
        s.route("GET", "maintain/jd_hero/task/grid", s.signedIn((call, user) -> {
            JSONArray list = new JSONArray();
            for (JSONObject grid : userGrids(s, user)) {
                JSONObject g = new JSONObject(true);
                g.put("id", grid.getIntValue("id"));
                g.put("grid_name", grid.getString("grid_name"));
                g.put("polygon_spot", grid.getJSONArray("polygon"));
                list.add(g);
            }
            return StubServer.ok(list);
        }));
        // work map: heat points of the user's stores, [lat, lng]; type 2 full devices, type 1 devices lacking
        // batteries (at most a third of the slots)
        s.route("GET", "maintain/jd_hero/task/heatMap", s.signedIn((call, user) -> {
            JSONArray full = new JSONArray();
            JSONArray lack = new JSONArray();
            for (JSONObject store : workStores(s, user)) {
                for (JSONObject dev : devicesOf(s, store)) {
                    int slots = dev.getIntValue("slots"), batteries = dev.getIntValue("batteries");
                    JSONArray point = new JSONArray();
                    point.add(dev.getString("lat"));
                    point.add(dev.getString("lng"));
                    if (batteries * 3 <= slots) lack.add(point);
                    else if (batteries * 4 >= slots * 3) full.add(point);
                }
            }
            JSONObject config = new JSONObject(true);
            config.put("radius", 30);
            config.put("opacity", 0.6);
            config.put("allow_retina", true);
            config.put("full_colors", JSONArray.parseArray("[\"#B3F5D8\",\"#5BE0A6\",\"#19CD82\"]"));
            config.put("lack_colors", JSONArray.parseArray("[\"#FFD9CF\",\"#FF9A80\",\"#FF4D25\"]"));
            JSONObject data = new JSONObject(true);
            data.put("config", config);
            data.put("full_latlngs", typeList(call, "2") ? full : new JSONArray());
            data.put("lack_latlngs", typeList(call, "1") ? lack : new JSONArray());
            return StubServer.ok(data.toJSONString());
        }));

        // recommended signing: the store types and levels of the merchant pool
        s.route("GET", "bapi/jd_hero/stores/recommendation/business", s.signedIn((call, user) -> {
            Set<String> types = new LinkedHashSet<>();
            Set<String> levels = new LinkedHashSet<>();
            for (Object o : s.table("recommend_merchants")) {
                types.add(((JSONObject) o).getString("business_type"));
                levels.add(((JSONObject) o).getString("level"));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", new ArrayList<>(types));
            data.put("level", new ArrayList<>(levels).stream().sorted().toArray());
            return StubServer.ok(data);
        }));
        // recommended signing: merchants within [distance_min, distance_max] km of the position, nearest first
        s.route("GET", "bapi/jd_hero/stores/recommendation", s.signedIn((call, user) -> {
            JSONObject filter = JSON.parseObject(call.param("filter"));
            if (filter == null || filter.getString("latitude") == null || filter.getString("longitude") == null) {
                return StubServer.fail("40002", "缺少位置");
            }
            double lat = filter.getDoubleValue("latitude"), lng = filter.getDoubleValue("longitude");
            double min = filter.getDoubleValue("distance_min") * 1000, max = filter.getDoubleValue("distance_max") * 1000;
            JSONArray types = filter.getJSONArray("business_type");
            JSONArray levels = filter.getJSONArray("level");
            List<JSONObject> rows = new ArrayList<>();
            int mine = 0;
            for (Object o : s.table("recommend_merchants")) {
                JSONObject m = (JSONObject) o;
                if (user.getString("user_id").equals(m.getString("claimed_by"))) mine++;
                double d = distance(lat, lng, m.getDoubleValue("lat"), m.getDoubleValue("lon"));
                if (d < min || d > max) continue;
                if (types != null && !types.isEmpty() && !types.contains(m.getString("business_type"))) continue;
                if (levels != null && !levels.isEmpty() && !levels.contains(m.getString("level"))) continue;
                JSONObject row = merchantBean(m, user);
                row.put("distance", (float) d);
                rows.add(row);
            }
            rows.sort(Comparator.comparingDouble(r -> r.getDoubleValue("distance")));
            JSONObject data = new JSONObject(true);
            data.put("my_claim", String.valueOf(mine));
            data.put("list", rows);
            return StubServer.ok(data);
        }));
        // recommended signing: claim a merchant
        s.route("POST", "bapi/jd_hero/stores/recommendation-claims", s.signedIn((call, user) -> {
            JSONObject m = s.findBy("recommend_merchants", "id", call.param("id"));
            if (m == null) return StubServer.fail("40003", "商户不存在");
            if (!m.getString("claimed_by").isEmpty()) return StubServer.fail("40004", "该商户已被领取");
            m.put("claimed_by", user.getString("user_id"));
            return StubServer.ok(null);
        }));

        // location check of a visit: over distance when the position is farther than VISIT_LIMIT from the store
        s.route("GET", "bapi/jd_hero/visit/getoverdistance", s.signedIn((call, user) -> {
            JSONObject store = s.findBy("stores", "store_id", call.param("store_id"));
            if (store == null) return StubServer.fail("30001", "门店不存在");
            double d = distance(store, parse(call.param("latitude")), parse(call.param("longitude")));
            JSONObject data = new JSONObject(true);
            data.put("isOverDistance", d > VISIT_LIMIT ? 1 : 0);
            data.put("distance", Math.round(d));
            return StubServer.ok(data);
        }));

        // location picker: the AMap POI category for keyword searches
        s.route("GET", "bapi/jd_hero/stores/getSearchTypes", s.signedIn((call, user) -> {
            Set<String> types = new LinkedHashSet<>();
            for (Object o : s.table("stores")) types.add(poiType(((JSONObject) o).getString("category")));
            return StubServer.ok(String.join("|", types));
        }));
        // location picker: the stores nearest the position, keyword and business type narrowing, by page;
        // status 1 has no maintainer (unclaimed), 2 has one
        s.route("GET", "bapi/jd_hero/stores/map", s.signedIn((call, user) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : s.table("stores")) {
                JSONObject store = (JSONObject) o;
                if (!matches(call.param("keyword"), store.getString("store_name"), store.getString("merchant_name"), store.getString("address"))) continue;
                String type = call.param("business_type");
                if (type != null && !type.isEmpty() && !type.equals(store.getString("category"))) continue;
                boolean free = store.getString("owner_user_id") == null || store.getString("owner_user_id").isEmpty();
                rows.add(placeItem(store.getString("store_id"), store.getString("store_name"), store.getString("merchant_name"),
                        store.getString("phone"), store.getDoubleValue("lat"), store.getDoubleValue("lng"),
                        store.getString("province"), store.getString("city"), store.getString("area"), store.getString("address"),
                        "cancelled".equals(store.getString("state")) ? "0" : "1",
                        free ? "1" : "2", call));
            }
            return StubServer.ok(placePage(rows, call));
        }));
        // location picker, "human" list: the merchant pool (not from the map provider), nearest first
        s.route("GET", "bapi/jd_hero/stores/not_gaode/list", s.signedIn((call, user) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : s.table("recommend_merchants")) {
                JSONObject m = (JSONObject) o;
                if (!matches(call.param("keyword"), m.getString("name"), m.getString("main_name"), m.getString("address"))) continue;
                rows.add(placeItem(m.getString("id"), m.getString("name"), m.getString("main_name"), m.getString("telephone"),
                        m.getDoubleValue("lat"), m.getDoubleValue("lon"), m.getString("city"), m.getString("city"), "",
                        m.getString("address"), m.getString("created_store_id").isEmpty() ? "1" : "0",
                        m.getString("claimed_by").isEmpty() ? "1" : "2", call));
            }
            return StubServer.ok(placePage(rows, call));
        }));
        registerHomeMap(s);
    }

    // ---- home map ----

    /** The home map shows the stores within this distance (metres) of its centre. */
    static final double HOME_MAP_RADIUS = 30000;
    /** The shop card lists at most this many open to-dos; more shows "more". */
    static final int CARD_TODO_COUNT = 3;

    private static void registerHomeMap(StubServer s) {
        // the stores around the map's centre (any position when none is sent), narrowed by the filters
        s.route("POST", "bapi/jd_hero/index_map/list", s.signedIn((call, user) -> {
            JSONObject filters = call.body == null ? null : call.body.getJSONObject("filters");
            String lat = call.param("latitude"), lng = call.param("longitude");
            JSONArray taskView = filters == null ? null : filters.getJSONArray("task_view");
            JSONArray list = new JSONArray();
            for (JSONObject store : StoreEndpoints.select(s, filters, null, call, user)) {
                if (lat != null && lng != null && distance(store, parse(lat), parse(lng)) > HOME_MAP_RADIUS) continue;
                boolean hasTask = !openTasks(s, store).isEmpty();
                if (taskView != null && !taskView.isEmpty() && !taskView.contains(hasTask ? "has_task" : "no_task")) continue;
                list.add(StoreEndpoints.marker(s, store, hasTask));
            }
            return StubServer.ok(StoreEndpoints.wholeList(list));
        }));
        // the home map's filter options: to-dos (one choice), the store states and levels
        s.route("GET", "bapi/jd_hero/index_map/config", s.signedIn((call, user) -> {
            JSONArray tasks = new JSONArray();
            tasks.add(StoreEndpoints.option("has_task", "有待办"));
            tasks.add(StoreEndpoints.option("no_task", "无待办"));
            JSONArray filters = new JSONArray();
            filters.add(StoreEndpoints.plainFilter("待办", "task_view", tasks));
            filters.add(StoreEndpoints.plainFilter("门店状态", "state", s.table("store_states")));
            filters.add(StoreEndpoints.plainFilter("门店定位", "store_level", s.table("store_levels")));
            JSONArray description = new JSONArray();
            JSONObject d = new JSONObject(true);
            d.put("title", "有待办");
            d.put("subTitle", "门店有未完成的待办（待处理或处理中）");
            description.add(d);
            JSONObject data = new JSONObject(true);
            data.put("filters", filters);
            data.put("description", description);
            return StubServer.ok(data);
        }));
        // a tapped store's card
        s.route("GET", "bapi/jd_hero/index_map/info", s.signedIn((call, user) -> {
            JSONObject store = s.findBy("stores", "store_id", call.param("store_id"));
            if (store == null) return StubServer.fail("30001", "门店不存在");
            String id = store.getString("store_id");
            int batteries = 0, offline = 0;
            List<JSONObject> devices = devicesOf(s, store);
            for (JSONObject dev : devices) {
                batteries += dev.getIntValue("batteries");
                if (!"online".equals(dev.getString("state"))) offline++;
            }
            JSONObject card = new JSONObject(true);
            card.put("store_id", id);
            card.put("store_name", store.getString("store_name"));
            card.put("store_level_icon", levelIcon(s, store));
            card.put("device_num_text", "柜机" + devices.size() + "台 | 充电宝" + batteries + "个 | 离线" + offline + "台");
            card.put("price_text", store.getString("price_text"));
            card.put("full_address", store.getString("city") + store.getString("area") + store.getString("address"));
            card.put("store_detail_url", "renvodex://page/store_detail?store_id=" + id);
            JSONArray buttons = new JSONArray();
            for (Object o : s.table("store_row_buttons")) {
                JSONObject b = (JSONObject) o;
                if (!"jump".equals(b.getString("action"))) continue;
                JSONObject button = new JSONObject(true);
                button.put("value", b.getString("value"));
                button.put("action", "2");
                button.put("jumpUrl", b.getString("jumpUrl").replace("{store_id}", id));
                buttons.add(button);
            }
            card.put("buttons", buttons);
            double lat = parse(call.param("latitude")), lng = parse(call.param("longitude"));
            JSONObject location = new JSONObject(true);
            location.put("latitude", store.getDoubleValue("lat"));
            location.put("longitude", store.getDoubleValue("lng"));
            location.put("distance", lat == 0 && lng == 0 ? "" : formatDistance(distance(store, lat, lng)));
            location.put("store_name", store.getString("store_name"));
            card.put("location_info", location);
            card.put("statistics_data", StoreEndpoints.statistics(s, store));
            card.put("is_marked", store.getJSONArray("marked_by").contains(user.getString("user_id")));
            return StubServer.ok(card);
        }));
        // a tapped store's open to-dos, oldest first
        s.route("GET", "bapi/jd_hero/index_map/task_info", s.signedIn((call, user) -> {
            JSONObject store = s.findBy("stores", "store_id", call.param("store_id"));
            if (store == null) return StubServer.fail("30001", "门店不存在");
            List<JSONObject> open = openTasks(s, store);
            open.sort(Comparator.comparingInt(t -> -t.getIntValue("days_ago")));
            JSONArray list = new JSONArray();
            for (JSONObject t : open.subList(0, Math.min(CARD_TODO_COUNT, open.size()))) {
                JSONObject item = new JSONObject(true);
                JSONObject type = s.findBy("task_types", "value", t.getString("task_type"));
                item.put("task_type_text", type == null ? "" : type.getString("label"));
                item.put("jump_url", s.baseUrl() + "h5/task/detail?task_id=" + t.getString("task_id"));
                list.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("total", open.size());
            data.put("is_show_more", open.size() > CARD_TODO_COUNT);
            data.put("list", list);
            return StubServer.ok(data);
        }));
    }

    /** The store's to-dos not done yet (status other than 2). */
    static List<JSONObject> openTasks(StubServer s, JSONObject store) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.table("tasks")) {
            JSONObject t = (JSONObject) o;
            if (store.getString("store_id").equals(t.getString("store_id")) && !"2".equals(t.getString("status"))) list.add(t);
        }
        return list;
    }

    /** A marker icon in the colour of the store's level. */
    static String levelIcon(StubServer s, JSONObject store) {
        JSONObject level = s.findBy("store_levels", "value", store.getString("store_level"));
        return icon(level == null ? "#999999" : level.getString("color"));
    }

    /** The icon of a store category, as the map's markers and its 门店分类 legend show it. */
    static String classifyIcon(StubServer s, String category) {
        JSONObject c = s.findBy("store_categories", "label", category);
        return icon(c == null ? "#999999" : c.getString("color"));
    }

    // ---- work map ----

    static List<JSONObject> workStores(StubServer s, JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.table("stores")) {
            JSONObject store = (JSONObject) o;
            if (user.getString("user_id").equals(store.getString("owner_user_id")) && !"cancelled".equals(store.getString("state"))) {
                list.add(store);
            }
        }
        return list;
    }

    /** The grid whose polygon holds the store, or -1. */
    static long gridOf(StubServer s, JSONObject store) {
        for (Object o : s.table("map_grids")) {
            JSONObject grid = (JSONObject) o;
            if (inside(grid.getJSONArray("polygon"), store.getDoubleValue("lng"), store.getDoubleValue("lat"))) {
                return grid.getLongValue("id");
            }
        }
        return -1;
    }

    static List<JSONObject> userGrids(StubServer s, JSONObject user) {
        Set<Long> ids = new LinkedHashSet<>();
        for (JSONObject store : workStores(s, user)) ids.add(gridOf(s, store));
        List<JSONObject> grids = new ArrayList<>();
        for (Object o : s.table("map_grids")) {
            if (ids.contains(((JSONObject) o).getLongValue("id"))) grids.add((JSONObject) o);
        }
        return grids;
    }

    /** Ray casting over a ring of [lng, lat] points. */
    static boolean inside(JSONArray ring, double x, double y) {
        boolean in = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double xi = ring.getJSONArray(i).getDoubleValue(0), yi = ring.getJSONArray(i).getDoubleValue(1);
            double xj = ring.getJSONArray(j).getDoubleValue(0), yj = ring.getJSONArray(j).getDoubleValue(1);
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) in = !in;
        }
        return in;
    }

    static String batchOf(StubServer.Call call, JSONObject user) {
        String batch = call.param("batch_id");
        return batch == null || batch.isEmpty() ? "task-" + user.getString("user_id") : batch;
    }

    static List<JSONObject> devicesOf(StubServer s, JSONObject store) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.table("devices")) {
            if (store.getString("store_id").equals(((JSONObject) o).getString("store_id"))) list.add((JSONObject) o);
        }
        return list;
    }

    static List<JSONObject> movedDevices(StubServer s, JSONObject store) {
        List<JSONObject> moved = new ArrayList<>();
        for (JSONObject dev : devicesOf(s, store)) {
            if (distance(store, dev.getDoubleValue("lat"), dev.getDoubleValue("lng")) > MOVE_LIMIT) moved.add(dev);
        }
        moved.sort(Comparator.comparingDouble(dev -> -distance(store, dev.getDoubleValue("lat"), dev.getDoubleValue("lng"))));
        return moved;
    }

    static JSONObject deviceMove(StubServer s, JSONObject store, String batch) {
        List<JSONObject> moved = movedDevices(s, store);
        if (moved.isEmpty()) return null;
        JSONObject move = new JSONObject(true);
        move.put("value", moved.size() + "台");
        move.put("schema", "renvodex://page/operation_workspace_map_diff?store_id=" + store.getString("store_id")
                + "&batch_id=" + batch + "&latitude=" + store.getString("lat") + "&longitude=" + store.getString("lng"));
        return move;
    }

    static JSONObject storeBean(StubServer s, JSONObject store, String batch, StubServer.Call call) {
        List<JSONObject> devices = devicesOf(s, store);
        JSONArray abnormal = new JSONArray();
        JSONArray handle = new JSONArray();
        int offline = 0, lack = 0;
        for (JSONObject dev : devices) {
            boolean off = !"online".equals(dev.getString("state"));
            boolean low = dev.getIntValue("batteries") * 3 <= dev.getIntValue("slots");
            if (off) offline++;
            if (low) lack++;
            if (off || low) {
                JSONObject h = new JSONObject(true);
                h.put("sn", dev.getString("sn"));
                h.put("type", dev.getString("type"));
                h.put("desc", off ? "设备离线" : "电量不足");
                h.put("type_tag", off ? "离线" : "缺电");
                handle.add(h);
            }
        }
        if (offline > 0) abnormal.add(colorText(offline + "台离线", "#FF4D25"));
        if (lack > 0) abnormal.add(colorText(lack + "台缺电", "#FF9500"));
        JSONObject bean = new JSONObject(true);
        bean.put("store_id", store.getString("store_id"));
        bean.put("batch_id", batch);
        bean.put("name", store.getString("store_name"));
        bean.put("address", store.getString("address"));
        bean.put("telephone", store.getString("phone"));
        String lat = call.param("latitude"), lng = call.param("longitude");
        if (lat != null && lng != null) bean.put("distance", (float) distance(store, parse(lat), parse(lng)));
        bean.put("status", handle.isEmpty() ? 0 : 1);
        JSONObject location = new JSONObject(true);
        location.put("latitude", store.getDoubleValue("lat"));
        location.put("longitude", store.getDoubleValue("lng"));
        bean.put("location", location);
        JSONObject icon = new JSONObject(true);
        icon.put("icon", icon(offline > 0 ? "#FF4D25" : handle.isEmpty() ? "#19CD82" : "#FF9500"));
        icon.put("num", String.valueOf(devices.size()));
        bean.put("store_icon", icon);
        bean.put("abnormal", abnormal);
        JSONArray tags = new JSONArray();
        JSONObject tag = new JSONObject();
        tag.put("label", store.getString("category"));
        tags.add(tag);
        bean.put("tags", tags);
        bean.put("handle_device", handle);
        JSONObject btn = new JSONObject(true);
        btn.put("value", handle.isEmpty() ? "无需处理" : "去处理");
        btn.put("schema", "renvodex://page/store_detail?store_id=" + store.getString("store_id"));
        bean.put("btn", btn);
        bean.put("device_move", deviceMove(s, store, batch));
        return bean;
    }

    static JSONObject colorText(String text, String color) {
        JSONObject o = new JSONObject(true);
        o.put("text", text);
        o.put("color", color);
        return o;
    }

    /** A round marker icon of the colour, as a data URL (PNG). */
    static synchronized String icon(String color) {
        return ICONS.computeIfAbsent(color, c -> {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.decode(c));
            g.fillOval(4, 4, 88, 88);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
        });
    }

    /** Whether the type[] parameter names the type (a repeated parameter reaches the query map as "a,b"). */
    static boolean typeList(StubServer.Call call, String type) {
        String raw = call.query.get("type[]");
        return raw != null && ("," + raw + ",").contains("," + type + ",");
    }

    /**
     * The option view's conditions, from the user's stores and their devices: "store" (on by default) narrows by
     * category; "device" keeps stores with a device of the chosen states and types whose battery count lies in the
     * range (0 to the most slots).
     */
    static JSONArray searchConditions(StubServer s, JSONObject user) {
        Set<String> categories = new LinkedHashSet<>(), states = new LinkedHashSet<>(), types = new LinkedHashSet<>();
        int maxSlots = 0;
        for (JSONObject store : workStores(s, user)) {
            categories.add(store.getString("category"));
            for (JSONObject dev : devicesOf(s, store)) {
                states.add(dev.getString("state"));
                types.add(dev.getString("type"));
                maxSlots = Math.max(maxSlots, dev.getIntValue("slots"));
            }
        }
        JSONArray list = new JSONArray();
        list.add(condition("store", "门店", 1, new JSONArray().fluentAdd(conditionItem("category", "门店品类", categories))));
        JSONObject device = condition("device", "设备", 0, new JSONArray()
                .fluentAdd(conditionItem("state", "设备状态", states))
                .fluentAdd(conditionItem("type", "设备类型", types)));
        JSONObject battery = new JSONObject(true);
        battery.put("value", "batteries");
        battery.put("text", "电池数量");
        battery.put("min", 0);
        battery.put("max", maxSlots);
        battery.put("default_min", "0");
        battery.put("default_max", String.valueOf(maxSlots));
        device.put("battery_num", battery);
        list.add(device);
        return list;
    }

    static JSONObject condition(String value, String text, int isDefault, JSONArray items) {
        JSONObject c = new JSONObject(true);
        c.put("value", value);
        c.put("text", text);
        c.put("isDefault", isDefault);
        c.put("items", items);
        return c;
    }

    static JSONObject conditionItem(String value, String text, Set<String> choices) {
        JSONArray sub = new JSONArray();
        JSONObject all = new JSONObject(true);
        all.put("value", "");
        all.put("text", "全部");
        sub.add(all);
        for (String choice : choices) {
            JSONObject o = new JSONObject(true);
            o.put("value", choice);
            o.put("text", deviceStateText(choice));
            sub.add(o);
        }
        JSONObject item = new JSONObject(true);
        item.put("value", value);
        item.put("text", text);
        item.put("sub", sub);
        return item;
    }

    static String deviceStateText(String value) {
        switch (value) {
            case "online": return "在线";
            case "offline": return "离线";
            case "pending_recycle": return "待回收";
            default: return value;
        }
    }

    /** Whether the store meets every checked condition ({value, values: [{value, values}], searchBatteryNumValue}). */
    static boolean meets(StubServer s, JSONObject store, JSONArray conditions) {
        for (Object o : conditions) {
            JSONObject c = (JSONObject) o;
            if (!c.getBooleanValue("checked")) continue;
            Map<String, List<String>> chosen = new HashMap<>();
            JSONArray values = c.getJSONArray("values");
            for (int i = 0; values != null && i < values.size(); i++) {
                chosen.put(values.getJSONObject(i).getString("value"), values.getJSONObject(i).getJSONArray("values").toJavaList(String.class));
            }
            if ("store".equals(c.getString("value"))) {
                if (!chosenOrAll(chosen, "category", store.getString("category"))) return false;
            } else if ("device".equals(c.getString("value"))) {
                JSONObject range = c.getJSONObject("searchBatteryNumValue");
                int min = bound(range, "min", Integer.MIN_VALUE), max = bound(range, "max", Integer.MAX_VALUE);
                boolean any = false;
                for (JSONObject dev : devicesOf(s, store)) {
                    int batteries = dev.getIntValue("batteries");
                    any |= chosenOrAll(chosen, "state", dev.getString("state")) && chosenOrAll(chosen, "type", dev.getString("type"))
                            && batteries >= min && batteries <= max;
                }
                if (!any) return false;
            }
        }
        return true;
    }

    /** A battery bound as typed; an empty or unreadable one is no bound. */
    static int bound(JSONObject range, String key, int none) {
        try {
            return range == null ? none : Integer.parseInt(range.getString(key).trim());
        } catch (RuntimeException e) {
            return none;
        }
    }

    /** An empty choice is "全部". */
    static boolean chosenOrAll(Map<String, List<String>> chosen, String key, String value) {
        List<String> list = chosen.get(key);
        return list == null || list.isEmpty() || list.contains(value);
    }

    // ---- recommended signing ----

    static JSONObject merchantBean(JSONObject m, JSONObject user) {
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"id", "name", "main_name", "sub_name", "address", "lat", "lon", "telephone",
                "score", "tags", "is_history_cooperation", "create_time", "created_store_id"}) {
            row.put(key, m.get(key));
        }
        row.put("lat", m.getString("lat"));
        row.put("lon", m.getString("lon"));
        String claimedBy = m.getString("claimed_by");
        row.put("is_can_claim", claimedBy.isEmpty() ? 1 : 0);
        row.put("claim_status", claimedBy.isEmpty() ? "领取" : user.getString("user_id").equals(claimedBy) ? "已领取" : "已被领取");
        JSONArray tags = new JSONArray();
        tags.add(m.getString("business_type"));
        tags.add(m.getString("level") + "级");
        tags.addAll(m.getJSONArray("tags"));
        row.put("tags", tags);
        JSONArray images = new JSONArray();
        images.add(icon("A".equals(m.getString("level")) ? "#19CD82" : "#4A90E2"));
        row.put("images", images);
        JSONObject button = new JSONObject(true);
        button.put("value", claimedBy.isEmpty() ? "领取" : row.getString("claim_status"));
        button.put("color", claimedBy.isEmpty() ? "#00D17F" : "#999999");
        button.put("action", "claim");
        JSONArray buttons = new JSONArray();
        buttons.add(button);
        row.put("buttons", buttons);
        return row;
    }

    // ---- location picker ----

    static String poiType(String category) {
        switch (category) {
            case "餐饮": return "餐饮服务";
            case "酒店": return "住宿服务";
            default: return "休闲娱乐";
        }
    }

    static boolean matches(String keyword, String... texts) {
        if (keyword == null || keyword.isEmpty()) return true;
        for (String t : texts) if (t != null && t.contains(keyword)) return true;
        return false;
    }

    static JSONObject placeItem(String id, String name, String mainName, String tel, double lat, double lng,
                                String province, String city, String area, String address, String enable,
                                String status, StubServer.Call call) {
        JSONObject item = new JSONObject(true);
        item.put("id", id);
        item.put("name", name);
        item.put("main_name", mainName);
        item.put("tel", tel);
        item.put("location", lng + "," + lat);
        item.put("status", status);
        item.put("enable_select", enable);
        item.put("address", address);
        JSONObject areaInfo = new JSONObject(true);
        areaInfo.put("province_name", province == null ? "" : province);
        areaInfo.put("city_name", city == null ? "" : city);
        areaInfo.put("area_name", area == null ? "" : area);
        item.put("area_info", areaInfo);
        double from = distance(lat, lng, parse(first(call, "lat", "latitude")), parse(first(call, "lng", "longitude")));
        item.put("_m", from);
        item.put("distance", formatDistance(from));
        return item;
    }

    static JSONObject placePage(List<JSONObject> rows, StubServer.Call call) {
        rows.sort(Comparator.comparingDouble(r -> r.getDoubleValue("_m")));
        for (JSONObject r : rows) r.remove("_m");
        int page = Math.max(1, (int) parse(call.param("current_page")));
        int size = Math.max(1, (int) parse(call.param("page_size")));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) items.add(rows.get(i));
        JSONObject data = new JSONObject(true);
        data.put("current_page", String.valueOf(page));
        data.put("page_size", String.valueOf(size));
        data.put("total_count", String.valueOf(rows.size()));
        data.put("total_pages", String.valueOf((rows.size() + size - 1) / size));
        data.put("items", items);
        return data;
    }

    private static String first(StubServer.Call call, String a, String b) {
        return call.param(a) != null ? call.param(a) : call.param(b);
    }

    // ---- geometry ----

    static double parse(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double distance(JSONObject store, double lat, double lng) {
        return distance(store.getDoubleValue("lat"), store.getDoubleValue("lng"), lat, lng);
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static String formatDistance(double m) {
        return m >= 1000 ? String.format("%.1fkm", m / 1000) : Math.round(m) + "m";
    }
}
