// Stand-in for the app's server: the message box (its own host and token): message lists, read state, unread counts.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The message box answers on the same loopback server (the environment's message_url). Its calls carry
 * a message token (query "token" or body "token") that Device/MsgBox/GetToken issues for the signed-in
 * user; a missing token gets 40002, an unknown one 40003, an expired one 40004. Messages are the rows of
 * "messages" whose recipient_id is the token's user, newest first.
 */
public final class MessageEndpoints {

    /** message_search pages (the app counts pages of 20) */
    static final int SEARCH_PAGE_SIZE = 20;
    /** /api/messages pages of one sender */
    static final int SENDER_PAGE_SIZE = 5;

    private static StubServer server;
    /** message token -> user id */
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Set<String> expired = new HashSet<>();
    /** message id -> its seeded msg_state */
    private static final Map<Integer, Integer> seededStates = new HashMap<>();

    private MessageEndpoints() {
    }

    /** Ends every message token, as time would; the next message call gets 40004. */
    public static void expireTokens() {
        synchronized (server) {
            expired.addAll(tokens.keySet());
            tokens.clear();
        }
    }

    /** Whether Device/MsgBox/GetToken issued this token (live or expired since). */
    public static boolean issued(String token) {
        synchronized (server) {
            return tokens.containsKey(token) || expired.contains(token);
        }
    }

    /** Puts every message back to its seeded read state (tests share one server). */
    public static void restoreReadStates() {
        synchronized (server) {
            for (Object o : server.table("messages")) {
                JSONObject m = (JSONObject) o;
                m.put("msg_state", seededStates.get(m.getInteger("id")));
            }
        }
    }

    static void register(StubServer s) {
        server = s;
        for (Object o : s.table("messages")) {
            JSONObject m = (JSONObject) o;
            seededStates.put(m.getInteger("id"), m.getIntValue("msg_state"));
        }

        // a message token for the signed-in user (recipient_id must be that user)
        s.route("GET", "Device/MsgBox/GetToken", s.signedIn((call, user) -> {
            String uid = user.getString("user_id");
            if (isEmpty(call.param("access_key"))) return StubServer.fail("40001", "access_key不能为空");
            if (!uid.equals(call.param("recipient_id"))) return StubServer.fail("40001", "recipient_id与登录用户不符");
            JSONObject data = new JSONObject();
            data.put("token", s.issueToken(tokens, uid));
            return StubServer.ok(data);
        }));

        // the message tab: filtered by type ids (comma list), read state, dates and keyword, paged by 20
        s.route("GET", "api/message_search", withToken((call, uid) -> {
            Set<String> typeIds = isEmpty(call.param("msg_type_id")) ? null
                    : new HashSet<>(Arrays.asList(call.param("msg_type_id").split(",")));
            String state = call.param("msg_state");
            String begin = call.param("create_time_begin");
            String end = call.param("create_time_end");
            String keyword = call.param("keyword");
            List<JSONObject> all = messagesOf(uid);
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject m : all) {
                if (typeIds != null && !typeIds.contains(m.getString("msg_type_id"))) continue;
                if (!isEmpty(state) && !state.equals(m.getString("msg_state"))) continue;
                String day = m.getString("create_time").substring(0, 10);
                if (!isEmpty(begin) && day.compareTo(begin) < 0) continue;
                if (!isEmpty(end) && day.compareTo(end) > 0) continue;
                if (!isEmpty(keyword) && !m.getString("msg_title").contains(keyword)
                        && !m.getString("msg_content").contains(keyword)) continue;
                hits.add(m);
            }
            JSONArray types = new JSONArray();
            Set<String> own = new HashSet<>();
            for (JSONObject m : all) own.add(m.getString("msg_type_id"));
            for (Object o : s.table("message_types")) {
                JSONObject t = (JSONObject) o;
                if (!own.contains(t.getString("msg_type_id"))) continue;
                JSONObject type = new JSONObject(true);
                type.put("type", 0);
                type.put("msg_type_id", t.getString("msg_type_id"));
                type.put("msg_type_name", t.getString("msg_type_name"));
                types.add(type);
            }
            JSONArray rows = new JSONArray();
            for (JSONObject m : page(hits, call.param("page"), SEARCH_PAGE_SIZE)) {
                JSONObject row = new JSONObject(true);
                row.put("id", m.getIntValue("id"));
                row.put("msg_type_name", typeName(s, m.getString("msg_type_id")));
                row.put("msg_title", m.getString("msg_title"));
                row.put("msg_content", m.getString("msg_content"));
                row.put("msg_state", m.getIntValue("msg_state"));
                row.put("time_format", m.getString("create_time").substring(5, 16));
                row.put("msg_url", m.getString("msg_url"));
                rows.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("msg_types", types);
            data.put("total", hits.size());
            data.put("messages", rows);
            return StubServer.ok(data);
        }));

        // the unread count of the token's user
        s.route("GET", "api/unreadcountv2", withToken((call, uid) -> {
            int unread = 0;
            for (JSONObject m : messagesOf(uid)) if (m.getIntValue("msg_state") == 0) unread++;
            JSONObject data = new JSONObject();
            data.put("unread_count", unread);
            return StubServer.ok(data);
        }));

        // marks the user's messages of msg_ids read (others' ids are left alone)
        StubServer.Handler markRead = withToken((call, uid) -> {
            JSONArray ids = call.body == null ? null : call.body.getJSONArray("msg_ids");
            if (ids == null || ids.isEmpty()) return StubServer.fail("40010", "msg_ids不能为空");
            int marked = 0;
            for (JSONObject m : messagesOf(uid)) {
                if (ids.contains(m.getIntValue("id")) && m.getIntValue("msg_state") == 0) {
                    m.put("msg_state", 1);
                    marked++;
                }
            }
            JSONObject data = new JSONObject();
            data.put("marked", marked);
            return StubServer.ok(data);
        });
        s.route("POST", "api/mark_messages_readedv2", markRead);
        s.route("POST", "api/mark_messages_readed", markRead);

        // marks every message of the user read
        s.route("POST", "api/mark_all_messages_readed", withToken((call, uid) -> {
            int marked = 0;
            for (JSONObject m : messagesOf(uid)) {
                if (m.getIntValue("msg_state") == 0) {
                    m.put("msg_state", 1);
                    marked++;
                }
            }
            JSONObject data = new JSONObject();
            data.put("marked", marked);
            return StubServer.ok(data);
        }));

        // the senders the user has messages from, with their unread counts
        s.route("GET", "api/messagelist", withToken((call, uid) -> {
            Map<String, int[]> unread = new LinkedHashMap<>();
            for (JSONObject m : messagesOf(uid)) {
                int[] n = unread.computeIfAbsent(m.getString("sender_id"), k -> new int[1]);
                if (m.getIntValue("msg_state") == 0) n[0]++;
            }
            JSONArray list = new JSONArray();
            for (Object o : s.table("message_senders")) {
                JSONObject sender = (JSONObject) o;
                int[] n = unread.get(sender.getString("sender_id"));
                if (n == null) continue;
                JSONObject row = new JSONObject(true);
                row.put("sender_id", sender.getString("sender_id"));
                row.put("sender_name", sender.getString("sender_name"));
                row.put("unread_count", n[0]);
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return StubServer.ok(data);
        }));

        // one sender's messages, paged by 5; a page past the last is empty
        s.route("GET", "api/messages", withToken((call, uid) -> {
            String senderId = call.param("sender_id");
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject m : messagesOf(uid)) {
                if (m.getString("sender_id").equals(senderId)) hits.add(m);
            }
            JSONArray rows = new JSONArray();
            for (JSONObject m : page(hits, call.param("page"), SENDER_PAGE_SIZE)) {
                JSONObject row = new JSONObject(true);
                row.put("id", m.getIntValue("id"));
                row.put("msg_state", m.getIntValue("msg_state"));
                row.put("msg_title", m.getString("msg_title"));
                row.put("msg_content", m.getString("msg_content"));
                row.put("create_time", m.getString("create_time"));
                row.put("msg_url", m.getString("msg_url"));
                rows.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("total", hits.size());
            data.put("messages", rows);
            return StubServer.ok(data);
        }));
    }

    private interface TokenHandler {
        JSONObject handle(StubServer.Call call, String uid);
    }

    /** Wraps a message-box endpoint: 40002/40003/40004 unless the call's message token is live. */
    private static StubServer.Handler withToken(TokenHandler handler) {
        return call -> {
            String token = call.param("token");
            if (isEmpty(token)) return StubServer.fail("40002", "token不能为空");
            if (expired.contains(token)) return StubServer.fail("40004", "token已过期");
            String uid = tokens.get(token);
            if (uid == null) return StubServer.fail("40003", "token无效");
            return handler.handle(call, uid);
        };
    }

    /** The user's messages, newest first. */
    private static List<JSONObject> messagesOf(String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : server.table("messages")) {
            JSONObject m = (JSONObject) o;
            if (uid.equals(m.getString("recipient_id"))) list.add(m);
        }
        list.sort((a, b) -> b.getString("create_time").compareTo(a.getString("create_time")));
        return list;
    }

    private static List<JSONObject> page(List<JSONObject> rows, String pageParam, int size) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(pageParam));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static String typeName(StubServer s, String typeId) {
        JSONObject type = s.findBy("message_types", "msg_type_id", typeId);
        return type == null ? "" : type.getString("msg_type_name");
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
