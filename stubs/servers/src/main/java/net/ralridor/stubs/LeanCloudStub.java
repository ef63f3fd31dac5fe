/*
 * Handlers go on a server the caller supplies. Codes are kept per phone, a new request replaces
 * the old code, and a matching code is removed once it is verified.
 */
package net.ralridor.stubs;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the LeanCloud SMS REST API (app-router.leancloud.cn and api.leancloud.cn): routes
 * its app id to api.leancloud.cn, makes a 6-digit code per phone number (logged as sent) and
 * verifies it once. Requests must carry its app id and key (X-LC-Id, X-LC-Key).
 */
public class LeanCloudStub {
    private final String appId;
    private final String appKey;
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    public LeanCloudStub(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void register(HttpServer server) {
        // Answers every app with api_server alone, fixed to api.leancloud.cn, unlike the real
        // router, which answers per app id.
        server.createContext("/2/route", ex -> CalcEngineStub.reply(ex, 200, new JSONObject().set("api_server", "api.leancloud.cn")));
        server.createContext("/1.1/requestSmsCode", this::request);
        server.createContext("/1.1/verifySmsCode/", this::verify);
    }

    /** The code last sent to the phone, as the person holding it would read it. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    private boolean authorised(HttpExchange ex) throws IOException {
        if (appId.equals(ex.getRequestHeaders().getFirst("X-LC-Id")) && appKey.equals(ex.getRequestHeaders().getFirst("X-LC-Key"))) {
            return true;
        }
        CalcEngineStub.reply(ex, 401, new JSONObject().set("code", 401).set("error", "Unauthorized."));
        return false;
    }

    private void request(HttpExchange ex) throws IOException {
        if (!authorised(ex)) {
            return;
        }
        String phone = JSONUtil.parseObj(IoUtil.read(ex.getRequestBody(), StandardCharsets.UTF_8)).getStr("mobilePhoneNumber");
        if (phone == null) {
            CalcEngineStub.reply(ex, 400, new JSONObject().set("code", 1).set("error", "mobilePhoneNumber is missing."));
            return;
        }
        String code = RandomUtil.randomNumbers(6);
        codes.put(phone, code);
        System.out.println("LeanCloud stand-in: SMS code " + code + " sent to " + phone);
        CalcEngineStub.reply(ex, 200, "{}");
    }

    private void verify(HttpExchange ex) throws IOException {
        if (!authorised(ex)) {
            return;
        }
        String code = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/1.1/verifySmsCode/".length()), StandardCharsets.UTF_8);
        String phone = CalcEngineStub.query(ex).get("mobilePhoneNumber");
        if (phone != null && Objects.equals(codes.get(phone), code) && codes.remove(phone, code)) {
            CalcEngineStub.reply(ex, 200, "{}");
        } else {
            CalcEngineStub.reply(ex, 400, new JSONObject().set("code", 603).set("error", "Invalid SMS code."));
        }
    }
}
