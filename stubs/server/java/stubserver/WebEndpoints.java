// Stand-in for the app's server: the web pages and their bridge calls.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WebEndpoints {

    private WebEndpoints() {
    }

    static void register(StubServer s) {
        // the app's web pages (web/<page>.html?store_id=..&img=..): the page of resources/web, filled in for the user
        // of the sid cookie (as the web view sends it), the store of the query and the app version of the user agent;
        // without a live session cookie the page asks to sign in
        s.fileRoute("web/", "text/html; charset=UTF-8", call -> page(s, call));
        // the pages the answers link to under h5/: a plain page each, titled for what it is, showing the item its query
        // names, for the user of the sid cookie
        s.fileRoute("h5/", "text/html; charset=UTF-8", call -> h5Page(s, call));
        // the Flutter "mine" page's settings (through the native apiRequest): the settings group, with the personal
        // warehouse red point on while a device of the user's stores waits to be recycled into it
        s.route("GET", "bapi/jd_hero/workbench/my-v2", s.signedIn((call, user) -> {
            JSONArray group = new JSONArray();
            boolean waiting = false;
            for (Object o : s.table("stores")) {
                JSONObject store = (JSONObject) o;
                if (!user.getString("user_id").equals(store.getString("owner_user_id"))) continue;
                for (Object d : s.table("devices")) {
                    JSONObject device = (JSONObject) d;
                    if (store.getString("store_id").equals(device.getString("store_id"))
                            && "pending_recycle".equals(device.getString("state"))) waiting = true;
                }
            }
            JSONObject warehouse = new JSONObject(true);
            warehouse.put("key", "personal_warehouse");
            warehouse.put("text", "个人仓库");
            warehouse.put("scheme", "renvodex://page/asset/home");
            warehouse.put("red_points", waiting);
            group.add(warehouse);
            group.addAll(s.table("mine_settings"));
            JSONArray settings = new JSONArray();
            settings.add(group);
            JSONObject data = new JSONObject(true);
            data.put("name", user.getString("name"));
            data.put("job_name", user.getString("job_name"));
            data.put("settings", settings);
            return StubServer.ok(data);
        }));
    }

    /** What a page shows a request without a live session cookie. */
    private static final String SIGN_IN_AGAIN = "<p id=\"login\">登录已失效，请重新登录</p>";

    private static final Pattern VAR = Pattern.compile("\\{\\{(\\w+)}}");

    private static byte[] page(StubServer s, StubServer.Call call) {
        String name = call.path.substring("web/".length());
        String html = resource("/web/" + name);
        if (html == null) return null;
        // the sign-in page's reset-device link opens its page before there is a session
        if ("reset_device.html".equals(name)) return html.getBytes(StandardCharsets.UTF_8);
        JSONObject user = cookieUser(s, call);
        if (user == null) {
            return ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>请先登录</title></head>"
                    + "<body>" + SIGN_IN_AGAIN + "</body></html>").getBytes(StandardCharsets.UTF_8);
        }
        Map<String, String> vars = new LinkedHashMap<>();
        vars.put("user_name", esc(user.getString("name")));
        vars.put("user_name_url", url(user.getString("name")));
        vars.put("app_version", esc(uaField(call.header("user-agent"), "app_version")));
        vars.put("img", call.query.containsKey("img") ? esc(call.query.get("img")) : "");
        JSONObject store = call.query.containsKey("store_id") ? s.findBy("stores", "store_id", call.query.get("store_id")) : null;
        StringBuilder links = new StringBuilder();
        for (Object o : s.table("stores")) {
            JSONObject st = (JSONObject) o;
            if (!user.getString("user_id").equals(st.getString("owner_user_id"))) continue;
            if (store == null && call.query.get("store_id") == null) store = st;
            links.append("<li><a id=\"store_").append(st.getString("store_id"))
                    .append("\" href=\"renvodex://page/store_detail_v2?store_id=").append(st.getString("store_id"))
                    .append("\">").append(esc(st.getString("store_name"))).append("</a></li>");
        }
        vars.put("store_links", links.toString());
        if (store != null) {
            vars.put("store_id", store.getString("store_id"));
            vars.put("store_name", esc(store.getString("store_name")));
            vars.put("store_lat", store.getString("lat"));
            vars.put("store_lng", store.getString("lng"));
            vars.put("store_address_url", url(store.getString("address")));
            vars.put("options_url", url(options(s, store).toJSONString()));
        }
        JSONArray colleagues = new JSONArray();
        JSONArray related = user.getJSONArray("relation_user_ids");
        for (int i = 0; related != null && i < related.size(); i++) {
            JSONObject u = s.findBy("users", "user_id", related.getString(i));
            if (u == null) continue;
            JSONObject bean = new JSONObject(true);
            bean.put("uuid", u.getString("user_id"));
            bean.put("name", u.getString("name"));
            bean.put("job_name", u.getString("job_name"));
            bean.put("department", u.getString("department"));
            bean.put("isCheck", true);
            colleagues.add(bean);
        }
        vars.put("colleagues_url", url(colleagues.toJSONString()));
        Matcher m = VAR.matcher(html);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String v = vars.get(m.group(1));
            if (v == null) return null; // the page needs a store the query does not name
            m.appendReplacement(out, Matcher.quoteReplacement(v));
        }
        m.appendTail(out);
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The h5/ pages: path, title, and for a page of one item its noun and the table, column and query parameter that find it. */
    private static final String[][] H5_PAGES = {
            {"device/detail", "设备详情", "设备", "devices", "sn", "sn"},
            {"device_search", "设备搜索"},
            {"visit/create", "新建拜访"},
            {"visit/detail", "拜访详情", "拜访", "visits", "visit_id", "visit_id"},
            {"contract/apply", "合同申请"},
            {"contract/detail", "合同详情", "合同", "contracts", "contract_id", "contract_id"},
            {"task/detail", "工单详情", "工单", "tasks", "task_id", "task_id"},
            {"task/stat", "工单统计"},
            {"store/approval", "待审批门店"},
            {"store/batch_dispatch", "批量转店"},
            {"store/map", "门店地图"},
            {"create_store_new", "新建门店"},
            {"store/price", "价格设置", "门店", "stores", "store_id", "store_id"},
            {"store/opening_hours", "营业时间", "门店", "stores", "store_id", "store_id"},
            {"store/license", "营业执照", "门店", "stores", "store_id", "store_id"},
            {"store/devices", "门店设备", "门店", "stores", "store_id", "store_id"},
            {"store/frames", "门店机架", "门店", "stores", "store_id", "store_id"},
            {"merchant/detail", "商户详情", "商户", "stores", "store_id", "store_id"},
            {"merchant/bind", "绑定商户", "商户", "stores", "store_id", "store_id"},
    };

    private static byte[] h5Page(StubServer s, StubServer.Call call) {
        String path = call.path.substring("h5/".length());
        for (String[] p : H5_PAGES) {
            if (!p[0].equals(path)) continue;
            JSONObject user = cookieUser(s, call);
            StringBuilder body = new StringBuilder();
            if (user == null) {
                body.append(SIGN_IN_AGAIN);
            } else if (p.length == 2) {
                body.append("<p id=\"user\">").append(esc(user.getString("name"))).append("</p>");
            } else {
                // a device page may name its device by a scanned code (serial number or QR code) instead
                JSONObject item = p[3].equals("devices") && call.query.containsKey("code")
                        ? ScanEndpoints.device(s, call.query.get("code")) : s.findBy(p[3], p[4], call.query.get(p[5]));
                if (item == null) {
                    body.append("<p id=\"not_found\">未找到该").append(p[2]).append("</p>");
                } else {
                    body.append("<dl id=\"item\">");
                    for (Map.Entry<String, Object> e : item.entrySet()) {
                        if (e.getValue() instanceof JSONObject || e.getValue() instanceof JSONArray) continue;
                        body.append("<dt>").append(esc(e.getKey())).append("</dt><dd>").append(esc(String.valueOf(e.getValue()))).append("</dd>");
                    }
                    JSONObject store = p[3].equals("stores") ? null : s.findBy("stores", "store_id", item.getString("store_id"));
                    if (store != null) body.append("<dt>门店</dt><dd>").append(esc(store.getString("store_name"))).append("</dd>");
                    body.append("</dl>");
                }
            }
            return ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + p[1] + "</title></head><body><h1>" + p[1]
                    + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    /** A store page's option buttons: the store detail buttons that open a url and fit the store's state. */
    private static JSONArray options(StubServer s, JSONObject store) {
        JSONArray list = new JSONArray();
        for (Object o : s.table("store_detail_buttons")) {
            JSONObject b = (JSONObject) o;
            if (b.getString("url") == null || b.getString("url").isEmpty()) continue;
            JSONArray states = b.getJSONArray("states");
            if (states != null && !states.contains(store.getString("state"))) continue;
            JSONObject item = new JSONObject(true);
            item.put("text", b.getString("label"));
            item.put("key", b.getString("code"));
            item.put("url", b.getString("url").replace("{store_id}", store.getString("store_id")));
            list.add(item);
        }
        return list;
    }

    /** The user whose access token the sid cookie carries (the web view's cookie for the server's address). */
    private static JSONObject cookieUser(StubServer s, StubServer.Call call) {
        String cookie = call.header("cookie");
        if (cookie == null) return null;
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && "sid".equals(kv[0])) {
                String uid = s.accessTokens.get(kv[1]);
                return uid == null ? null : s.findBy("users", "user_id", uid);
            }
        }
        return null;
    }

    /** One "name/value" field of the app's user agent suffix, or "". */
    private static String uaField(String ua, String name) {
        if (ua == null) return "";
        for (String part : ua.split(" ")) {
            if (part.startsWith(name + "/")) return part.substring(name.length() + 1);
        }
        return "";
    }

    private static String resource(String path) {
        try (InputStream in = WebEndpoints.class.getResourceAsStream(path)) {
            if (in == null) return null;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) bos.write(buf, 0, n);
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String url(String v) {
        try {
            return v == null ? "" : URLEncoder.encode(v, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
