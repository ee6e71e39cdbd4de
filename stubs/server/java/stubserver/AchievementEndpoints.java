// Stand-in for the app's server: achievements, assets, the dashboards and the data cards.
//
// Figures come from the seeded per-store, per-month rows (store_month_figures, months_ago 0 = this month),
// the team targets (team_month_targets) and adjustments (performance_adjustments), narrowed to the stores
// the request's team filter (or, without one, the signed-in user) covers. The data board's to-do and visit
// cards count the seeded tasks and visits of those stores, its asset cards their devices.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class AchievementEndpoints {

    private AchievementEndpoints() {
    }

    static void register(StubServer s) {
        registerPerformance(s);
        registerAssets(s);
        registerDashboard(s);
        registerDataCards(s);
        registerBoardCards(s);
        registerTodoVisitCards(s);
        registerAssetStats(s);
    }

    // ---------------------------------------------------------------- the home data cards (data_center/v2/home)

    private static final String[][] CARD_PERIODS = {{"today", "今日"}, {"thisMonth", "本月"}, {"lastMonth", "上月"}, {"last3Months", "近三月"}};

    /** The months (months_ago) a card period covers; figures are kept per month, so "today" covers none. */
    private static int[] cardMonths(String period) {
        switch (period) {
            case "today": return new int[0];
            case "lastMonth": return new int[]{1};
            case "last3Months": return new int[]{0, 1, 2};
            default: return new int[]{0};
        }
    }

    private static long sumMonths(StubServer s, List<JSONObject> stores, int[] months, int shift, String column) {
        long t = 0;
        for (int m : months) t += sum(s, stores, m + shift, column);
        return t;
    }

    private static void registerDataCards(StubServer s) {
        s.route("GET", "bapi/jd_hero/data_center/v2/home", s.signedIn((call, user) -> {
            if (BOARD_CARDS.contains(call.param("card"))) return boardCard(s, call, user, call.param("card"));
            String period = call.param("period") == null || call.param("period").isEmpty() ? "thisMonth" : call.param("period");
            int[] months = cardMonths(period);
            List<JSONObject> stores = scope(s, call, user);
            if (stores == null) return StubServer.fail("13000", "团队筛选已失效");
            JSONObject data = new JSONObject(true);
            data.put("title", "团队数据");
            JSONArray filters = new JSONArray();
            for (String[] p : CARD_PERIODS) {
                JSONObject f = filter(p[1], p[0], p[0].equals(period));
                f.put("isDisable", cardMonths(p[0]).length == 0 ? 1 : 0);
                filters.add(f);
            }
            data.put("timeFilterList", filters);
            int shift = months.length;
            String[] range = periodRange(null);
            if (months.length > 0) {
                Calendar from = Calendar.getInstance();
                from.add(Calendar.MONTH, -months[months.length - 1]);
                range[0] = String.format(Locale.US, "%04d-%02d-01", from.get(Calendar.YEAR), from.get(Calendar.MONTH) + 1);
                if (months[0] > 0) {
                    Calendar to = Calendar.getInstance();
                    to.add(Calendar.MONTH, -months[0]);
                    range[1] = String.format(Locale.US, "%04d-%02d-%02d", to.get(Calendar.YEAR), to.get(Calendar.MONTH) + 1, to.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            }
            data.put("periodString", "统计周期：" + range[0] + "~" + range[1]);
            JSONArray items = new JSONArray();
            long devices = devicesIn(s, stores).size();
            if (months.length > 0) {
                items.add(cardItem("门店数", String.valueOf(stores.size()), "", "个", 0, 0));
                String[][] cols = {{"income", "营业额", "¥", "元"}, {"orders", "订单量", "", "单"}, {"new_merchants", "新增商户", "", "个"}, {"visits", "拜访", "", "次"}};
                for (String[] c : cols) {
                    long now = sumMonths(s, stores, months, 0, c[0]);
                    items.add(cardItem(c[1], money(now), c[2], c[3], now, sumMonths(s, stores, months, shift, c[0])));
                }
                items.add(cardItem("设备数", String.valueOf(devices), "", "台", 0, 0));
            }
            data.put("itemList", items);
            data.put("description", descriptions("门店数", "所选团队范围内的合作门店数", "营业额", "统计周期内门店订单的营业额合计",
                    "订单量", "统计周期内门店的订单数", "新增商户", "统计周期内新签约的商户数", "拜访", "统计周期内的拜访次数", "设备数", "门店内在用的设备台数"));
            if (months.length == 0) data.put("toastString", "今日数据次日更新");
            return StubServer.ok(data);
        }));
    }

    // ---------------------------------------------------------------- the data board page (DataFragment2)

    private static final List<String> BOARD_CARDS = java.util.Arrays.asList("revenue_card", "order_card", "store_card", "current_store_card");

    /**
     * The months (months_ago, newest first) a board card's period covers: a named period, or a custom
     * "yyyy-MM-dd~yyyy-MM-dd" range (at most 62 days) by the months it touches; null for an invalid range.
     */
    static int[] boardMonths(String period) {
        if (!period.contains("~")) return cardMonths(period);
        String[] r = period.split("~", 2);
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US);
            f.setLenient(false);
            long days = Math.round((f.parse(r[1]).getTime() - f.parse(r[0]).getTime()) / 86400000.0) + 1;
            if (days < 1 || days > 62) return null;
        } catch (java.text.ParseException e) {
            return null;
        }
        int newest = monthsAgo(r[1]), oldest = monthsAgo(r[0]);
        int[] months = new int[oldest - newest + 1];
        for (int i = 0; i < months.length; i++) months[i] = newest + i;
        return months;
    }

    private static String monthKey(int monthsAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -monthsAgo);
        return String.format(Locale.US, "%04d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    /** One board figure: "income", "orders", ... or "earn" (income less cost) and "per_order" (income per order). */
    private static long boardFigure(StubServer s, List<JSONObject> stores, int monthsAgo, String figure) {
        if ("earn".equals(figure)) return sum(s, stores, monthsAgo, "income") - sum(s, stores, monthsAgo, "total_cost");
        if ("per_order".equals(figure)) {
            long orders = sum(s, stores, monthsAgo, "orders");
            return orders == 0 ? 0 : sum(s, stores, monthsAgo, "income") / orders;
        }
        return sum(s, stores, monthsAgo, figure);
    }

    /** The revenue, order and store (bottom: store_card, top: current_store_card) cards of the data board. */
    private static JSONObject boardCard(StubServer s, StubServer.Call call, JSONObject user, String card) {
        List<JSONObject> stores = scope(s, call, user);
        if (stores == null) return StubServer.fail("13000", "团队筛选已失效");
        JSONObject data = new JSONObject(true);
        JSONArray items = new JSONArray();
        if ("current_store_card".equals(card)) {
            // the stores and devices as they stand (the app always asks for "yesterday")
            int cooperating = 0, devices = 0, online = 0;
            for (JSONObject st : stores) if ("cooperating".equals(st.getString("state"))) cooperating++;
            for (JSONObject d : devicesIn(s, stores)) {
                devices++;
                if ("online".equals(d.getString("state"))) online++;
            }
            items.add(cardItem("门店数", String.valueOf(stores.size()), "", "个", 0, 0));
            items.add(cardItem("合作中", String.valueOf(cooperating), "", "个", 0, 0));
            items.add(cardItem("设备数", String.valueOf(devices), "", "台", 0, 0));
            items.add(cardItem("在线设备", String.valueOf(online), "", "台", 0, 0));
            data.put("itemList", items);
            return StubServer.ok(data);
        }
        String period = call.param("period") == null || call.param("period").isEmpty() ? "thisMonth" : call.param("period");
        int[] months = boardMonths(period);
        if (months == null) return StubServer.fail("13001", "自定义时间最多可选62天");
        String[][] figures;
        switch (card) {
            case "revenue_card":
                data.put("title", "营收数据");
                figures = new String[][]{{"income", "营业额", "¥", "元"}, {"earn", "分成收益", "¥", "元"}};
                break;
            case "order_card":
                data.put("title", "订单数据");
                figures = new String[][]{{"orders", "订单量", "", "单"}, {"per_order", "单均营业额", "¥", "元"}};
                break;
            default:
                data.put("title", "门店数据");
                figures = new String[][]{{"visits", "拜访", "", "次"}, {"new_merchants", "新增商户", "", "个"}};
        }
        boolean custom = period.contains("~");
        JSONArray filters = new JSONArray();
        for (String[] p : CARD_PERIODS) {
            JSONObject f = filter(p[1], p[0], p[0].equals(period));
            f.put("isDisable", cardMonths(p[0]).length == 0 ? 1 : 0);
            filters.add(f);
        }
        JSONObject self = filter("自定义", "custom", custom);
        self.put("isSelfDefine", 1);
        filters.add(self);
        data.put("timeFilterList", filters);
        if (months.length == 0) {
            data.put("toastString", "今日数据次日更新");
            data.put("itemList", items);
            return StubServer.ok(data);
        }
        data.put("periodString", "统计周期：" + (custom ? period : monthKey(months[months.length - 1]) + "~" + monthKey(months[0])));
        // the trend: each month of the period, at least the three months up to its end, oldest first
        int newest = months[0], oldest = Math.max(months[months.length - 1], newest + 2);
        for (String[] f : figures) {
            long now = 0, before = 0;
            for (int m : months) {
                now += boardFigure(s, stores, m, f[0]);
                before += boardFigure(s, stores, m + months.length, f[0]);
            }
            JSONObject item = cardItem(f[1], money(now), f[2], f[3], now, before);
            JSONObject trend = new JSONObject(true);
            JSONArray points = new JSONArray();
            long max = 0;
            for (int m = oldest; m >= newest; m--) {
                long y = boardFigure(s, stores, m, f[0]);
                max = Math.max(max, y);
                JSONObject pt = new JSONObject(true);
                pt.put("x_key", monthKey(m).substring(5) + "月");
                pt.put("y", y);
                pt.put("x_value", monthKey(m));
                pt.put("y_value", f[2] + money(y) + f[3]);
                points.add(pt);
            }
            trend.put("graphYMax", max);
            trend.put("trendPeriodString", f[1] + "近" + (oldest - newest + 1) + "月趋势");
            trend.put("graphPointList", points);
            item.put("trend", trend);
            items.add(item);
        }
        data.put("itemList", items);
        data.put("description", descriptions(figures[0][1], "统计周期内的" + figures[0][1] + "合计", figures[1][1], "统计周期内的" + figures[1][1]));
        return StubServer.ok(data);
    }

    private static void registerBoardCards(StubServer s) {
        // the asset card: devices and batteries of the stores in scope
        s.route("GET", "bapi/jd_hero/data_center/v2/asset", s.signedIn((call, user) -> {
            List<JSONObject> stores = scope(s, call, user);
            if (stores == null) return StubServer.fail("13000", "团队筛选已失效");
            long devices = 0, online = 0, batteries = 0, free = 0;
            for (JSONObject d : devicesIn(s, stores)) {
                devices++;
                if ("online".equals(d.getString("state"))) online++;
                batteries += d.getLongValue("batteries");
                free += d.getLongValue("slots") - d.getLongValue("batteries");
            }
            JSONObject data = new JSONObject(true);
            data.put("title", "资产数据");
            data.put("moreDataRoute", "renvodex://page/asset/home");
            JSONArray top = new JSONArray();
            top.add(cardItem("设备数", String.valueOf(devices), "", "台", 0, 0));
            top.add(cardItem("在线设备", String.valueOf(online), "", "台", 0, 0));
            top.add(cardItem("电池数", String.valueOf(batteries), "", "块", 0, 0));
            data.put("dataList", top);
            JSONArray bottom = new JSONArray();
            bottom.add(cardItem("空闲槽位", String.valueOf(free), "", "个", 0, 0));
            bottom.add(cardItem("离线设备", String.valueOf(devices - online), "", "台", 0, 0));
            data.put("extraDataList", bottom);
            data.put("description", descriptions("设备数", "所选范围门店内的设备台数", "空闲槽位", "设备槽位中未放电池的数量"));
            return StubServer.ok(data);
        }));
        // the merchant card: the merchants behind the stores in scope
        s.route("GET", "bapi/jd_hero/data_center/v2/merchant", s.signedIn((call, user) -> {
            List<JSONObject> stores = scope(s, call, user);
            if (stores == null) return StubServer.fail("13000", "团队筛选已失效");
            java.util.Set<String> all = new java.util.HashSet<>(), cooperating = new java.util.HashSet<>(), bound = new java.util.HashSet<>();
            for (JSONObject st : stores) {
                String m = st.getString("merchant_name");
                all.add(m);
                if ("cooperating".equals(st.getString("state"))) cooperating.add(m);
                if (st.getBooleanValue("merchant_bound")) bound.add(m);
            }
            JSONObject data = new JSONObject(true);
            data.put("title", "商户数据");
            JSONArray list = new JSONArray();
            list.add(cardItem("商户数", String.valueOf(all.size()), "", "个", 0, 0));
            list.add(cardItem("合作商户", String.valueOf(cooperating.size()), "", "个", 0, 0));
            list.add(cardItem("已绑定", String.valueOf(bound.size()), "", "个", 0, 0));
            list.add(cardItem("本月新增", String.valueOf(sum(s, stores, 0, "new_merchants")), "", "个", 0, 0));
            data.put("dataList", list);
            data.put("description", descriptions("商户数", "所选范围门店所属的商户数", "已绑定", "已绑定账号的商户数"));
            return StubServer.ok(data);
        }));
    }

    // ---------------------------------------------------------------- the to-do and visit cards of the data board

    private static final String[][] DAY_PERIODS = {{"today", "今日"}, {"last7Days", "近7天"}, {"thisMonth", "本月"}};

    /** How many days (today included) a to-do/visit period covers. */
    private static int periodDays(String period) {
        if ("last7Days".equals(period)) return 7;
        if ("thisMonth".equals(period)) return java.time.LocalDate.now().getDayOfMonth();
        return 1;
    }

    private static String dayPeriod(StubServer.Call call) {
        String p = call.param("period");
        for (String[] d : DAY_PERIODS) if (d[0].equals(p)) return p;
        return "today";
    }

    /** Days between the row's create_time ("yyyy-MM-dd HH:mm") and today. */
    private static long daysAgo(JSONObject row) {
        java.time.LocalDate day = java.time.LocalDate.parse(row.getString("create_time").substring(0, 10));
        return java.time.temporal.ChronoUnit.DAYS.between(day, java.time.LocalDate.now());
    }

    private static JSONArray dayFilters(String period) {
        JSONArray list = new JSONArray();
        for (String[] d : DAY_PERIODS) {
            JSONObject f = filter(d[1], d[0], d[0].equals(period));
            f.put("isSelfDefine", 0);
            f.put("isDisable", 0);
            list.add(f);
        }
        return list;
    }

    private static String dayRange(int days) {
        java.time.LocalDate today = java.time.LocalDate.now();
        return "统计周期：" + today.minusDays(days - 1) + "~" + today;
    }

    /** The values of a list parameter of a JSON body (or a comma-joined query value); null when absent or "all" (-1). */
    private static List<String> listParam(StubServer.Call call, String key) {
        List<String> out = new ArrayList<>();
        Object v = call.body == null ? call.param(key) : call.body.get(key);
        if (v instanceof JSONArray) for (Object o : (JSONArray) v) out.add(String.valueOf(o));
        else if (v != null && !v.toString().isEmpty()) out.addAll(java.util.Arrays.asList(v.toString().split(",")));
        return out.isEmpty() || out.contains("-1") ? null : out;
    }

    /** The to-dos of the stores in scope, narrowed by the task types and store levels asked for. */
    private static List<JSONObject> todos(StubServer s, StubServer.Call call, List<JSONObject> stores) {
        List<String> types = listParam(call, "task_type"), levels = listParam(call, "store_level");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.table("tasks")) {
            JSONObject t = (JSONObject) o;
            JSONObject st = null;
            for (JSONObject x : stores) if (x.getString("store_id").equals(t.getString("store_id"))) st = x;
            if (st == null) continue;
            if (types != null && !types.contains(t.getString("task_type"))) continue;
            if (levels != null && !levels.contains(st.getString("store_level"))) continue;
            out.add(t);
        }
        return out;
    }

    private static JSONArray choices(JSONArray options, String valueKey, String labelKey, List<String> chosen) {
        JSONArray list = new JSONArray();
        JSONObject all = new JSONObject(true);
        all.put("filterValue", "-1");
        all.put("title", "全部");
        all.put("isChoose", chosen == null ? 1 : 0);
        list.add(all);
        for (Object o : options) {
            JSONObject op = (JSONObject) o;
            JSONObject c = new JSONObject(true);
            c.put("filterValue", op.getString(valueKey));
            c.put("title", op.getString(labelKey));
            c.put("isChoose", chosen != null && chosen.contains(op.getString(valueKey)) ? 1 : 0);
            list.add(c);
        }
        return list;
    }

    private static JSONObject statItem(String title, String value, String typeCode, boolean chosen) {
        JSONObject i = new JSONObject(true);
        i.put("title", title);
        i.put("raw_value", value);
        if (typeCode != null) {
            i.put("typeCode", typeCode);
            i.put("isChoose", chosen);
        }
        return i;
    }

    /** The visits to the stores in scope, of one kind: "goal" (all), door/phone (visit_type), store/merchant (visit_object). */
    private static List<JSONObject> visits(StubServer s, List<JSONObject> stores, String typeCode) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.table("visits")) {
            JSONObject v = (JSONObject) o;
            if (!contains(stores, v.getString("store_id"))) continue;
            if (typeCode != null && !"goal".equals(typeCode)
                    && !typeCode.equals(v.getString("visit_type")) && !typeCode.equals(v.getString("visit_object"))) continue;
            out.add(v);
        }
        return out;
    }

    /** The day's visit goal of the teams whose stores are in scope. */
    private static int dailyGoal(StubServer s, List<JSONObject> stores) {
        int goal = 0;
        for (Object o : s.table("visit_daily_goals")) {
            JSONObject g = (JSONObject) o;
            for (JSONObject st : stores) {
                if (g.getString("team_id").equals(st.getString("team_id"))) {
                    goal += g.getIntValue("goal");
                    break;
                }
            }
        }
        return goal;
    }

    private static final String[][] VISIT_KINDS = {{"goal", "拜访次数"}, {"door", "上门拜访"}, {"phone", "电话拜访"}, {"store", "拜访门店"}, {"merchant", "拜访商户"}};

    private static void registerTodoVisitCards(StubServer s) {
        // the to-do card: waiting, in progress, done and overdue to-dos created in the period (today,
        // the last 7 days, this month), narrowed by task type and store level; {} when the scope has none
        s.route("POST", "bapi/jd_hero/task_center/statistics_data/card", s.signedIn((call, user) -> {
            List<JSONObject> stores = scope(s, call, user);
            if (stores == null) return StubServer.fail("13000", "团队筛选已失效");
            if (todos(s, call, stores).isEmpty() && listParam(call, "task_type") == null && listParam(call, "store_level") == null) {
                return StubServer.ok(new JSONObject());
            }
            String period = dayPeriod(call);
            int days = periodDays(period);
            int waiting = 0, doing = 0, done = 0, overdue = 0;
            for (JSONObject t : todos(s, call, stores)) {
                if (daysAgo(t) >= days) continue;
                switch (t.getString("status")) {
                    case "0": waiting++; if (t.getIntValue("wait_hours") > 72) overdue++; break;
                    case "1": doing++; break;
                    default: done++;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("title", "待办数据");
            data.put("periodString", dayRange(days));
            data.put("timeFilterList", dayFilters(period));
            JSONArray items = new JSONArray();
            items.add(statItem("待处理", String.valueOf(waiting), null, false));
            items.add(statItem("处理中", String.valueOf(doing), null, false));
            items.add(statItem("已完成", String.valueOf(done), null, false));
            items.add(statItem("超时", String.valueOf(overdue), null, false));
            data.put("itemList", items);
            data.put("taskTypeFilterList", choices(s.table("task_types"), "value", "label", listParam(call, "task_type")));
            data.put("storeLevelFilterList", choices(s.table("store_levels"), "value", "label", listParam(call, "store_level")));
            data.put("description", descriptions("待处理", "统计周期内创建、尚未开始处理的待办", "超时", "待处理超过72小时的待办"));
            return StubServer.ok(data);
        }));
        // the to-do chart: per day (at least the last 7), the done and the waiting to-dos created that day
        s.route("POST", "bapi/jd_hero/task_center/statistics_data/chart", s.signedIn((call, user) -> {
            List<JSONObject> stores = scope(s, call, user);
            if (stores == null) return StubServer.fail("13000", "团队筛选已失效");
            int days = Math.max(7, periodDays(dayPeriod(call)));
            List<JSONObject> list = todos(s, call, stores);
            JSONArray points = new JSONArray();
            long max = 0;
            for (int d = days - 1; d >= 0; d--) {
                int waiting = 0, doing = 0, done = 0;
                for (JSONObject t : list) {
                    if (daysAgo(t) != d) continue;
                    switch (t.getString("status")) {
                        case "0": waiting++; break;
                        case "1": doing++; break;
                        default: done++;
                    }
                }
                max = Math.max(max, Math.max(waiting, done));
                java.time.LocalDate day = java.time.LocalDate.now().minusDays(d);
                JSONObject pt = new JSONObject(true);
                pt.put("x_key", day.toString().substring(5));
                pt.put("x_value", day.toString());
                pt.put("y_complete", done);
                pt.put("y_wait_deal", waiting);
                pt.put("complete_text", "已完成 " + done);
                pt.put("wait_deal_text", "待处理 " + waiting);
                pt.put("invalid_text", "处理中 " + doing);
                points.add(pt);
            }
            JSONObject data = new JSONObject(true);
            data.put("graphYMax", max);
            data.put("trendPeriodString", "待办近" + days + "天趋势");
            data.put("graphPointList", points);
            return StubServer.ok(data);
        }));
        // the visit card: the period's visits (against the teams' daily goals), by kind; typeCode picks the chart
        s.route("GET", "bapi/jd_hero/visit_v2/data_stat/summary", s.signedIn((call, user) -> {
            List<JSONObject> stores = scope(s, call, user);
            if (stores == null) return StubServer.fail("13000", "团队筛选已失效");
            String period = dayPeriod(call);
            int days = periodDays(period);
            JSONObject data = new JSONObject(true);
            data.put("title", "拜访数据");
            data.put("periodString", dayRange(days));
            data.put("timeFilterList", dayFilters(period));
            JSONArray items = new JSONArray();
            for (String[] k : VISIT_KINDS) {
                int n = 0;
                for (JSONObject v : visits(s, stores, k[0])) if (daysAgo(v) < days) n++;
                String value = String.valueOf(n);
                if ("goal".equals(k[0])) value = n + "/" + dailyGoal(s, stores) * days;
                items.add(statItem(k[1], value, k[0], "goal".equals(k[0])));
            }
            data.put("itemList", items);
            data.put("description", descriptions("拜访次数", "统计周期内的拜访次数 / 各团队每日拜访目标之和", "拜访门店", "以门店为对象的拜访次数"));
            return StubServer.ok(data);
        }));
        // the visit chart of one kind: per day (at least the last 7), the visits of that day
        s.route("GET", "bapi/jd_hero/visit_v2/data_stat/tend", s.signedIn((call, user) -> {
            List<JSONObject> stores = scope(s, call, user);
            if (stores == null) return StubServer.fail("13000", "团队筛选已失效");
            String type = call.param("typeCode") == null ? "goal" : call.param("typeCode");
            String title = "拜访次数";
            for (String[] k : VISIT_KINDS) if (k[0].equals(type)) title = k[1];
            int days = Math.max(7, periodDays(dayPeriod(call)));
            List<JSONObject> list = visits(s, stores, type);
            int goal = dailyGoal(s, stores);
            JSONArray points = new JSONArray();
            long max = 0;
            for (int d = days - 1; d >= 0; d--) {
                int n = 0;
                for (JSONObject v : list) if (daysAgo(v) == d) n++;
                max = Math.max(max, n);
                java.time.LocalDate day = java.time.LocalDate.now().minusDays(d);
                JSONObject pt = new JSONObject(true);
                pt.put("x_key", day.toString().substring(5));
                pt.put("x_value", day.toString());
                pt.put("y", n);
                pt.put("y_value", n + "次");
                JSONArray text = new JSONArray();
                text.add(title + " " + n + "次");
                if ("goal".equals(type)) text.add("目标 " + goal + "次");
                pt.put("graph_text", text);
                points.add(pt);
            }
            JSONObject data = new JSONObject(true);
            data.put("graphYMax", max);
            data.put("trendPeriodString", title + "近" + days + "天趋势");
            data.put("graphPointList", points);
            return StubServer.ok(data);
        }));
    }

    // ---------------------------------------------------------------- the asset-use card (assets/stat/statistics_data)

    private static void registerAssetStats(StubServer s) {
        // cabinets (assetsType=device) or power banks (battery) of the stores in scope, as they stand now;
        // filterType narrows to one cabinet type
        s.route("POST", "bapi/jd_hero/assets/stat/statistics_data", s.signedIn((call, user) -> {
            List<JSONObject> stores = scope(s, call, user);
            if (stores == null) return StubServer.fail("13000", "团队筛选已失效");
            boolean battery = "battery".equals(call.param("assetsType"));
            String type = call.param("filterType");
            long devices = 0, online = 0, slots = 0, batteries = 0;
            List<String> types = new ArrayList<>();
            for (JSONObject d : devicesIn(s, stores)) {
                if (!types.contains(d.getString("type"))) types.add(d.getString("type"));
                if (type != null && !type.isEmpty() && !type.equals(d.getString("type"))) continue;
                devices++;
                if ("online".equals(d.getString("state"))) online++;
                slots += d.getLongValue("slots");
                batteries += d.getLongValue("batteries");
            }
            JSONObject data = new JSONObject(true);
            data.put("title", "资产利用");
            data.put("jump", "renvodex://page/asset/home");
            JSONArray tabs = new JSONArray();
            tabs.add(option("title", "柜机", "value", "device"));
            tabs.add(option("title", "充电宝", "value", "battery"));
            data.put("titleTabs", tabs);
            JSONArray periods = new JSONArray();
            JSONObject now = filter("当前", "now", true);
            now.put("isSelfDefine", 0);
            now.put("isDisable", 0);
            periods.add(now);
            data.put("timeFilterList", periods);
            JSONArray kinds = new JSONArray();
            for (String t : types) {
                JSONObject f = option("title", t, "filterValue", t);
                f.put("isChoose", t.equals(type));
                kinds.add(f);
            }
            data.put("filterTypeList", kinds);
            JSONArray items = new JSONArray();
            if (battery) {
                items.add(cardItem("在柜充电宝", String.valueOf(batteries), "", "块", 0, 0));
                items.add(cardItem("空闲槽位", String.valueOf(slots - batteries), "", "个", 0, 0));
                items.add(cardItem("满柜率", pct(batteries, slots) + "%", "", "", 0, 0));
                items.add(cardItem("柜均充电宝", devices == 0 ? "0" : String.format(Locale.US, "%.1f", batteries / (double) devices), "", "块", 0, 0));
            } else {
                items.add(cardItem("柜机数", String.valueOf(devices), "", "台", 0, 0));
                items.add(cardItem("在线", String.valueOf(online), "", "台", 0, 0));
                items.add(cardItem("离线", String.valueOf(devices - online), "", "台", 0, 0));
                items.add(cardItem("在线率", pct(online, devices) + "%", "", "", 0, 0));
                items.add(cardItem("总槽位", String.valueOf(slots), "", "个", 0, 0));
            }
            data.put("itemList", items);
            data.put("description", descriptions("在线率", "在线柜机占全部柜机的比例", "满柜率", "在柜充电宝占全部槽位的比例"));
            return StubServer.ok(data);
        }));
    }

    private static JSONObject cardItem(String title, String value, String prefix, String suffix, long now, long before) {
        JSONObject i = new JSONObject(true);
        i.put("title", title);
        i.put("value", value);
        i.put("prefix", prefix);
        i.put("suffix", suffix);
        i.put("raw_value", value.replace(",", ""));
        i.put("percent", before == 0 ? "" : change(now, before));
        i.put("isGrowUp", now >= before ? 1 : 0);
        return i;
    }

    // ---------------------------------------------------------------- performance centre

    private static void registerPerformance(StubServer s) {
        s.route("GET", "bapi/jd_hero/performance_center/config", s.signedIn((call, user) -> {
            JSONObject cfg = s.table("achievement_config").getJSONObject(0);
            JSONObject data = new JSONObject(true);
            String[] range = periodRange(call.param("period"));
            data.put("period", "统计周期：" + range[0] + "~" + range[1]);
            data.put("shortcut_month", cfg.getIntValue("shortcut_month"));
            data.put("more_month", cfg.getIntValue("more_month"));
            return StubServer.ok(data);
        }));
        s.route("GET", "bapi/jd_hero/performance_center/target", s.signedIn((call, user) -> {
            int m = monthsAgo(call.param("period"));
            List<JSONObject> stores = scope(s, call, user);
            if (stores == null) return StubServer.fail("13000", "团队筛选已失效");
            long income = sum(s, stores, m, "income"), prevIncome = sum(s, stores, m + 1, "income");
            long orders = sum(s, stores, m, "orders"), prevOrders = sum(s, stores, m + 1, "orders");
            long earn = income - sum(s, stores, m, "total_cost");
            JSONObject data = new JSONObject(true);
            data.put("title", "业绩目标");
            data.put("days", m == 0 ? daysLeft() : 0);
            JSONArray items = new JSONArray();
            items.add(targetItem("Income_Total", "营业额", income, target(s, stores, m, "income_target"), prevIncome));
            items.add(targetItem("Order_Total", "订单量", orders, target(s, stores, m, "orders_target"), prevOrders));
            JSONObject dividend = targetItem("Dividend_Total", "分成收益", earn, 0, 0);
            dividend.put("moreDataRoute", "renvodex://page/achievement_detail");
            items.add(dividend);
            data.put("itemList", items);
            data.put("description", descriptions("营业额", "所选月份门店订单的营业额合计", "订单量", "所选月份门店的订单数", "分成收益", "营业额减去总成本"));
            return StubServer.ok(data);
        }));
        s.route("GET", "bapi/jd_hero/performance_center/crucial-target", s.signedIn((call, user) -> {
            int m = monthsAgo(call.param("period"));
            List<JSONObject> stores = scope(s, call, user);
            if (stores == null) return StubServer.fail("13000", "团队筛选已失效");
            int cooperating = 0, online = 0, devices = 0;
            for (JSONObject st : stores) {
                if ("cooperating".equals(st.getString("state"))) cooperating++;
                for (JSONObject d : MapEndpoints.devicesOf(s, st)) {
                    devices++;
                    if ("online".equals(d.getString("state"))) online++;
                }
            }
            // the targets: rates of achievement_config, new merchants per store in scope (at least one)
            JSONObject cfg = s.table("achievement_config").getJSONObject(0);
            JSONObject data = new JSONObject(true);
            data.put("title", "关键指标");
            JSONArray items = new JSONArray();
            items.add(rateItem("Store_EffectiveRate", "有效门店率", pct(cooperating, stores.size()),
                    cfg.getIntValue("store_effective_rate_target")));
            items.add(rateItem("Device_OnlineRate", "设备在线率", pct(online, devices), cfg.getIntValue("device_online_rate_target")));
            long merchants = sum(s, stores, m, "new_merchants");
            long merchantTarget = (long) (stores.size() * cfg.getDoubleValue("new_merchants_target_per_store"));
            items.add(countItem("New_Merchant", "新增商户", merchants, Math.max(1, merchantTarget)));
            data.put("itemList", items);
            data.put("description", descriptions("有效门店率", "合作中门店占全部门店的比例", "设备在线率", "在线设备占全部设备的比例"));
            return StubServer.ok(data);
        }));
        s.route("GET", "bapi/jd_hero/performance_center/store", s.signedIn((call, user) -> {
            int m = monthsAgo(call.param("period"));
            List<JSONObject> stores = scope(s, call, user);
            if (stores == null) return StubServer.fail("13000", "团队筛选已失效");
            String card = call.param("card");
            String groupBy = "city".equals(card) ? "city" : "category";
            Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
            for (JSONObject st : stores) groups.computeIfAbsent(st.getString(groupBy), k -> new ArrayList<>()).add(st);
            JSONObject data = new JSONObject(true);
            data.put("title", "门店数据");
            JSONArray filters = new JSONArray();
            filters.add(filter("按品类", "category", !"city".equals(groupBy)));
            filters.add(filter("按城市", "city", "city".equals(groupBy)));
            data.put("filterList", filters);
            JSONArray items = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> g : groups.entrySet()) {
                long income = sum(s, g.getValue(), m, "income");
                long prev = sum(s, g.getValue(), m + 1, "income");
                long cost = sum(s, g.getValue(), m, "total_cost");
                JSONObject it = new JSONObject(true);
                it.put("categoryName", g.getKey());
                it.put("revenue", revenue("营业额", money(income), change(income, prev)));
                it.put("count", revenue("门店数", g.getValue().size() + "家", ""));
                it.put("profit", revenue("收益", money(income - cost), pctText(income - cost, income)));
                items.add(it);
            }
            data.put("itemList", items);
            data.put("description", descriptions("门店数据", "按" + ("city".equals(groupBy) ? "城市" : "品类") + "汇总所选月份的营业额与收益"));
            return StubServer.ok(data);
        }));
        for (String kind : new String[]{"increment", "decrement", "decrement-coming-soon"}) {
            s.route("GET", "bapi/jd_hero/performance_center/" + kind, s.signedIn((call, user) -> {
                int m = monthsAgo(call.param("period"));
                List<JSONObject> stores = scope(s, call, user);
                if (stores == null) return StubServer.fail("13000", "团队筛选已失效");
                Map<String, long[]> byReason = new LinkedHashMap<>();
                long total = 0;
                for (Object o : s.table("performance_adjustments")) {
                    JSONObject a = (JSONObject) o;
                    if (!kind.equals(a.getString("kind")) || a.getIntValue("months_ago") != m || !contains(stores, a.getString("store_id"))) continue;
                    long[] acc = byReason.computeIfAbsent(a.getString("reason"), k -> new long[2]);
                    acc[0] += a.getLongValue("amount");
                    acc[1]++;
                    total += a.getLongValue("amount");
                }
                JSONObject data = new JSONObject(true);
                data.put("title", "increment".equals(kind) ? "补款金额" : "decrement".equals(kind) ? "扣款金额" : "即将扣款");
                data.put("current_value", value(money(total)));
                JSONArray items = new JSONArray();
                for (Map.Entry<String, long[]> e : byReason.entrySet()) {
                    JSONObject it = new JSONObject(true);
                    it.put("key", e.getKey());
                    it.put("title", e.getKey());
                    it.put("current_value", value(money(e.getValue()[0])));
                    it.put("right_value", value(e.getValue()[1] + "家"));
                    it.put("moreDataRoute", "renvodex://page/achievement_detail");
                    items.add(it);
                }
                data.put("itemList", items);
                data.put("description", descriptions(data.getString("title"), "所选月份门店的" + data.getString("title") + "按原因汇总"));
                return StubServer.ok(data);
            }));
        }
        // the store rows behind the totals: sort_field (income, total_cost, jys_income_curr, jys_income_curr_rate)
        // with sort desc/asc, or the store order when unsorted; paged by page/page_size
        s.route("GET", "bapi/jd_hero/performance_center/target_store_list", s.signedIn((call, user) -> {
            int m = monthsAgo(call.param("period"));
            List<JSONObject> stores = scope(s, call, user);
            if (stores == null) return StubServer.fail("13000", "团队筛选已失效");
            List<JSONObject> rows = new ArrayList<>();
            long sumIncome = 0, sumCost = 0;
            for (JSONObject st : stores) {
                long income = sum(s, List.of(st), m, "income");
                long cost = sum(s, List.of(st), m, "total_cost");
                JSONObject r = new JSONObject(true);
                r.put("store_name", st.getString("store_name"));
                r.put("income", money(income));
                r.put("total_cost", money(cost));
                r.put("jys_income_curr", money(income - cost));
                r.put("jys_income_curr_rate", pctText(income - cost, income));
                r.put("_income", income);
                r.put("_total_cost", cost);
                r.put("_jys_income_curr", income - cost);
                r.put("_jys_income_curr_rate", income == 0 ? 0 : (income - cost) * 10000 / income);
                rows.add(r);
                sumIncome += income;
                sumCost += cost;
            }
            String field = call.param("sort_field");
            if (field != null && !field.isEmpty()) {
                Comparator<JSONObject> c = Comparator.comparingLong(r -> r.getLongValue("_" + field));
                rows.sort("asc".equals(call.param("sort")) ? c : c.reversed());
            }
            int page = Math.max(1, parseInt(call.param("page"), 1));
            int size = Math.max(1, parseInt(call.param("page_size"), 20));
            JSONArray content = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
                JSONObject r = rows.get(i);
                for (String k : new ArrayList<>(r.keySet())) if (k.startsWith("_")) r.remove(k);
                content.add(r);
            }
            String[] range = periodRange(call.param("period"));
            JSONObject data = new JSONObject(true);
            data.put("count", rows.size());
            data.put("current_page", page);
            data.put("page_size", size);
            data.put("total_page", (rows.size() + size - 1) / size);
            data.put("stat_period", range[0] + "~" + range[1]);
            data.put("sum_income", money(sumIncome));
            data.put("sum_total_cost", money(sumCost));
            data.put("sum_jys_income_curr", money(sumIncome - sumCost));
            data.put("sum_jys_income_curr_rate", pctText(sumIncome - sumCost, sumIncome));
            data.put("content", content);
            return StubServer.ok(data);
        }));
    }

    // ---------------------------------------------------------------- my assets: the asset rank board

    private static void registerAssets(StubServer s) {
        s.route("GET", "bapi/jd_hero/assets/stat/board_options", s.signedIn((call, user) -> {
            JSONObject data = new JSONObject(true);
            data.put("isBd", user.getIntValue("is_BD") == 1);
            JSONArray tabs = new JSONArray();
            tabs.add(option("key", "device", "text", "设备"));
            tabs.add(option("key", "battery", "text", "电池"));
            data.put("tabs", tabs);
            JSONArray levels = new JSONArray();
            JSONObject team = option("key", "team", "text", "按团队");
            team.put("active", true);
            levels.add(team);
            levels.add(option("key", "user", "text", "按人员"));
            data.put("levels", levels);
            JSONArray periods = new JSONArray();
            JSONObject now = option("title", "当前", "filterValue", "now");
            now.put("isChoose", 1);
            periods.add(now);
            data.put("periods", periods);
            data.put("filters", new JSONArray());
            return StubServer.ok(data);
        }));
        // one row per team (level=team) or owner (level=user) in the user's area: device count and online (tab=device) or
        // batteries and free slots (tab=battery), ordered by sortKey/sortVal, else by the total
        s.route("GET", "bapi/jd_hero/assets/stat/board_data", s.signedIn((call, user) -> {
            boolean battery = "battery".equals(call.param("tab"));
            // a team row's expand asks (deptCode) for its members, each with the devices of their stores in that team
            String parent = call.param("deptCode");
            Set<String> within = parent == null || parent.isEmpty() ? null : TeamEndpoints.teamIds(s, parent);
            boolean byUser = within != null || "user".equals(call.param("level"));
            Map<String, long[]> rows = new LinkedHashMap<>();
            Map<String, String> names = new LinkedHashMap<>();
            Map<String, String> uppers = new LinkedHashMap<>();
            for (Object o : s.table("devices")) {
                JSONObject d = (JSONObject) o;
                JSONObject st = s.findBy("stores", "store_id", d.getString("store_id"));
                if (st == null || !VisitEndpoints.inScope(s, st, user)) continue;
                if (within != null && !within.contains(st.getString("team_id"))) continue;
                String key = byUser ? st.getString("owner_user_id") : st.getString("team_id");
                JSONObject owner = byUser ? s.findBy("users", "user_id", key) : s.findBy("teams", "team_id", key);
                names.put(key, owner == null ? key : owner.getString("name"));
                // the second line under the name: a user's team, a team's region
                JSONObject up = s.findBy("teams", "team_id", byUser ? st.getString("team_id") : (owner == null ? "" : owner.getString("parent_id")));
                uppers.put(key, up == null ? "" : up.getString("name"));
                long[] acc = rows.computeIfAbsent(key, k -> new long[2]);
                if (battery) {
                    acc[0] += d.getLongValue("batteries");
                    acc[1] += d.getLongValue("slots") - d.getLongValue("batteries");
                } else {
                    acc[0]++;
                    if ("online".equals(d.getString("state"))) acc[1]++;
                }
            }
            List<Map.Entry<String, long[]>> list = new ArrayList<>(rows.entrySet());
            int col = "second".equals(call.param("sortKey")) ? 1 : 0;
            Comparator<Map.Entry<String, long[]>> c = Comparator.comparingLong(e -> e.getValue()[col]);
            list.sort("asc".equals(call.param("sortVal")) ? c : c.reversed());
            JSONObject rankData = new JSONObject(true);
            JSONArray title = new JSONArray();
            title.add(option("key", "name", "text", "名称"));
            JSONObject first = option("key", "first", "text", battery ? "电池数" : "设备数");
            first.put("isSort", true);
            title.add(first);
            JSONObject second = option("key", "second", "text", battery ? "空槽数" : "在线数");
            second.put("isSort", true);
            title.add(second);
            rankData.put("title", title);
            JSONArray out = new JSONArray();
            int n = 0;
            for (Map.Entry<String, long[]> e : list) {
                JSONObject row = new JSONObject(true);
                JSONObject dept = new JSONObject(true);
                dept.put("value", names.get(e.getKey()));
                dept.put("user", uppers.get(e.getKey()));
                dept.put("sortNum", String.valueOf(++n));
                row.put("department", dept);
                row.put("levelId", e.getKey());
                row.put("deptCode", e.getKey());
                row.put("hasSubLevel", !byUser);
                JSONArray cells = new JSONArray();
                cells.add(option("value", String.valueOf(e.getValue()[0])));
                cells.add(option("value", String.valueOf(e.getValue()[1])));
                row.put("rowData", cells);
                out.add(row);
            }
            rankData.put("list", out);
            JSONObject data = new JSONObject(true);
            data.put("isNotStatData", false);
            data.put("isBd", user.getIntValue("is_BD") == 1);
            data.put("rankData", rankData);
            return StubServer.ok(data);
        }));
    }

    // ---------------------------------------------------------------- the KA dashboard

    private static final String[] DAY_TABS = {"本月", "上月", "近三月"};

    private static void registerDashboard(StubServer s) {
        s.route("GET", "bapi/jd_hero/data_center/v1/dashboard/business_line", s.signedIn((call, user) -> {
            JSONArray list = new JSONArray();
            for (String c : distinct(s, "category")) list.add(option("label", c, "value", c));
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return StubServer.ok(data);
        }));
        // the user's region and, below it, the cities of its stores of the business line asked for
        s.route("GET", "bapi/jd_hero/data_center/v1/dashboard/district", s.signedIn((call, user) -> {
            String line = call.param("business_line");
            JSONArray list = new JSONArray();
            for (Object o : s.table("teams")) {
                JSONObject t = (JSONObject) o;
                if (!"0".equals(t.getString("parent_id")) || !VisitEndpoints.teamPath(s, user.getString("team_id")).contains(t.getString("team_id"))) continue;
                JSONObject region = option("label", t.getString("name"), "value", t.getString("team_id"), "type", "region");
                JSONArray children = new JSONArray();
                List<JSONObject> inRegion = new ArrayList<>();
                Set<String> ids = TeamEndpoints.teamIds(s, t.getString("team_id"));
                for (Object c : s.table("stores")) {
                    JSONObject st = (JSONObject) c;
                    if (line != null && !line.isEmpty() && !"全部".equals(line) && !line.equals(st.getString("category"))) continue;
                    if (ids.contains(st.getString("team_id"))) inRegion.add(st);
                }
                for (String city : distinct(inRegion, "city")) children.add(option("label", city, "value", city, "type", "city"));
                region.put("children", children);
                list.add(region);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return StubServer.ok(data);
        }));
        // day tabs (本月, 上月, 近三月), each with its tiles and their second-level tiles; the device tile
        // is left pending (is_need_pull) for dashboard/items
        s.route("GET", "bapi/jd_hero/data_center/v1/dashboard", s.signedIn((call, user) -> {
            List<JSONObject> stores = dashboardScope(s, call, user);
            JSONArray days = new JSONArray();
            for (int i = 0; i < DAY_TABS.length; i++) {
                int[] months = i == 0 ? new int[]{0} : i == 1 ? new int[]{1} : new int[]{0, 1, 2};
                int[] before = i == 0 ? new int[]{1} : i == 1 ? new int[]{2} : new int[]{3, 4, 5};
                JSONObject day = new JSONObject(true);
                day.put("title", DAY_TABS[i]);
                day.put("sub_title", "KA数据看板");
                day.put("update_date", "数据更新至昨日");
                day.put("is_default", i == 0 ? 1 : 0);
                day.put("jump_title", "查看业绩");
                day.put("jump_url", "renvodex://page/achievement");
                JSONArray tiles = new JSONArray();
                for (String[] f : new String[][]{{"income", "营业额"}, {"orders", "订单量"}}) {
                    long now = 0, prev = 0;
                    for (int m : months) now += sum(s, stores, m, f[0]);
                    for (int m : before) prev += sum(s, stores, m, f[0]);
                    JSONObject tile = tile(f[0], f[1], money(now), change(now, prev), now >= prev);
                    tile.put("group", f[1] + "·按城市");
                    JSONArray second = new JSONArray();
                    for (String city : distinct(stores, "city")) {
                        List<JSONObject> inCity = new ArrayList<>();
                        for (JSONObject st : stores) if (city.equals(st.getString("city"))) inCity.add(st);
                        long v = 0;
                        for (int m : months) v += sum(s, inCity, m, f[0]);
                        JSONObject t = tile(f[0] + "_" + city, city, money(v), "", true);
                        t.put("url", "renvodex://page/achievement");
                        second.add(t);
                    }
                    tile.put("tiles", second);
                    tiles.add(tile);
                }
                JSONObject storesTile = tile("stores", "门店数", String.valueOf(stores.size()), "", true);
                storesTile.put("group", "门店·按状态");
                JSONArray byState = new JSONArray();
                for (String[] st : new String[][]{{"cooperating", "合作中"}, {"pending", "待签约"}, {"cancelled", "已解约"}}) {
                    int n = 0;
                    for (JSONObject x : stores) if (st[0].equals(x.getString("state"))) n++;
                    JSONObject t = tile("stores_" + st[0], st[1], String.valueOf(n), "", true);
                    t.put("url", "renvodex://page/store_list_v3?state=" + st[0]);
                    byState.add(t);
                }
                storesTile.put("tiles", byState);
                tiles.add(storesTile);
                JSONObject device = tile("device_online", "在线设备", "-", "", true);
                device.put("is_need_pull", 1);
                tiles.add(device);
                day.put("list", tiles);
                JSONArray help = new JSONArray();
                help.add(option("title", "营业额", "summary", "所选时段门店订单的营业额合计，箭头为与上一时段相比"));
                help.add(option("title", "订单量", "summary", "所选时段门店的订单数"));
                help.add(option("title", "在线设备", "summary", "当前在线的设备数 / 全部设备数"));
                day.put("help_list", help);
                days.add(day);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", days);
            return StubServer.ok(data);
        }));
        // the warning row: the offline cabinets of the stores the dashboard shows
        s.route("GET", "seismograph/jd-hero/strategy/summary", s.signedIn((call, user) -> {
            List<JSONObject> stores = dashboardScope(s, call, user);
            int offline = 0;
            for (JSONObject d : devicesIn(s, stores)) if (!"online".equals(d.getString("state"))) offline++;
            JSONObject warning = new JSONObject(true);
            warning.put("title", "离线柜机预警");
            warning.put("count", offline);
            warning.put("url", "renvodex://page/store_list_v3");
            JSONObject data = new JSONObject(true);
            data.put("warningInfo", warning);
            return StubServer.ok(data);
        }));
        StubServer.Handler items = s.signedIn((call, user) -> {
            List<JSONObject> stores = dashboardScope(s, call, user);
            JSONObject data = new JSONObject(true);
            String types = call.param("types");
            for (String type : types == null ? new String[0] : types.split(",")) {
                if (!"device_online".equals(type)) continue;
                int all = 0, online = 0;
                for (JSONObject d : devicesIn(s, stores)) {
                    all++;
                    if ("online".equals(d.getString("state"))) online++;
                }
                data.put(type, tile(type, "在线设备", online + "/" + all, pct(online, all) + "%", true));
            }
            return StubServer.ok(data);
        });
        s.route("GET", "bapi/jd_hero/data_center/v1/dashboard/items", items);
        s.route("POST", "bapi/jd_hero/data_center/v1/dashboard/items", items);
    }

    /** The stores a dashboard call covers: business_line (a category) and district (a team id) narrow the user's area. */
    private static List<JSONObject> dashboardScope(StubServer s, StubServer.Call call, JSONObject user) {
        String line = call.param("business_line");
        // district: "" or a JSON array of one selection {region: team id, city: name}
        String district = call.param("district");
        JSONObject sel = district == null || !district.startsWith("[") ? new JSONObject() : JSONArray.parseArray(district).getJSONObject(0);
        Set<String> teams = sel.getString("region") == null ? null : TeamEndpoints.teamIds(s, sel.getString("region"));
        String city = sel.getString("city");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.table("stores")) {
            JSONObject st = (JSONObject) o;
            if (!VisitEndpoints.inScope(s, st, user)) continue;
            if (line != null && !line.isEmpty() && !"全部".equals(line) && !line.equals(st.getString("category"))) continue;
            if (teams != null && !teams.contains(st.getString("team_id"))) continue;
            if (city != null && !city.equals(st.getString("city"))) continue;
            out.add(st);
        }
        return out;
    }

    private static JSONObject tile(String type, String title, String text, String percent, boolean up) {
        JSONObject t = new JSONObject(true);
        t.put("type", type);
        t.put("title", title);
        t.put("text", text);
        t.put("percent", percent);
        t.put("is_up", up ? "1" : "0");
        t.put("is_need_pull", 0);
        return t;
    }

    private static List<String> distinct(StubServer s, String column) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : s.table("stores")) all.add((JSONObject) o);
        return distinct(all, column);
    }

    private static List<String> distinct(List<JSONObject> rows, String column) {
        List<String> out = new ArrayList<>();
        for (JSONObject r : rows) if (!out.contains(r.getString(column))) out.add(r.getString(column));
        return out;
    }

    static JSONObject option(String... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        return o;
    }

    // ---------------------------------------------------------------- scope and figures

    /**
     * The stores a request covers: search_user_uuid (a user id or a team value), else search_path (a team
     * value), else the user's own stores (BD) or the user's region. Null when the filter names no team.
     */
    static List<JSONObject> scope(StubServer s, StubServer.Call call, JSONObject user) {
        String uuid = call.param("search_user_uuid");
        JSONObject person = uuid == null || uuid.isEmpty() ? null : s.findBy("users", "user_id", uuid);
        List<JSONObject> out = new ArrayList<>();
        if (person != null) {
            for (Object o : s.table("stores")) {
                JSONObject st = (JSONObject) o;
                if (uuid.equals(st.getString("owner_user_id"))) out.add(st);
            }
            return out;
        }
        Set<String> teams = TeamEndpoints.teamIds(s, uuid, call.param("search_path"));
        if (teams != null && teams.isEmpty()) return null;
        if (teams == null && user.getIntValue("is_BD") != 1) {
            JSONObject team = s.findBy("teams", "team_id", user.getString("team_id"));
            while (team != null && s.findBy("teams", "team_id", team.getString("parent_id")) != null) {
                team = s.findBy("teams", "team_id", team.getString("parent_id"));
            }
            teams = team == null ? null : TeamEndpoints.teamIds(s, team.getString("team_id"));
        }
        for (Object o : s.table("stores")) {
            JSONObject st = (JSONObject) o;
            if (teams == null ? user.getString("user_id").equals(st.getString("owner_user_id")) : teams.contains(st.getString("team_id"))) {
                out.add(st);
            }
        }
        return out;
    }

    /** The devices of the stores. */
    static List<JSONObject> devicesIn(StubServer s, List<JSONObject> stores) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.table("devices")) {
            if (contains(stores, ((JSONObject) o).getString("store_id"))) list.add((JSONObject) o);
        }
        return list;
    }

    static boolean contains(List<JSONObject> stores, String storeId) {
        for (JSONObject st : stores) if (st.getString("store_id").equals(storeId)) return true;
        return false;
    }

    /** The sum of a store_month_figures column over the stores for the month (months_ago). */
    static long sum(StubServer s, List<JSONObject> stores, int monthsAgo, String column) {
        long total = 0;
        for (Object o : s.table("store_month_figures")) {
            JSONObject f = (JSONObject) o;
            if (f.getIntValue("months_ago") == monthsAgo && contains(stores, f.getString("store_id"))) total += f.getLongValue(column);
        }
        return total;
    }

    /** The team targets, each weighted by the share of the team's stores in scope. */
    private static long target(StubServer s, List<JSONObject> stores, int monthsAgo, String column) {
        double total = 0;
        for (Object o : s.table("team_month_targets")) {
            JSONObject t = (JSONObject) o;
            if (t.getIntValue("months_ago") != monthsAgo) continue;
            int inTeam = 0, inScope = 0;
            for (Object so : s.table("stores")) {
                JSONObject st = (JSONObject) so;
                if (!t.getString("team_id").equals(st.getString("team_id"))) continue;
                inTeam++;
                if (contains(stores, st.getString("store_id"))) inScope++;
            }
            if (inTeam > 0) total += t.getDoubleValue(column) * inScope / inTeam;
        }
        return Math.round(total);
    }

    /** Months between the period's month ("yyyy-MM-dd~yyyy-MM-dd" or "yyyy-MM") and now; this month without one. */
    static int monthsAgo(String period) {
        if (period == null || period.length() < 7) return 0;
        Calendar now = Calendar.getInstance();
        int y = Integer.parseInt(period.substring(0, 4));
        int mo = Integer.parseInt(period.substring(5, 7));
        return (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) - (y * 12 + mo);
    }

    /** The first and last day of the period; this month up to today without one. */
    static String[] periodRange(String period) {
        if (period != null && period.contains("~")) return period.split("~", 2);
        Calendar now = Calendar.getInstance();
        String month = String.format(Locale.US, "%04d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        return new String[]{month + "-01", month + String.format(Locale.US, "-%02d", now.get(Calendar.DAY_OF_MONTH))};
    }

    private static int daysLeft() {
        Calendar now = Calendar.getInstance();
        return now.getActualMaximum(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH);
    }

    static int parseInt(String v, int def) {
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String money(long yuan) {
        return String.format(Locale.US, "%,d", yuan);
    }

    static int pct(long part, long whole) {
        return whole == 0 ? 0 : (int) Math.round(part * 100.0 / whole);
    }

    static String pctText(long part, long whole) {
        return whole == 0 ? "0.0%" : String.format(Locale.US, "%.1f%%", part * 100.0 / whole);
    }

    static String change(long now, long before) {
        if (before == 0) return "--";
        double c = (now - before) * 100.0 / before;
        return String.format(Locale.US, "%+.1f%%", c);
    }

    static JSONObject value(String raw) {
        JSONObject v = new JSONObject(true);
        v.put("prefix", "");
        v.put("value", raw.replace(",", ""));
        v.put("suffix", "");
        v.put("raw_value", raw);
        return v;
    }

    private static JSONObject targetItem(String key, String title, long current, long target, long previous) {
        JSONObject it = new JSONObject(true);
        it.put("key", key);
        it.put("title", title);
        it.put("current_value", value(money(current)));
        it.put("target_value", value(target == 0 ? "--" : money(target)));
        it.put("target_percent", target == 0 ? 0 : current / (double) target);
        it.put("percent", target == 0 ? "--" : pctText(current, target));
        it.put("raw_percent", target == 0 ? "0" : String.valueOf(current / (double) target));
        it.put("isGrowUp", current >= previous ? 1 : 0);
        it.put("relate_value", "环比" + change(current, previous));
        it.put("msg", "");
        return it;
    }

    private static JSONObject rateItem(String key, String title, int current, int target) {
        JSONObject it = new JSONObject(true);
        it.put("key", key);
        it.put("title", title);
        JSONObject cv = value(current + "%");
        cv.put("value", String.valueOf(current));
        JSONObject tv = value(target + "%");
        tv.put("value", String.valueOf(target));
        it.put("current_value", cv);
        it.put("target_value", tv);
        it.put("percent", current + "%");
        it.put("raw_percent", String.valueOf(current / 100.0));
        return it;
    }

    private static JSONObject countItem(String key, String title, long current, long target) {
        JSONObject it = new JSONObject(true);
        it.put("key", key);
        it.put("title", title);
        it.put("current_value", value(String.valueOf(current)));
        it.put("target_value", value(String.valueOf(target)));
        it.put("percent", pctText(current, target));
        it.put("raw_percent", String.valueOf(Math.min(1.0, current / (double) target)));
        return it;
    }

    private static JSONObject filter(String title, String value, boolean chosen) {
        JSONObject f = new JSONObject(true);
        f.put("title", title);
        f.put("filterValue", value);
        f.put("isChoose", chosen ? 1 : 0);
        return f;
    }

    private static JSONObject revenue(String title, String raw, String rate) {
        JSONObject r = new JSONObject(true);
        r.put("title", title);
        r.put("value", value(raw));
        r.put("rate", value(rate));
        return r;
    }

    static JSONArray descriptions(String... titleAndText) {
        JSONArray list = new JSONArray();
        for (int i = 0; i + 1 < titleAndText.length; i += 2) {
            JSONObject d = new JSONObject(true);
            d.put("title", titleAndText[i]);
            d.put("subTitle", titleAndText[i + 1]);
            list.add(d);
        }
        return list;
    }
}
