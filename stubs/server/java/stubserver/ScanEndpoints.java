// Stand-in for the app's server: the scan API that the scanning screen sends a scanned or typed device code to
// (the path the route's app_request_api names), the follow-up calls its dialogs' buttons make, and the calls of
// the other scanning jobs: device page by code, QR code replacement, fault reasons, recycle tips, quick-find,
// "report not found" and the per-code photo upload. Every answer is worked out from the devices in
// stub-data.json ("devices": the same rows the store screens show).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Base64;

final class ScanEndpoints {

    static final String SCAN = "Device/Device/ScanCode";
    static final String CONFIRM_RECYCLE = "Device/Device/ConfirmRecycle";
    static final String DETAIL_URL = "Device/Device/GetDetailUrl";
    static final String DEVICE_INFO = "Device/Device/GetDeviceInfo";
    static final String QR_INFO = "bapi/jd_hero/device_qr_code_v4/info";
    static final String QR_CHECK = "bapi/jd_hero/device_qr_code_v4/check_new_code";
    static final String QR_BIND = "bapi/jd_hero/device_qr_code_v4/bind_new_code";
    static final String FAULT_TYPE = "bapi/jd_hero/sellback/fault_type";
    static final String RECYCLE_TIPS = "Device/DeviceRecycling/getTips";
    static final String FAST_FIND = "maintain/jd_hero/device/list";
    static final String REPORT_NOT_FOUND = "Device/Device/ReportNotFound";
    static final String UPLOAD = "Device/File/Upload";

    /** What a device QR code holds: this prefix and a number; such a code belongs to at most one device. */
    static final String QR_PREFIX = "https://qr.renvodex.example/d/";

    private ScanEndpoints() {
    }

    static void register(StubServer s) {
        // a scanned code: unknown -> toast; a device waiting for a decision -> dialog; any other -> its page
        s.route("POST", SCAN, s.signedIn((call, user) -> {
            String code = call.param("device_code");
            JSONObject device = device(s, code);
            if (device == null) {
                return action("toast", "未找到设备：" + code);
            }
            String state = device.getString("state");
            if ("pending_recycle".equals(state)) {
                return action("dialog", dialog("设备待回收", "设备" + code + "已标记为待回收，是否确认回收？",
                        button("", "暂不处理", null),
                        button("request", "确认回收", CONFIRM_RECYCLE + "?device_code=" + code)));
            }
            if ("offline".equals(state)) {
                return action("dialog", dialog("设备离线", "设备" + code + "已离线" + device.getIntValue("offline_days") + "天",
                        button("", "取消", null),
                        button("jump", "查看详情", pageOf(s, code))));
            }
            return action("jump", pageOf(s, code));
        }));
        // the "确认回收" button of the pending-recycle dialog
        s.route("GET", CONFIRM_RECYCLE, s.signedIn((call, user) -> {
            JSONObject device = device(s, call.param("device_code"));
            if (device == null || !"pending_recycle".equals(device.getString("state"))) {
                return StubServer.fail("20001", "设备无需回收");
            }
            device.put("state", "recycled");
            device.put("recycled_by", user.getString("user_id"));
            return StubServer.ok(null);
        }));
        // the device page of a scanned QR code (device_url) or a typed serial number (device_sn)
        StubServer.Handler detail = s.signedIn((call, user) -> {
            String url = call.param("device_url");
            JSONObject device = url != null ? s.findBy("devices", "qr_code", url) : s.findBy("devices", "sn", call.param("device_sn"));
            if (device == null) {
                return StubServer.fail("20002", "未查询到设备：" + (url != null ? url : call.param("device_sn")));
            }
            JSONObject data = new JSONObject(true);
            data.put("device_sn", device.getString("sn"));
            data.put("device_detail_url", devicePage(s, device.getString("sn")));
            return StubServer.ok(data);
        });
        s.route("POST", DETAIL_URL, detail);
        s.route("POST", DEVICE_INFO, detail);

        // QR code replacement: the old code names the device
        s.route("POST", QR_INFO, s.signedIn((call, user) -> {
            JSONObject device = s.findBy("devices", "qr_code", param(call, "device_url"));
            if (device == null) {
                return StubServer.fail("20003", "未找到该二维码绑定的设备");
            }
            JSONObject data = new JSONObject(true);
            data.put("device_sn", device.getString("sn"));
            return StubServer.ok(data);
        }));
        // a new code must be a device QR code that no device holds yet
        s.route("POST", QR_CHECK, s.signedIn((call, user) -> {
            String refusal = refuseNewCode(s, param(call, "device_url"));
            return refusal != null ? action("toast", refusal) : StubServer.ok(null);
        }));
        s.route("POST", QR_BIND, s.signedIn((call, user) -> {
            JSONObject device = s.findBy("devices", "sn", param(call, "device_sn"));
            if (device == null) {
                return action("toast", "未找到设备：" + param(call, "device_sn"));
            }
            String code = param(call, "device_url");
            String refusal = refuseNewCode(s, code);
            if (refusal != null) {
                return action("toast", refusal);
            }
            device.put("qr_code", code);
            device.put("qr_bound_by", user.getString("user_id"));
            return StubServer.ok(null);
        }));

        // fault reasons of the agent-repair scan: code -> reason
        s.route("GET", FAULT_TYPE, s.signedIn((call, user) -> {
            JSONObject reasons = new JSONObject(true);
            for (Object o : s.table("fault_types")) {
                reasons.put(((JSONObject) o).getString("code"), ((JSONObject) o).getString("reason"));
            }
            return StubServer.ok(reasons);
        }));
        // before a device is recycled: a tip when batteries are still inside, none otherwise
        s.route("GET", RECYCLE_TIPS, s.signedIn((call, user) -> {
            JSONObject device = device(s, call.param("device_code"));
            if (device == null) {
                return StubServer.fail("20002", "未查询到设备：" + call.param("device_code"));
            }
            JSONObject data = new JSONObject(true);
            int batteries = device.getIntValue("batteries");
            data.put("tips", batteries > 0 ? "设备" + device.getString("sn") + "内还有" + batteries + "个充电宝，回收前请取出" : "");
            return StubServer.ok(data);
        }));
        // quick-find: the cabinets of one store, where each stands
        s.route("GET", FAST_FIND, s.signedIn((call, user) -> {
            JSONObject store = s.findBy("stores", "store_id", call.param("store_id"));
            if (store == null) {
                return StubServer.fail("20004", "门店不存在");
            }
            JSONArray list = new JSONArray();
            for (Object o : s.table("devices")) {
                JSONObject device = (JSONObject) o;
                if (!store.getString("store_id").equals(device.getString("store_id"))) continue;
                JSONObject row = new JSONObject(true);
                row.put("sn", device.getString("sn"));
                row.put("location", device.getString("location"));
                JSONArray buttons = new JSONArray();
                buttons.add(button("jump", "查看详情", "dortaren://page/webview?url=" + encode(pageOf(s, device.getString("sn")))));
                row.put("buttons", buttons);
                list.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("title", store.getString("store_name") + "的设备");
            data.put("message", "共" + list.size() + "台设备");
            data.put("list", list);
            return StubServer.ok(data);
        }));
        // "report not found" confirmed: the store, the device if named, and where the reporter stood
        s.route("GET", REPORT_NOT_FOUND, s.signedIn((call, user) -> {
            if (s.findBy("stores", "store_id", call.param("store_id")) == null) {
                return StubServer.fail("20004", "门店不存在");
            }
            JSONObject report = new JSONObject(true);
            report.put("store_id", call.param("store_id"));
            report.put("sn", call.param("sn"));
            report.put("longitude", call.param("longitude"));
            report.put("latitude", call.param("latitude"));
            report.put("user_id", user.getString("user_id"));
            s.table("device_reports").add(report);
            return StubServer.ok(null);
        }));
        // a picture as base64 (file_content): kept, answered with its address
        s.route("POST", UPLOAD, s.signedIn((call, user) -> {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(String.valueOf(call.param("file_content")));
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (bytes.length == 0) {
                return StubServer.fail("20005", "文件内容为空");
            }
            JSONArray files = s.table("uploaded_files");
            String url = s.baseUrl() + "files/upload_" + (files.size() + 1) + ".jpg";
            JSONObject file = new JSONObject(true);
            file.put("file_url", url);
            file.put("size", bytes.length);
            file.put("content", bytes);
            file.put("msg_id", call.param("msg_id"));
            file.put("user_id", user.getString("user_id"));
            files.add(file);
            JSONObject data = new JSONObject(true);
            data.put("file_url", url);
            data.put("thumbnail_url", url + "?thumb=1");
            return StubServer.ok(data);
        }));
        // an uploaded picture at the address its upload answered (its thumbnail, ?thumb=1, is the same picture): public,
        // as the screens load pictures without the session
        s.fileRoute("files/upload_", "image/jpeg", call -> {
            JSONObject file = s.findBy("uploaded_files", "file_url", s.baseUrl() + call.path);
            return file == null ? null : (byte[]) file.get("content");
        });
    }

    /** A device by its serial number or by the QR code it holds. */
    static JSONObject device(StubServer s, String code) {
        JSONObject device = s.findBy("devices", "sn", code);
        return device != null ? device : s.findBy("devices", "qr_code", code);
    }

    /** The app posts PlainParamsRequest as it is: its values arrive under "requestParams". */
    private static String param(StubServer.Call call, String key) {
        String value = call.param(key);
        if (value == null && call.body != null && call.body.getJSONObject("requestParams") != null) {
            value = call.body.getJSONObject("requestParams").getString(key);
        }
        return value;
    }

    /** Why code cannot become a device's new QR code, or null when it can. */
    private static String refuseNewCode(StubServer s, String code) {
        if (code == null || !code.startsWith(QR_PREFIX)) {
            return "不是有效的设备二维码";
        }
        JSONObject holder = s.findBy("devices", "qr_code", code);
        return holder == null ? null : "该二维码已绑定设备" + holder.getString("sn") + "，请更换新码";
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device page of a serial number, which the app opens in its web page. */
    static String devicePage(StubServer s, String sn) {
        return s.baseUrl() + "h5/device/detail?sn=" + sn;
    }

    private static String pageOf(StubServer s, String code) {
        return s.baseUrl() + "h5/device/detail?code=" + code;
    }

    private static JSONObject action(String action, Object content) {
        JSONObject data = new JSONObject(true);
        data.put("action_content", content);
        return StubServer.envelope("0", "success", data, action);
    }

    private static JSONObject dialog(String title, String details, JSONObject... buttons) {
        JSONObject d = new JSONObject(true);
        d.put("title", title);
        d.put("details", details);
        JSONArray btns = new JSONArray();
        for (JSONObject b : buttons) btns.add(b);
        d.put("btns", btns);
        return d;
    }

    private static JSONObject button(String action, String value, String scheme) {
        JSONObject b = new JSONObject(true);
        b.put("action", action);
        b.put("value", value);
        if (scheme != null) b.put("scheme", scheme);
        return b;
    }
}
