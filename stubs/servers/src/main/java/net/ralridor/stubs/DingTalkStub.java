/*
 * Serves DingTalk token, user-lookup, work-notice and to-do calls once register has added its
 * handlers to a server the caller supplies. It checks each call against tokens from its own
 * /gettoken and keeps tokens, sent notices and to-dos in memory. Notice and to-do ids come from
 * one shared counter that starts after 1000.
 */
package net.ralridor.stubs;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN for the DingTalk open APIs (oapi.dingtalk.com and api.dingtalk.com): issues access
 * tokens only for its configured app key and secret, knows users by mobile from its seed data,
 * keeps the work notices sent and the to-dos with their ids and states. A request with a token it
 * did not issue (or revoked) is refused.
 */
public class DingTalkStub {
    private static final int TOKEN_SECONDS = 7200;

    private final String appKey;
    private final String appSecret;
    private final List<JSONObject> users = new CopyOnWriteArrayList<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> todos = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    public DingTalkStub(String appKey, String appSecret, JSONArray users) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        users.forEach(u -> this.users.add((JSONObject) u));
    }

    public static DingTalkStub fromSeed(String seedJson) {
        JSONObject seed = JSONUtil.parseObj(seedJson);
        return new DingTalkStub(seed.getStr("appKey"), seed.getStr("appSecret"), seed.getJSONArray("users"));
    }

    public static String bundledSeed() throws IOException {
        try (InputStream in = DingTalkStub.class.getResourceAsStream("/dingtalk-seed.json")) {
            return IoUtil.read(in, StandardCharsets.UTF_8);
        }
    }

    public void register(HttpServer server) {
        server.createContext("/gettoken", this::token);
        server.createContext("/user/get_by_mobile", this::userByMobile);
        server.createContext("/topapi/message/corpconversation/asyncsend_v2", this::send);
        server.createContext("/topapi/v2/user/get", this::user);
        server.createContext("/v1.0/todo/users/", this::todo);
    }

    public List<JSONObject> getMessages() {
        return messages;
    }

    public Map<String, JSONObject> getTodos() {
        return todos;
    }

    /** Invalidates every token issued so far, as the open platform does when a token is reset. */
    public void revokeTokens() {
        tokens.clear();
    }

    private boolean valid(String token) {
        Long expiry = token == null ? null : tokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private static JSONObject error(int code, String msg) {
        return new JSONObject().set("errcode", code).set("errmsg", msg);
    }

    private static JSONObject ok() {
        return error(0, "ok");
    }

    private JSONObject findUser(String field, String value) {
        return users.stream().filter(u -> value != null && value.equals(u.getStr(field))).findFirst().orElse(null);
    }

    /** The query parameters and those of the body, sent as a form or as JSON. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> params = CalcEngineStub.query(ex);
        String body = IoUtil.read(ex.getRequestBody(), StandardCharsets.UTF_8);
        if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("json")) {
            JSONUtil.parseObj(body).forEach((key, value) -> params.put(key, String.valueOf(value)));
        } else {
            params.putAll(HttpUtil.decodeParamMap(body, StandardCharsets.UTF_8));
        }
        return params;
    }

    private void token(HttpExchange ex) throws IOException {
        Map<String, String> q = CalcEngineStub.query(ex);
        if (!appKey.equals(q.get("appkey")) || !appSecret.equals(q.get("appsecret"))) {
            CalcEngineStub.reply(ex, 200, error(40089, "invalid appkey or appsecret"));
            return;
        }
        String token = IdUtil.fastSimpleUUID();
        // Each call mints a new random token and leaves earlier ones valid, unlike DingTalk, which
        // returns the same token while it is still valid and extends its life.
        tokens.put(token, System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
        CalcEngineStub.reply(ex, 200, ok().set("access_token", token).set("expires_in", TOKEN_SECONDS));
    }

    private void userByMobile(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex);
        if (!valid(q.get("access_token"))) {
            CalcEngineStub.reply(ex, 200, error(40014, "invalid access_token"));
            return;
        }
        JSONObject user = findUser("mobile", q.get("mobile"));
        CalcEngineStub.reply(ex, 200, user == null ? error(60121, "user not found") : ok().set("userid", user.getStr("userid")));
    }

    private void user(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex);
        if (!valid(q.get("access_token"))) {
            CalcEngineStub.reply(ex, 200, error(40014, "invalid access_token"));
            return;
        }
        JSONObject user = findUser("userid", q.get("userid"));
        CalcEngineStub.reply(ex, 200, user == null ? error(60121, "user not found")
                : ok().set("result", new JSONObject().set("userid", user.getStr("userid")).set("unionid", user.getStr("unionid"))));
    }

    private void send(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex);
        if (!valid(q.get("access_token"))) {
            CalcEngineStub.reply(ex, 200, error(40014, "invalid access_token"));
            return;
        }
        long taskId = ids.incrementAndGet();
        JSONObject message = new JSONObject().set("taskId", taskId).set("agentId", q.get("agent_id"))
                .set("userIds", q.get("userid_list")).set("msg", JSONUtil.parseObj(q.get("msg")));
        messages.add(message);
        System.out.println("DingTalk stand-in: work notice " + taskId + " to " + q.get("userid_list") + ": " + q.get("msg"));
        CalcEngineStub.reply(ex, 200, ok().set("task_id", taskId).set("request_id", IdUtil.fastSimpleUUID()));
    }

    /** /v1.0/todo/users/{unionId}/tasks[/{taskId}] */
    private void todo(HttpExchange ex) throws IOException {
        if (!valid(ex.getRequestHeaders().getFirst("x-acs-dingtalk-access-token"))) {
            CalcEngineStub.reply(ex, 401, new JSONObject().set("code", "InvalidAuthentication").set("message", "invalid access_token"));
            return;
        }
        String[] parts = ex.getRequestURI().getPath().split("/");
        String body = IoUtil.read(ex.getRequestBody(), StandardCharsets.UTF_8);
        String method = ex.getRequestMethod();
        if (parts.length == 6 && "POST".equals(method)) {
            JSONObject todo = JSONUtil.parseObj(body).set("id", "todo-" + ids.incrementAndGet()).set("done", false);
            todos.put(todo.getStr("id"), todo);
            CalcEngineStub.reply(ex, 200, todo);
            return;
        }
        JSONObject todo = parts.length == 7 ? todos.get(parts[6]) : null;
        if (todo == null) {
            CalcEngineStub.reply(ex, 404, new JSONObject().set("code", "todo.notExist").set("message", "to-do not found"));
        } else if ("DELETE".equals(method)) {
            todos.remove(parts[6]);
            CalcEngineStub.reply(ex, 200, new JSONObject().set("result", true));
        } else if ("PUT".equals(method)) {
            todo.set("done", JSONUtil.parseObj(body).getBool("done", false));
            CalcEngineStub.reply(ex, 200, new JSONObject().set("result", true));
        } else {
            CalcEngineStub.reply(ex, 405, new JSONObject().set("code", "MethodNotAllowed").set("message", method));
        }
    }
}
