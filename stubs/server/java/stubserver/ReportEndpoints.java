// Stand-in for the app's server: screenshot reports and the push binding.
package stubserver;

import com.alibaba.fastjson.JSONObject;

final class ReportEndpoints {

    private ReportEndpoints() {
    }

    static void register(StubServer s) {
        // a screenshot taken in the app: kept with the user of the session (if any), when, where and on which page
        // (the push binding itself is Device/Push/Bind and UnBind in Endpoints)
        s.route("POST", "bapi/jd_hero/anker_box_screen", call -> {
            String time = call.param("screen_time");
            if (time == null || time.isEmpty()) return StubServer.fail("10001", "缺少截屏时间");
            JSONObject user = s.sessionUser(call);
            JSONObject row = new JSONObject(true);
            row.put("id", String.valueOf(s.table("screenshot_reports").size() + 1));
            row.put("user_id", user == null ? "" : user.getString("user_id"));
            row.put("screen_time", time);
            row.put("device", call.param("device"));
            row.put("device_ip", call.param("device_ip"));
            row.put("func", call.param("func"));
            row.put("comments", call.param("comments"));
            s.table("screenshot_reports").add(row);
            JSONObject data = new JSONObject(true);
            data.put("id", row.getString("id"));
            return StubServer.ok(data);
        });
    }
}
