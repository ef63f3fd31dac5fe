/*
 * Runs a local HTTP server that keeps tasks in memory by taskId. Start records a task as RUNNING
 * unless that id is already RUNNING, stop marks a known task STOPPED, and status returns every
 * task or only those named in a comma-separated taskId list. Every reply has HTTP status 200,
 * including failures.
 */
package net.ralridor.stubs;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the calc engine (an outside server with no package): keeps the tasks it is given and
 * their states, and answers the /calcEngine/algorithm/start|stop|status requests of ExpTaskManager.
 * Run: java -cp ... net.ralridor.stubs.CalcEngineStub [port]   (default 5000)
 */
public class CalcEngineStub {
    private final Map<String, JSONObject> tasks = new ConcurrentHashMap<>();
    private final HttpServer server;

    public CalcEngineStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/calcEngine/algorithm/start", this::start);
        server.createContext("/calcEngine/algorithm/stop", this::stop);
        server.createContext("/calcEngine/algorithm/status", this::status);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void start(HttpExchange ex) throws IOException {
        JSONObject task = JSONUtil.parseObj(IoUtil.read(ex.getRequestBody(), StandardCharsets.UTF_8));
        String taskId = task.getStr("taskId");
        if (StrUtil.isBlank(taskId)) {
            reply(ex, 200, result(false, "taskId is missing"));
            return;
        }
        JSONObject old = tasks.get(taskId);
        if (old != null && "RUNNING".equals(old.getStr("state"))) {
            reply(ex, 200, result(false, "task " + taskId + " is already running"));
            return;
        }
        tasks.put(taskId, new JSONObject().set("taskId", taskId).set("expNo", task.getStr("expNo"))
                .set("state", "RUNNING"));
        System.out.println("calc engine: started task " + taskId);
        reply(ex, 200, result(true, ""));
    }

    private void stop(HttpExchange ex) throws IOException {
        String taskId = query(ex).get("taskId");
        JSONObject task = taskId == null ? null : tasks.get(taskId);
        if (task == null) {
            reply(ex, 200, result(false, "unknown task " + taskId));
            return;
        }
        task.set("state", "STOPPED");
        reply(ex, 200, result(true, ""));
    }

    private void status(HttpExchange ex) throws IOException {
        String ids = query(ex).get("taskId");
        JSONObject data = new JSONObject();
        tasks.forEach((id, task) -> {
            if (StrUtil.isBlank(ids) || StrUtil.split(ids, ',').contains(id)) {
                data.set(id, task);
            }
        });
        reply(ex, 200, new JSONObject().set("success", true).set("data", data));
    }

    private static JSONObject result(boolean success, String msg) {
        return new JSONObject().set("success", success).set("msg", msg);
    }

    static Map<String, String> query(HttpExchange ex) {
        return cn.hutool.http.HttpUtil.decodeParamMap(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
    }

    static void reply(HttpExchange ex, int status, Object json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        CalcEngineStub stub = new CalcEngineStub(args.length > 0 ? Integer.parseInt(args[0]) : 5000);
        System.out.println("calc engine stand-in on port " + stub.getPort());
    }
}
