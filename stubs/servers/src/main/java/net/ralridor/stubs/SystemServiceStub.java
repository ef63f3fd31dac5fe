/*
 * Starts its own HTTP server as soon as it is constructed and answers every path under the API
 * prefix from one handler. That handler first logs the Authorization header, then picks a reply by
 * path from the seeded lists and the rows callers add. An unmatched path gets 404, while a known
 * lookup that finds nothing gets 200 with an empty body.
 */
package net.ralridor.stubs;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * STAND-IN for the platform's system service (ralridor-system), an outside server: serves the
 * /rest/system/api endpoints that the platform's Feign clients call, from its own in-memory data
 * (seeded from a JSON file: tenants, users, organisations, programs, permissions, attachments) and
 * what callers add (attachments, cron task rows). Unknown keys get an empty body, which Feign decodes as null. Programs are
 * answered as not purchased (licence count 0): the stand-in never grants a licence.
 * Run: java -cp ... net.ralridor.stubs.SystemServiceStub [port] [seed.json]   (default 8090, bundled seed)
 */
public class SystemServiceStub {
    private static final String API = "/rest/system/api";

    private final HttpServer server;
    private final List<JSONObject> tenants = new CopyOnWriteArrayList<>();
    private final List<JSONObject> users = new CopyOnWriteArrayList<>();
    private final List<JSONObject> organizations = new CopyOnWriteArrayList<>();
    private final List<JSONObject> attachments = new CopyOnWriteArrayList<>();
    private final List<JSONObject> programs = new CopyOnWriteArrayList<>();
    private final List<JSONObject> permissions = new CopyOnWriteArrayList<>();
    private final List<JSONObject> cronTasks = new CopyOnWriteArrayList<>();
    /** The Authorization header of every request, in order, as the callers forwarded it. */
    private final List<String> authorizations = new CopyOnWriteArrayList<>();

    public SystemServiceStub(int port, String seedJson) throws IOException {
        JSONObject seed = JSONUtil.parseObj(seedJson);
        load(seed, "tenants", tenants);
        load(seed, "users", users);
        load(seed, "organizations", organizations);
        load(seed, "attachments", attachments);
        load(seed, "programs", programs);
        load(seed, "permissions", permissions);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(API, this::handle);
        server.start();
    }

    private static void load(JSONObject seed, String key, List<JSONObject> into) {
        JSONArray array = seed.getJSONArray(key);
        if (array != null) {
            array.forEach(o -> into.add((JSONObject) o));
        }
    }

    public static String bundledSeed() throws IOException {
        try (InputStream in = SystemServiceStub.class.getResourceAsStream("/system-service-seed.json")) {
            return IoUtil.read(in, StandardCharsets.UTF_8);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public List<String> getAuthorizations() {
        return authorizations;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        authorizations.add(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        String path = ex.getRequestURI().getPath().substring(API.length());
        Map<String, String> q = CalcEngineStub.query(ex);
        Object reply;
        if (path.startsWith("/tenant/info/")) {
            reply = first(tenants, t -> path.substring("/tenant/info/".length()).equals(t.getStr("tenantNo")));
        } else if (path.equals("/tenant/list")) {
            reply = new JSONArray(tenants);
        } else if (path.equals("/user/getUserByUserNo")) {
            reply = first(users, u -> Objects.equals(q.get("userNo"), u.getStr("usrNo")));
        } else if (path.equals("/user/info")) {
            reply = first(users, u -> Objects.equals(q.get("userId"), u.getStr("usrId")));
        } else if (path.equals("/organ/getOrganInfo")) {
            reply = first(organizations, o -> Objects.equals(q.get("orgNo"), o.getStr("orgNo")));
        } else if (path.equals("/organ/getOrganInfoForLiems")) {
            reply = first(organizations, o -> Objects.equals(q.get("liemsOrgNo"), o.getStr("liemsOrgNo")));
        } else if (path.equals("/organ/getOgorgmsts")) {
            reply = new JSONArray(organizations.stream()
                    .filter(o -> Objects.equals(q.get("tenantNo"), o.getStr("tenantNo")))
                    .filter(o -> StrUtil.isEmpty(q.get("validSta")) || q.get("validSta").equals(o.getStr("validSta")))
                    .collect(Collectors.toList()));
        } else if (path.equals("/access/auth")) {
            JSONObject program = first(programs, p -> Objects.equals(q.get("pgmId"), p.getStr("pgmId")));
            reply = program == null ? null
                    : new JSONObject().set("rtNum", licenceCount(program.getStr("pgmId"))).set("appNam", program.getStr("appNam"));
        } else if (path.equals("/access/oper")) {
            JSONObject permission = first(permissions, p -> Objects.equals(q.get("pgmId"), p.getStr("pgmId"))
                    && Objects.equals(q.get("code"), p.getStr("perCode")));
            reply = permission == null ? null
                    : new JSONObject().set("perNo", permission.getStr("perNo")).set("perNam", permission.getStr("perNam"));
        } else if (path.equals("/access/contain")) {
            JSONObject permission = first(permissions, p -> Objects.equals(q.get("perNo"), p.getStr("perNo")));
            reply = permission != null && permission.getJSONArray("usrIds").contains(q.get("usrId"));
        } else if (path.equals("/cron/detail")) {
            reply = first(cronTasks, t -> Objects.equals(q.get("taskId"), t.getStr("taskId")));
        } else if (path.equals("/cron/add")) {
            cronTasks.add(JSONUtil.parseObj(body(ex)));
            reply = "";
        } else if (path.equals("/cron/update")) {
            List<JSONObject> rows = cronTasks.stream().filter(t -> Objects.equals(q.get("taskNo"), t.getStr("taskNo")))
                    .collect(Collectors.toList());
            rows.forEach(t -> t.set("taskRunId", StrUtil.nullToEmpty(q.get("taskRunId"))));
            reply = rows.size();
        } else if (path.equals("/attach/detail")) {
            reply = first(attachments, a -> Objects.equals(q.get("uuid"), a.getStr("fileUuid")));
        } else if (path.equals("/attach/add")) {
            addAttachment(JSONUtil.parseObj(body(ex)));
            reply = 1;
        } else if (path.equals("/attach/batch/add")) {
            JSONArray added = JSONUtil.parseArray(body(ex));
            added.forEach(a -> addAttachment((JSONObject) a));
            reply = new JSONArray(added.stream().map(a -> 1).collect(Collectors.toList()));
        } else {
            CalcEngineStub.reply(ex, 404, "{\"error\":\"no such endpoint " + path + "\"}");
            return;
        }
        CalcEngineStub.reply(ex, 200, reply == null ? "" : reply);
    }

    /** How many licences the tenant holds for the program: none. */
    protected String licenceCount(String pgmId) {
        return "0";
    }

    private void addAttachment(JSONObject attachment) {
        if (StrUtil.isEmpty(attachment.getStr("fileUuid"))) {
            attachment.set("fileUuid", IdUtil.fastSimpleUUID());
        }
        attachments.add(attachment);
    }

    private static JSONObject first(List<JSONObject> list, Predicate<JSONObject> match) {
        return list.stream().filter(match).findFirst().orElse(null);
    }

    private static String body(HttpExchange ex) throws IOException {
        return IoUtil.read(ex.getRequestBody(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        String seed = args.length > 1 ? cn.hutool.core.io.FileUtil.readUtf8String(new File(args[1])) : bundledSeed();
        SystemServiceStub stub = new SystemServiceStub(args.length > 0 ? Integer.parseInt(args[0]) : 8090, seed);
        System.out.println("system service stand-in on port " + stub.getPort());
    }
}
