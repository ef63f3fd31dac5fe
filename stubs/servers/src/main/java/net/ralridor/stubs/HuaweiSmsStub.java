/*
 * Serves the SMS send path on plain HTTP. A request is accepted only if the X-WSSE Username equals
 * the app key and PasswordDigest equals Base64 of SHA-256 over Nonce, Created and the secret. It
 * then stores the form with a fresh smsMsgId and reports code 000000.
 */
package net.ralridor.stubs;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the Huawei Cloud SMS API (POST /sms/batchSendSms/v1): checks the WSSE credentials
 * against the app key and secret it is started with, and records and logs each message it accepts.
 */
public class HuaweiSmsStub {
    private static final Pattern WSSE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final HttpServer server;
    private final String appKey;
    private final String appSecret;
    private final List<JSONObject> messages = new CopyOnWriteArrayList<>();

    public HuaweiSmsStub(int port, String appKey, String appSecret) throws IOException {
        this.appKey = appKey;
        this.appSecret = appSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sms/batchSendSms/v1", this::send);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public List<JSONObject> getMessages() {
        return messages;
    }

    public void stop() {
        server.stop(0);
    }

    private void send(HttpExchange ex) throws IOException {
        String wsse = String.valueOf(ex.getRequestHeaders().getFirst("X-WSSE"));
        Map<String, String> token = new java.util.HashMap<>();
        Matcher m = WSSE.matcher(wsse);
        while (m.find()) {
            token.put(m.group(1), m.group(2));
        }
        String digest = Base64.getEncoder().encodeToString(
                SecureUtil.sha256().digest(token.get("Nonce") + token.get("Created") + appSecret));
        if (!appKey.equals(token.get("Username")) || !digest.equals(token.get("PasswordDigest"))) {
            CalcEngineStub.reply(ex, 401, new JSONObject().set("code", "E000004").set("description", "Authentication failed."));
            return;
        }
        Map<String, String> form = HttpUtil.decodeParamMap(IoUtil.read(ex.getRequestBody(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        JSONObject message = new JSONObject(form).set("smsMsgId", IdUtil.fastSimpleUUID());
        messages.add(message);
        System.out.println("Huawei SMS stand-in: to " + form.get("to") + ", template " + form.get("templateId")
                + ", parameters " + form.get("templateParas"));
        JSONArray result = new JSONArray().put(new JSONObject().set("originTo", form.get("to")).set("status", "000000")
                .set("smsMsgId", message.getStr("smsMsgId")));
        CalcEngineStub.reply(ex, 200, new JSONObject().set("code", "000000").set("description", "Success").set("result", result));
    }
}
