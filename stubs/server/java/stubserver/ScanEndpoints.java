// Stand-in for the app's server: the scan API that the scanning screen sends a scanned or typed device code to
// (the path the route's app_request_api names), and the follow-up calls its dialogs' buttons make. The answer is
// worked out from the device's state in stub-data.json ("scan_devices").
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ScanEndpoints {

    static final String SCAN = "Device/Device/ScanCode";
    static final String CONFIRM_RECYCLE = "Device/Device/ConfirmRecycle";

    private ScanEndpoints() {
    }

    static void register(StubServer s) {
        // a scanned code: unknown -> toast; a device waiting for a decision -> dialog; any other -> its page
        s.route("POST", SCAN, s.signedIn((call, user) -> {
            String code = call.param("device_code");
            JSONObject device = s.findBy("scan_devices", "code", code);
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
            JSONObject device = s.findBy("scan_devices", "code", call.param("device_code"));
            if (device == null || !"pending_recycle".equals(device.getString("state"))) {
                return StubServer.fail("20001", "设备无需回收");
            }
            device.put("state", "recycled");
            device.put("recycled_by", user.getString("user_id"));
            return StubServer.ok(null);
        }));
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
