// Stand-in for the app's server: the store details (v1 and v2), their tabs, cancel cooperation and files.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class StoreDetailEndpoints {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter SHORT_DAY = DateTimeFormatter.ofPattern("MM-dd");
    /** How many days of revenue and orders the server keeps per store (store_days.days_ago 0..29). */
    private static final int KEPT_DAYS = 30;

    private StoreDetailEndpoints() {
    }

    static void register(StubServer s) {
        registerV1(s);
        registerV2(s);
        registerCancel(s);
        registerFiles(s);
    }

    // ---------------------------------------------------------------- v1

    private static void registerV1(StubServer s) {
        s.route("GET", "bapi/jd_hero/stores/detail/info", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            boolean auth = canSee(store, user);
            JSONObject data = new JSONObject(true);
            data.put("store_id", store.getString("store_id"));
            data.put("store_name", store.getString("store_name"));
            data.put("full_address", fullAddress(store));
            data.put("distance", distance(store, param(call, "latitude"), param(call, "longitude")));
            data.put("latitude", store.getString("lat"));
            data.put("longitude", store.getString("lng"));
            data.put("store_level", store.getString("store_level"));
            data.put("merchant_info", merchant(s, store, user));
            JSONObject tabs = new JSONObject(true);
            tabs.put("top_title_list", JSONArray.parseArray("[\"门店数据\", \"设备机架\", \"数据趋势\", \"拜访记录\"]"));
            tabs.put("data_title_list", JSONArray.parseArray("[\"设备管理\", \"机架管理\"]"));
            tabs.put("order_title_list", JSONArray.parseArray("[\"营收金额\", \"订单笔数\"]"));
            tabs.put("visit_title_list", JSONArray.parseArray("[\"拜访记录\"]"));
            data.put("tab_show_config", tabs);
            data.put("store_level_icon", MapEndpoints.levelIcon(s, store));
            data.put("special_tags", tagImages(s, store));
            data.put("store_tag_texts", store.getJSONArray("store_tags"));
            data.put("anomaly_tag_texts", anomalies(s, store));
            data.put("classfiy", classify(store));
            data.put("maintain_user_name", userName(s, store.getString("maintain_user_id")));
            data.put("sign_user_name", userName(s, store.getString("sign_user_id")));
            data.put("is_mark", marked(store, user));
            data.put("bg_imgs", images(s, store));
            JSONObject authConfig = new JSONObject(true);
            for (String k : new String[]{"income_data", "visit_data", "device_data", "trend_data", "visit_record_data",
                    "statistics_data", "frame_manage", "device_manage", "order_data"}) {
                authConfig.put(k, auth);
            }
            data.put("tab_auth_config", authConfig);
            return StubServer.ok(data);
        }));
        s.route("GET", "bapi/jd_hero/stores/detail/business", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            JSONObject data = new JSONObject(true);
            data.put("bussiness", store.getJSONArray("business"));
            return StubServer.ok(data);
        }));
        s.route("GET", "bapi/jd_hero/stores/detail/price_rule", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            JSONObject data = new JSONObject(true);
            data.put("price_text", store.getString("price_text"));
            boolean owner = user.getString("user_id").equals(store.getString("owner_user_id"));
            data.put("is_show_adjust_price", owner && "cooperating".equals(store.getString("state")));
            data.put("adjust_price_url", "dortaren://page/webview?url=" + enc(s.baseUrl() + "h5/store/price?store_id=" + store.getString("store_id")));
            return StubServer.ok(data);
        }));
        // the store-data cards: today's figures against yesterday's, devices online
        s.route("GET", "bapi/jd_hero/stores/detail/statistics_data", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            JSONObject today = day(s, store, 0), yesterday = day(s, store, 1);
            JSONArray cards = new JSONArray();
            cards.add(card("今日营收", money(today.getDoubleValue("income")), "昨日：" + money(yesterday.getDoubleValue("income")),
                    today.getDoubleValue("income"), yesterday.getDoubleValue("income")));
            cards.add(card("今日订单", today.getString("borrow_orders"), "昨日：" + yesterday.getString("borrow_orders"),
                    today.getDoubleValue("borrow_orders"), yesterday.getDoubleValue("borrow_orders")));
            List<JSONObject> devices = rows(s, "devices", store.getString("store_id"));
            int online = 0;
            for (JSONObject d : devices) if ("online".equals(d.getString("state"))) online++;
            JSONObject devCard = new JSONObject(true);
            devCard.put("title", "在线设备");
            devCard.put("number_val", String.valueOf(online));
            devCard.put("small_val", "总量：" + devices.size());
            cards.add(devCard);
            double sum30 = 0;
            for (int i = 0; i < KEPT_DAYS; i++) sum30 += day(s, store, i).getDoubleValue("income");
            JSONObject monthCard = new JSONObject(true);
            monthCard.put("title", "近30天营收");
            monthCard.put("number_val", money(sum30));
            monthCard.put("small_val", "日均：" + money(sum30 / KEPT_DAYS));
            cards.add(monthCard);
            return StubServer.ok(cards);
        }));
        // the member-cooperation grid: the store's contracts
        s.route("GET", "bapi/jd_hero/stores/detail/vip_contract", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            JSONArray list = new JSONArray();
            for (JSONObject c : rows(s, "contracts", store.getString("store_id"))) {
                JSONObject cell = new JSONObject(true);
                cell.put("label", label(s, "contract_types", c.getString("contract_type")) + " " + c.getString("share_ratio") + "%");
                cell.put("arrow", s.baseUrl() + "files/store_arrow.png"); // the picture the cell shows at its end
                cell.put("action", "toast");
                cell.put("toast_msg", label(s, "contract_statuses", c.getString("contract_status")) + "：" + c.getString("start_time") + " 至 " + c.getString("end_time"));
                list.add(cell);
            }
            return StubServer.ok(list);
        }));
        s.route("POST", "Device/Store/GetStoreDeviceV2", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            List<JSONObject> devices = rows(s, "devices", store.getString("store_id"));
            JSONArray beans = new JSONArray();
            for (JSONObject d : devices) beans.add(deviceBean(s, d));
            return StubServer.ok(page(s, call, store, user, beans, "devices"));
        }));
        s.route("POST", "Device/Store/GetStoreFrameV2", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            JSONArray beans = new JSONArray();
            for (JSONObject f : rows(s, "frames", store.getString("store_id"))) {
                JSONObject b = new JSONObject(true);
                b.put("sn", f.getString("sn"));
                b.put("size", f.getString("size"));
                b.put("device_tag", f.getString("location"));
                b.put("device_logo", s.baseUrl() + "files/store_rack.png");
                beans.add(b);
            }
            return StubServer.ok(page(s, call, store, user, beans, "frames"));
        }));
        s.route("GET", "bapi/jd_hero/stores/detail/store_button_v2", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            JSONArray bars = new JSONArray();
            for (JSONObject b : buttons(s, store, "bottom")) {
                JSONObject bar = new JSONObject(true);
                for (String k : new String[]{"label", "action", "message", "url", "value"}) {
                    if (b.containsKey(k)) bar.put(k, fill(b.getString(k), store));
                }
                bar.put("is_phone", b.getIntValue("is_phone"));
                bars.add(bar);
            }
            JSONObject data = new JSONObject(true);
            data.put("bottom_bars", bars);
            return StubServer.ok(data);
        }));
        s.route("GET", "bapi/jd_hero/stores/detail/more_btns", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            JSONArray menu = new JSONArray();
            for (JSONObject b : buttons(s, store, "more")) {
                JSONObject m = new JSONObject(true);
                m.put("label", b.getString("label"));
                m.put("action", b.getString("action"));
                m.put("schema", fill(b.getString("schema"), store));
                m.put("value", b.getString("value"));
                menu.add(m);
            }
            return StubServer.ok(menu);
        }));
        // revenue and order trend of v1 (DataModelEntity)
        s.route("GET", "bapi/jd_hero/stores/detail/store_order_v2", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            String sign = param(call, "time_sign") == null ? "day_7" : param(call, "time_sign");
            int[] range = range(sign, null, null);
            if (range == null) return StubServer.fail("20006", "时间范围无效");
            boolean auth = canSee(store, user);
            JSONObject data = new JSONObject(true);
            data.put("title", "数据趋势");
            data.put("itemList", trends(s, store, range, "营收金额", "订单笔数"));
            JSONArray filters = new JSONArray();
            // the range the page opens on first: the page marks the first chip chosen
            for (String[] f : new String[][]{{"day_7", "近7天"}, {"today", "今日"}, {"yesterday", "昨日"}, {"day_30", "近30天"}}) {
                JSONObject t = new JSONObject(true);
                t.put("title", f[1]);
                t.put("filterValue", f[0]);
                t.put("isChoose", f[0].equals(sign) ? 1 : 0);
                filters.add(t);
            }
            data.put("timeFilterList", filters);
            data.put("show_income_line", auth);
            data.put("show_order_line", auth);
            int[] orders = orderSums(s, store, range);
            data.put("borrow_order_num", orders[0]);
            data.put("return_order_num", orders[1]);
            return StubServer.ok(data);
        }));
        // collect or un-collect a store for the signed-in user; data "true" when done
        s.route("POST", "Device/Store/MarkStore", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            JSONArray marks = store.getJSONArray("marked_by");
            String uid = user.getString("user_id");
            marks.remove(uid);
            if (Boolean.parseBoolean(param(call, "collect"))) marks.add(uid);
            return StubServer.ok("true");
        }));
        // the store's visit records, newest first, paged by page {current, size}
        s.route("POST", "bapi/jd_hero/visit_v2/store/record", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            List<JSONObject> visits = rows(s, "visits", store.getString("store_id"));
            visits.sort((a, b) -> a.getIntValue("days_ago") != b.getIntValue("days_ago")
                    ? a.getIntValue("days_ago") - b.getIntValue("days_ago")
                    : b.getString("time").compareTo(a.getString("time")));
            JSONObject page = requestParams(call) == null ? null : requestParams(call).getJSONObject("page");
            int current = page == null ? 1 : Math.max(1, page.getIntValue("current"));
            int size = page == null || page.getIntValue("size") <= 0 ? 20 : page.getIntValue("size");
            JSONArray list = new JSONArray();
            for (int i = (current - 1) * size; i < Math.min(visits.size(), current * size); i++) {
                JSONObject v = visits.get(i);
                JSONObject r = new JSONObject(true);
                r.put("visit_user", userName(s, v.getString("user_id")));
                r.put("visit_time", LocalDate.now().minusDays(v.getIntValue("days_ago")).format(DAY) + " " + v.getString("time"));
                r.put("visit_note", v.getString("note"));
                r.put("visit_detail_url", "dortaren://page/webview?url=" + enc(s.baseUrl() + "h5/visit/detail?visit_id=" + v.getString("visit_id")));
                list.add(r);
            }
            JSONObject p = new JSONObject(true);
            p.put("current", current);
            p.put("total", visits.size());
            p.put("size", size);
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            data.put("page", p);
            return StubServer.ok(data);
        }));
    }

    // ---------------------------------------------------------------- v2

    private static void registerV2(StubServer s) {
        s.route("GET", "bapi/jd_hero/stores/v3/detail/base_data", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            String id = store.getString("store_id");
            JSONObject data = new JSONObject(true);
            data.put("store_name", store.getString("store_name"));
            data.put("bg_imgs", images(s, store));
            data.put("store_level_icon", MapEndpoints.levelIcon(s, store));
            data.put("special_tags", tagImages(s, store));
            JSONObject contract = null;
            for (JSONObject c : rows(s, "contracts", id)) if ("effective".equals(c.getString("contract_status"))) contract = c;
            if (contract != null && contract.getIntValue("auto_renewal") == 1) {
                data.put("auto_renewal_tip", "合同将于" + contract.getString("end_time") + "到期后自动续约");
            }
            data.put("full_address", fullAddress(store));
            data.put("distance", distance(store, param(call, "latitude"), param(call, "longitude")));
            data.put("latitude", store.getString("lat"));
            data.put("longitude", store.getString("lng"));
            data.put("opening_hours", store.getString("opening_hours"));
            boolean owner = user.getString("user_id").equals(store.getString("owner_user_id"));
            data.put("can_edit_opening_hours", owner);
            data.put("opening_hours_url", "dortaren://page/webview?url=" + enc(s.baseUrl() + "h5/store/opening_hours?store_id=" + id));
            data.put("contact_text", store.getString("contact_name") + " " + store.getString("phone"));
            data.put("telephone", store.getString("phone"));
            data.put("rival_text", store.getString("rival_text"));
            data.put("create_time", store.getString("create_time"));
            data.put("sign_user_name", userName(s, store.getString("sign_user_id")));
            data.put("maintain_user_name", userName(s, store.getString("maintain_user_id")));
            data.put("contract_sign_user", contract == null ? "-" : userName(s, contract.getString("signed_user_id")));
            data.put("source", store.getString("source"));
            data.put("classfiy", classify(store));
            data.put("latest_claim_time", store.getString("latest_claim_time"));
            data.put("merchant_info", merchant(s, store, user));
            data.put("is_mark", marked(store, user));
            return StubServer.ok(data);
        }));
        s.route("GET", "bapi/jd_hero/stores/v3/detail/buttons1", s.signedIn((call, user) -> navButtons(s, call, "nav1")));
        s.route("GET", "bapi/jd_hero/stores/v3/detail/buttons2", s.signedIn((call, user) -> navButtons(s, call, "nav2")));
        // the business-licence button: the licence page, or nothing for a store let off its licence
        s.route("GET", "bapi/jd_hero/stores/v3/detail/store_extra_check", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            if (store.getBooleanValue("license_free")) return StubServer.ok(null);
            JSONObject data = new JSONObject(true);
            data.put("jump_url", "dortaren://page/webview?url=" + enc(s.baseUrl() + "h5/store/license?store_id=" + store.getString("store_id")));
            return StubServer.ok(data);
        }));
        // the hours the opening-hours page saves; base_data answers them afterwards
        s.route("POST", "bapi/jd_hero/stores/v3/detail/opening_hours", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            String hours = param(call, "opening_hours");
            if (hours == null || !hours.matches("\\d{2}:\\d{2}-\\d{2}:\\d{2}")) return StubServer.fail("20007", "营业时间格式不正确");
            if (!user.getString("user_id").equals(store.getString("owner_user_id"))) return StubServer.fail("20008", "无权修改营业时间");
            store.put("opening_hours", hours);
            return StubServer.ok(hours);
        }));
        s.route("POST", "bapi/jd_hero/user_call_log/add", s.signedIn((call, user) -> {
            JSONObject log = new JSONObject(true);
            for (String k : new String[]{"page_path", "call_obj_type", "call_obj_id", "mobile"}) log.put(k, param(call, k));
            if (log.getString("call_obj_id") == null || log.getString("mobile") == null) return StubServer.fail("20009", "缺少拨打对象");
            log.put("user_id", user.getString("user_id"));
            s.table("call_logs").add(log);
            return StubServer.ok(null);
        }));
        // the Data tab: revenue and order trend over today / yesterday / 7 / 30 days or a custom range
        s.route("GET", "bapi/jd_hero/stores/v3/detail/statistics_data", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            JSONObject data = new JSONObject(true);
            if (!canSee(store, user)) {
                data.put("is_have_auth", false);
                return StubServer.ok(data);
            }
            String sign = param(call, "time_sign") == null ? "today" : param(call, "time_sign");
            int[] range = range(sign, param(call, "start_date"), param(call, "end_date"));
            if (range == null) return StubServer.fail("20006", "时间范围无效");
            double income = 0;
            for (int i = range[0]; i >= range[1]; i--) income += day(s, store, i).getDoubleValue("income");
            int[] orders = orderSums(s, store, range);
            int days = range[0] - range[1] + 1;
            LocalDate today = LocalDate.now();
            data.put("is_have_auth", true);
            data.put("title", "门店数据");
            data.put("description", "统计周期：" + today.minusDays(range[0]).format(DAY) + " 至 " + today.minusDays(range[1]).format(DAY));
            data.put("income", money(income));
            data.put("avg_income", money(income / days));
            data.put("order", String.valueOf(orders[0]));
            data.put("avg_order", String.format("%.1f", orders[0] / (double) days));
            data.put("itemList", trends(s, store, range, "营收", "订单"));
            data.put("borrow_order_num", String.valueOf(orders[0]));
            data.put("return_order_num", String.valueOf(orders[1]));
            JSONArray filters = new JSONArray();
            for (String[] f : new String[][]{{"today", "今日"}, {"yesterday", "昨日"}, {"day_7", "近7天"}, {"day_30", "近30天"}, {"diy_term", "自定义"}}) {
                JSONObject t = new JSONObject(true);
                t.put("filterValue", f[0]);
                t.put("title", f[1]);
                // the range this answer is for is the selected one
                t.put("is_default_select", f[0].equals(sign));
                filters.add(t);
            }
            data.put("timeFilterList", filters);
            data.put("diy_term_min_date", today.minusDays(KEPT_DAYS - 1).format(DAY));
            List<JSONObject> devices = rows(s, "devices", store.getString("store_id"));
            if (!devices.isEmpty()) {
                int offline = 0, slots = 0, batteries = 0;
                for (JSONObject d : devices) {
                    if (!"online".equals(d.getString("state"))) offline++;
                    slots += d.getIntValue("slots");
                    batteries += d.getIntValue("batteries");
                }
                JSONObject dev = new JSONObject(true);
                dev.put("sign_device_num", String.valueOf(devices.size()));
                dev.put("bind_device_num", String.valueOf(devices.size()));
                dev.put("offline_device_num", String.valueOf(offline));
                dev.put("slot_num", String.valueOf(slots));
                dev.put("battery_num", String.valueOf(batteries));
                data.put("device_data", dev);
            }
            return StubServer.ok(data);
        }));
        // the Contract tab
        s.route("GET", "bapi/jd_hero/stores/v3/detail/contracts", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            JSONObject data = new JSONObject(true);
            data.put("is_have_auth", canSee(store, user));
            JSONArray list = new JSONArray();
            if (canSee(store, user)) {
                for (JSONObject c : rows(s, "contracts", store.getString("store_id"))) list.add(contractBean(s, store, c));
            }
            data.put("list", list);
            return StubServer.ok(data);
        }));
    }

    // ---------------------------------------------------------------- cancel cooperation

    private static void registerCancel(StubServer s) {
        s.route("GET", "bapi/jd_hero/store_cancel/detail_cases", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            double loss = store.getDoubleValue("loss_amount");
            JSONObject data = new JSONObject(true);
            data.put("is_loss", loss > 0);
            data.put("loss_text", loss > 0 ? "合同未到期撤场，需赔偿损失" : "取消合作原因");
            data.put("loss_amount", String.format("%.2f", loss));
            data.put("max_upload_num", 3);
            JSONArray compensate = new JSONArray(), cause = new JSONArray();
            for (Object o : s.table("store_cancel_cases")) {
                JSONObject c = (JSONObject) o;
                JSONObject bean = new JSONObject(true);
                bean.put("label", c.getString("label"));
                bean.put("value", c.getString("value"));
                ("cause".equals(c.getString("kind")) ? cause : compensate).add(bean);
            }
            data.put("compensate", compensate);
            data.put("cause", cause);
            return StubServer.ok(data);
        }));
        s.route("POST", "bapi/jd_hero/store_cancel/stores", s.signedIn((call, user) -> {
            JSONObject store = store(s, call);
            if (store == null) return StubServer.fail("20004", "门店不存在");
            String id = store.getString("store_id");
            if (!"cooperating".equals(store.getString("state"))) return StubServer.fail("20010", "门店不在合作中");
            if (pendingCancel(s, id) != null) return StubServer.fail("20011", "该门店已有待审批的取消合作申请");
            String cause = param(call, "cause");
            if (cause == null || caseLabel(s, "cause", cause) == null) return StubServer.fail("20012", "请选择取消合作原因");
            JSONArray attachments = requestParams(call) == null ? null : requestParams(call).getJSONArray("attachments");
            boolean loss = store.getDoubleValue("loss_amount") > 0;
            if (loss && (caseLabel(s, "compensate", param(call, "compensate")) == null || attachments == null || attachments.isEmpty())) {
                return StubServer.fail("20013", "请选择赔偿方式并上传凭证");
            }
            JSONObject c = new JSONObject(true);
            c.put("cancel_id", "SC" + (7001 + s.table("store_cancellations").size()));
            c.put("store_id", id);
            c.put("user_id", user.getString("user_id"));
            c.put("cause", cause);
            c.put("compensate", param(call, "compensate"));
            c.put("comments", param(call, "comments"));
            c.put("attachments", attachments == null ? new JSONArray() : attachments);
            c.put("status", "approving");
            s.table("store_cancellations").add(c);
            JSONObject data = new JSONObject(true);
            data.put("approval_url", null);
            return StubServer.envelope("0", "取消合作申请已提交（" + caseLabel(s, "cause", cause) + "），等待审批", data, "toast");
        }));
    }

    // ---------------------------------------------------------------- files: store pictures and contract PDFs

    private static void registerFiles(StubServer s) {
        // a store's picture (files/store_<id>_<n>.png), a tag badge or the rack picture, drawn from its name: public,
        // as the screens load them without the session
        s.fileRoute("files/store_", "image/png", call -> png(call.path));
        // a contract as PDF (files/contract_<id>.pdf), written from the contract row
        s.fileRoute("files/contract_", "application/pdf", call -> {
            if (!signedInByCookie(s, call)) return null;
            String id = call.path.substring("files/contract_".length()).replace(".pdf", "");
            JSONObject c = s.findBy("contracts", "contract_id", id);
            return c == null ? null : contractPdf(s, c);
        });
    }

    /** Files are read with the session cookie (sid = access token, uid) as the app sends it. */
    private static boolean signedInByCookie(StubServer s, StubServer.Call call) {
        String cookie = call.header("cookie");
        if (cookie == null) return false;
        String sid = null, uid = null;
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length < 2) continue;
            if ("sid".equals(kv[0])) sid = kv[1];
            if ("uid".equals(kv[0])) uid = kv[1];
        }
        String owner = sid == null ? null : s.accessTokens.get(sid);
        return owner != null && owner.equals(uid);
    }

    /** A small PNG of one colour taken from the file name, with a darker band whose height shows the picture's number. */
    static byte[] png(String name) {
        int w = 96, h = 64, hash = name.hashCode();
        int r = 80 + (hash & 0x7f), g = 80 + ((hash >> 7) & 0x7f), b = 80 + ((hash >> 14) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean band = y > h - 1 - (Math.abs(hash) % 5 + 1) * 8;
                raw.write(band ? r / 2 : r);
                raw.write(band ? g / 2 : g);
                raw.write(band ? b / 2 : b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** A two-page PDF of the contract: its parties and terms, then its figures. */
    static byte[] contractPdf(StubServer s, JSONObject c) {
        JSONObject store = s.findBy("stores", "store_id", c.getString("store_id"));
        String[][] pages = {
                {"Contract " + c.getString("contract_id"), "Store " + store.getString("store_id"),
                        "Type " + c.getString("contract_type"), "Term " + c.getString("start_time") + " - " + c.getString("end_time")},
                {"Share ratio " + c.getString("share_ratio") + "%", "Monthly amount " + c.getString("month_amount"),
                        "Auto renewal " + (c.getIntValue("auto_renewal") == 1 ? "yes" : "no"), "Signed by " + c.getString("signed_user_id")}
        };
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null); // the page tree, once the kids are known
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (String[] lines : pages) {
            StringBuilder text = new StringBuilder("BT /F1 18 Tf 50 780 Td 24 TL");
            for (String line : lines) text.append(" (").append(line.replace("(", "").replace(")", "")).append(") '");
            text.append(" ET");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
            int contentNo = objects.size();
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + contentNo + " 0 R >>");
            kids.append(objects.size()).append(" 0 R ");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.length + " >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---------------------------------------------------------------- helpers

    /** A parameter from the query, the body, or the body's requestParams (how PlainParamsRequest posts). */
    static String param(StubServer.Call call, String key) {
        String v = call.param(key);
        if (v == null && requestParams(call) != null) v = requestParams(call).getString(key);
        return v;
    }

    /** The posted parameters: PlainParamsRequest nests them under requestParams, JSONObjectRequest sends them as the body. */
    private static JSONObject requestParams(StubServer.Call call) {
        if (call.body == null) return null;
        JSONObject nested = call.body.getJSONObject("requestParams");
        return nested != null ? nested : call.body;
    }

    private static JSONObject store(StubServer s, StubServer.Call call) {
        return s.findBy("stores", "store_id", param(call, "store_id"));
    }

    /** The store's owner and the members of its team see its figures, devices and contracts. */
    private static boolean canSee(JSONObject store, JSONObject user) {
        return user.getString("user_id").equals(store.getString("owner_user_id"))
                || user.getString("team_id").equals(store.getString("team_id"));
    }

    private static boolean marked(JSONObject store, JSONObject user) {
        return store.getJSONArray("marked_by").contains(user.getString("user_id"));
    }

    private static List<JSONObject> rows(StubServer s, String table, String storeId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.table(table)) {
            if (storeId.equals(((JSONObject) o).getString("store_id"))) out.add((JSONObject) o);
        }
        return out;
    }

    private static String userName(StubServer s, String uid) {
        JSONObject u = s.findBy("users", "user_id", uid);
        return u == null ? "-" : u.getString("name");
    }

    private static String label(StubServer s, String table, String value) {
        JSONObject row = s.findBy(table, "value", value);
        return row == null ? value : row.getString("label");
    }

    private static String caseLabel(StubServer s, String kind, String value) {
        for (Object o : s.table("store_cancel_cases")) {
            JSONObject c = (JSONObject) o;
            if (kind.equals(c.getString("kind")) && c.getString("value").equals(value)) return c.getString("label");
        }
        return null;
    }

    private static JSONObject pendingCancel(StubServer s, String storeId) {
        for (JSONObject c : rows(s, "store_cancellations", storeId)) if ("approving".equals(c.getString("status"))) return c;
        return null;
    }

    private static String fullAddress(JSONObject store) {
        return store.getString("city") + store.getString("area") + store.getString("address");
    }

    private static String classify(JSONObject store) {
        String sub = store.getString("sub_category");
        return store.getString("category") + (sub == null ? "" : "-" + sub);
    }

    /** Straight-line distance from the caller's position; ">100km" when it is unknown or far. */
    private static String distance(JSONObject store, String lat, String lng) {
        double la, lo;
        try {
            la = Double.parseDouble(lat);
            lo = Double.parseDouble(lng);
        } catch (RuntimeException e) {
            return ">100km";
        }
        if (la == 0 && lo == 0) return ">100km";
        double p1 = Math.toRadians(la), p2 = Math.toRadians(store.getDoubleValue("lat"));
        double dp = p2 - p1, dl = Math.toRadians(store.getDoubleValue("lng") - lo);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        double km = 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return km > 100 ? ">100km" : String.format("%.1fkm", km);
    }

    private static JSONArray images(StubServer s, JSONObject store) {
        JSONArray out = new JSONArray();
        for (Object o : store.getJSONArray("bg_imgs")) out.add(s.baseUrl() + o);
        return out;
    }

    /** The store's tags as the badge pictures the details show (files/store_tag_<tag>.png). */
    private static JSONArray tagImages(StubServer s, JSONObject store) {
        JSONArray out = new JSONArray();
        for (Object t : store.getJSONArray("store_tags")) out.add(s.baseUrl() + "files/store_tag_" + enc(String.valueOf(t)) + ".png");
        return out;
    }

    private static JSONArray anomalies(StubServer s, JSONObject store) {
        int offline = 0;
        for (JSONObject d : rows(s, "devices", store.getString("store_id"))) if (!"online".equals(d.getString("state"))) offline++;
        JSONArray out = new JSONArray();
        if (offline > 0) out.add(offline + "台设备离线");
        if (pendingCancel(s, store.getString("store_id")) != null) out.add("取消合作审批中");
        return out;
    }

    private static JSONObject merchant(StubServer s, JSONObject store, JSONObject user) {
        JSONObject m = new JSONObject(true);
        m.put("name", store.getString("merchant_name"));
        m.put("is_have_auth", canSee(store, user));
        boolean bound = store.getBooleanValue("merchant_bound");
        m.put("is_bind_merchant", bound);
        m.put("merchant_detail_url", "dortaren://page/webview?url=" + enc(s.baseUrl() + "h5/merchant/detail?store_id=" + store.getString("store_id")));
        JSONArray actions = new JSONArray();
        if (!bound) {
            JSONObject jump = new JSONObject(true);
            jump.put("label", "关联已有商户");
            jump.put("action", "jump");
            jump.put("schema", "dortaren://page/webview?url=" + enc(s.baseUrl() + "h5/merchant/bind?store_id=" + store.getString("store_id")));
            actions.add(jump);
            // the app dials the label of a customCall row
            JSONObject phone = new JSONObject(true);
            phone.put("label", store.getString("phone"));
            phone.put("sub_label", "联系门店");
            phone.put("action", "customCall");
            actions.add(phone);
        }
        m.put("action_btn", actions);
        return m;
    }

    /** The store's buttons of one group that fit its state (a store in cancellation offers no second cancel). */
    private static List<JSONObject> buttons(StubServer s, JSONObject store, String group) {
        List<JSONObject> out = new ArrayList<>();
        boolean cancelling = pendingCancel(s, store.getString("store_id")) != null;
        for (Object o : s.table("store_detail_buttons")) {
            JSONObject b = (JSONObject) o;
            if (!group.equals(b.getString("group"))) continue;
            JSONArray states = b.getJSONArray("states");
            if (states != null && !states.contains(store.getString("state"))) continue;
            if (cancelling && "storeCancel".equals(b.getString("code"))) continue;
            out.add(b);
        }
        return out;
    }

    private static JSONObject navButtons(StubServer s, StubServer.Call call, String group) {
        JSONObject store = store(s, call);
        if (store == null) return StubServer.fail("20004", "门店不存在");
        JSONArray list = new JSONArray();
        for (JSONObject b : buttons(s, store, group)) {
            JSONObject n = new JSONObject(true);
            for (String k : new String[]{"action", "code", "value", "jumpUrl", "toast_msg", "schema"}) {
                if (b.containsKey(k)) n.put(k, fill(b.getString(k), store));
            }
            n.put("display_index", b.getIntValue("display_index"));
            if ("storeCancel".equals(b.getString("code")) && store.getDoubleValue("loss_amount") > 0) n.put("red_point", "赔");
            list.add(n);
        }
        JSONObject data = new JSONObject(true);
        data.put("buttons", list);
        return StubServer.ok(data);
    }

    private static String fill(String text, JSONObject store) {
        if (text == null) return null;
        return text.replace("{store_id}", store.getString("store_id")).replace("{store_name}", store.getString("store_name"))
                .replace("{phone}", store.getString("phone"));
    }

    private static JSONObject deviceBean(StubServer s, JSONObject d) {
        boolean online = "online".equals(d.getString("state"));
        JSONObject b = new JSONObject(true);
        b.put("sn", d.getString("sn"));
        b.put("type_desc", d.getString("type"));
        b.put("size", d.getString("type"));
        b.put("slot_sum", d.getIntValue("slots"));
        b.put("slot_num", d.getString("slots"));
        b.put("battery_sum", d.getIntValue("batteries"));
        b.put("battery_total_num", d.getString("batteries"));
        b.put("available_sum", online ? d.getIntValue("batteries") : 0);
        b.put("is_online", online ? 1 : 0);
        b.put("online_desc", online ? "在线" : "离线");
        b.put("online_color", online ? "#16CD86" : "#F84127");
        b.put("online_bgColor", online ? "#E8FAF3" : "#FEECE9");
        b.put("device_tag", d.getString("location"));
        b.put("device_logo", s.baseUrl() + "files/store_device.png");
        b.put("url", ScanEndpoints.devicePage(s, d.getString("sn")));
        return b;
    }

    /** One page (page, limit) of a store's devices or racks, with the totals and the caller's right to see them. */
    private static JSONObject page(StubServer s, StubServer.Call call, JSONObject store, JSONObject user, JSONArray all, String what) {
        int limit = intParam(call, "limit", 10);
        int pageNo = Math.max(1, intParam(call, "page", 1));
        boolean auth = canSee(store, user);
        JSONObject data = new JSONObject(true);
        data.put("all_device_url", "dortaren://page/webview?url=" + enc(s.baseUrl() + "h5/store/" + what + "?store_id=" + store.getString("store_id")));
        data.put("is_have_auth", auth);
        data.put("total_count", auth ? all.size() : 0);
        data.put("current_page", pageNo);
        data.put("total_page", auth ? (all.size() + limit - 1) / limit : 0);
        data.put("limit", limit);
        JSONArray devices = new JSONArray();
        if (auth) {
            for (int i = (pageNo - 1) * limit; i < Math.min(all.size(), pageNo * limit); i++) devices.add(all.get(i));
        }
        data.put("devices", devices);
        return data;
    }

    private static int intParam(StubServer.Call call, String key, int fallback) {
        try {
            return Integer.parseInt(param(call, key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JSONObject contractBean(StubServer s, JSONObject store, JSONObject c) {
        JSONObject b = new JSONObject(true);
        b.put("merchant_name", colorText(store.getString("merchant_name"), "#333333"));
        b.put("type_text", label(s, "contract_types", c.getString("contract_type")));
        JSONObject status = s.findBy("contract_statuses", "value", c.getString("contract_status"));
        b.put("contract_status", colorText(status == null ? c.getString("contract_status") : status.getString("label"),
                status == null ? "#949495" : status.getString("color")));
        b.put("business_condition", "分成比例" + c.getString("share_ratio") + "%");
        if (c.getIntValue("gross_margin") > 0) b.put("gross_tag", colorText("毛利" + c.getString("gross_margin") + "%", "#353637"));
        if (c.getIntValue("auto_renewal") == 1) b.put("auto_renewal_tip", "到期自动续约");
        b.put("term_title", "合同期限");
        b.put("start_time", c.getString("start_time"));
        b.put("end_time", c.getString("end_time"));
        LocalDate end = LocalDate.parse(c.getString("end_time"), DAY);
        long left = ChronoUnit.DAYS.between(LocalDate.now(), end);
        if ("effective".equals(c.getString("contract_status")) && left >= 0 && left <= 90) {
            b.put("expire_tag", colorText("即将到期", "#FF8A00"));
        } else if (left < 0) {
            b.put("expire_tag", colorText("已到期", "#949495"));
        }
        b.put("signed_user", "签约人：" + userName(s, c.getString("signed_user_id")));
        b.put("tags", new JSONArray());
        String pdf = s.baseUrl() + "files/contract_" + c.getString("contract_id") + ".pdf";
        b.put("contract_detail_url", "dortaren://page/preview_files?current=0&files=" + enc(pdf));
        return b;
    }

    private static JSONObject colorText(String text, String color) {
        JSONObject t = new JSONObject(true);
        t.put("text", text);
        t.put("text_color", color);
        return t;
    }

    /** The figures of one day (days_ago 0 is today); zeros where the store has none. */
    private static JSONObject day(StubServer s, JSONObject store, int daysAgo) {
        for (JSONObject d : rows(s, "store_days", store.getString("store_id"))) {
            if (d.getIntValue("days_ago") == daysAgo) return d;
        }
        JSONObject zero = new JSONObject(true);
        zero.put("days_ago", daysAgo);
        zero.put("income", 0);
        zero.put("borrow_orders", 0);
        zero.put("return_orders", 0);
        return zero;
    }

    /** {oldest, newest} as days ago for a time sign; null for a range outside the kept days. */
    private static int[] range(String sign, String start, String end) {
        switch (sign) {
            case "today": return new int[]{0, 0};
            case "yesterday": return new int[]{1, 1};
            case "day_7": return new int[]{6, 0};
            case "day_30": return new int[]{KEPT_DAYS - 1, 0};
            case "diy_term":
                try {
                    LocalDate today = LocalDate.now();
                    int from = (int) ChronoUnit.DAYS.between(LocalDate.parse(start, DAY), today);
                    int to = (int) ChronoUnit.DAYS.between(LocalDate.parse(end, DAY), today);
                    if (from < to || to < 0 || from > KEPT_DAYS - 1) return null;
                    return new int[]{from, to};
                } catch (RuntimeException e) {
                    return null;
                }
            default: return null;
        }
    }

    private static int[] orderSums(StubServer s, JSONObject store, int[] range) {
        int borrow = 0, ret = 0;
        for (int i = range[0]; i >= range[1]; i--) {
            borrow += day(s, store, i).getIntValue("borrow_orders");
            ret += day(s, store, i).getIntValue("return_orders");
        }
        return new int[]{borrow, ret};
    }

    /** The revenue trend and the order trend (borrowed is_rent 1, returned is_rent 0), one point a day. */
    private static JSONArray trends(StubServer s, JSONObject store, int[] range, String incomeTitle, String orderTitle) {
        LocalDate today = LocalDate.now();
        JSONArray incomePoints = new JSONArray(), borrowPoints = new JSONArray(), returnPoints = new JSONArray();
        double income = 0, maxIncome = 0;
        int orders = 0, maxOrders = 0;
        for (int i = range[0]; i >= range[1]; i--) {
            JSONObject d = day(s, store, i);
            String key = today.minusDays(i).format(SHORT_DAY);
            double in = d.getDoubleValue("income");
            income += in;
            maxIncome = Math.max(maxIncome, in);
            incomePoints.add(point(key, in, money(in), -1));
            int bo = d.getIntValue("borrow_orders"), re = d.getIntValue("return_orders");
            orders += bo;
            maxOrders = Math.max(maxOrders, Math.max(bo, re));
            borrowPoints.add(point(key, bo, bo + "笔", 1));
            returnPoints.add(point(key, re, re + "笔", 0));
        }
        JSONArray orderPoints = new JSONArray();
        orderPoints.addAll(borrowPoints);
        orderPoints.addAll(returnPoints);
        JSONArray items = new JSONArray();
        items.add(trendItem(incomeTitle, "营收金额(元)", money(income), incomePoints, (float) maxIncome));
        items.add(trendItem(orderTitle, "订单笔数", orders + "笔", orderPoints, maxOrders));
        return items;
    }

    private static JSONObject point(String key, double y, String yValue, int rent) {
        JSONObject p = new JSONObject(true);
        p.put("x_key", key);
        p.put("y", y);
        p.put("x_value", key);
        p.put("y_value", yValue);
        if (rent >= 0) p.put("is_rent", rent);
        return p;
    }

    private static JSONObject trendItem(String title, String label, String total, JSONArray points, float max) {
        JSONObject trend = new JSONObject(true);
        trend.put("titleLabelString", label);
        trend.put("totalLabelString", total);
        trend.put("graphPointList", points);
        trend.put("graphYMax", max);
        JSONObject item = new JSONObject(true);
        item.put("title", title);
        item.put("trend", trend);
        return item;
    }

    private static JSONObject card(String title, String value, String small, double now, double before) {
        JSONObject c = new JSONObject(true);
        c.put("title", title);
        c.put("number_val", value);
        c.put("small_val", small);
        if (before > 0) {
            double rate = (now - before) * 100 / before;
            c.put("compare_rate", String.format("%+.1f%%", rate));
            // the app prefixes the '#' itself
            c.put("compare_rate_color", rate >= 0 ? "F84127" : "16CD86");
        }
        return c;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
