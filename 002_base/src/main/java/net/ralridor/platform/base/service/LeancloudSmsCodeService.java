/*
 * Sends and checks SMS verification codes through the LeanCloud REST API. The constructor resolves
 * the app's API host once through the routing service, and both request methods build their URLs
 * from it, with the app id and key sent as headers. All instances share one pooled HTTP client,
 * which a JVM shutdown hook closes. A 200 status means success; any other status or an exception
 * is logged and returned as false.
 */
package net.ralridor.platform.base.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;

import net.ralridor.platform.autoconfigure.properties.LeanCloudSmsProperties;
import net.ralridor.platform.autoconfigure.utils.CommonUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LeancloudSmsCodeService extends SmsCodeService {
    private static final Logger logger = LoggerFactory.getLogger(LeancloudSmsCodeService.class);

    private String apiServer;
    private LeanCloudSmsProperties properties;

    public LeancloudSmsCodeService(LeanCloudSmsProperties properties) {
        this.properties = properties;
        // Resolved once; if routing fails, the default host is kept for the object's lifetime.
        this.apiServer = getApiServer();
        logger.info("leancloud config, id={}, apiServer={}", properties.getId(), apiServer);
    }
    /**
     * Shared by all instances: up to 200 connections in total and per route, with proxy and TLS
     * settings from JVM system properties.
     */
    static CloseableHttpClient client = HttpClients.custom().useSystemProperties().setMaxConnTotal(200).setMaxConnPerRoute(200).build();
    static {
        // Closes the shared pool when the JVM exits; an error while closing is only logged.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                    client.close();
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
                super.run();
            }
        });
    }

    /**
     * Returns the api_server field for this app id. A non-200 status, a missing field or an
     * exception gives the default host instead. The response entity is consumed and the response
     * closed in every case, so the connection returns to the pool.
     */
    public String getApiServer() {
        String apiServer = "";
        HttpGet httpGet = new HttpGet("https://app-router.leancloud.cn/2/route?appId="+properties.getId());
        CloseableHttpResponse reponse = null;
        try {
            reponse = client.execute(httpGet);
            int code = reponse.getStatusLine().getStatusCode();
            if (code == 200) {
                String result = EntityUtils.toString(reponse.getEntity());
                JSONObject json = JSON.parseObject(result);
                apiServer = json.getString("api_server");
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        } finally {
            if (reponse != null) {
                EntityUtils.consumeQuietly(reponse.getEntity());
                try {
                    reponse.close();
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }
        return CommonUtils.isEmpty(apiServer) ? "api.leancloud.cn" : apiServer;
    }

    @Override
    public boolean requestSmsCode(JSONObject json) {
        String url = "https://"+apiServer+"/1.1/requestSmsCode";
        try {
            // The caller's object is changed in place and sent as the request body, so the added
            // ttl stays visible to the caller.
            if(CommonUtils.isEmpty(json.getString("ttl"))){
                json.put("ttl", 1);//未传ttl时默认设为1
            }
            HttpPost httpPost = new HttpPost(url);
            httpPost.addHeader("Content-Type", "application/json");
            httpPost.addHeader("X-LC-Id", properties.getId());
            httpPost.addHeader("X-LC-Key", properties.getKey());
            StringEntity input = new StringEntity(json.toString(), "UTF-8");
            input.setContentType("application/json");
            httpPost.setEntity(input);

            HttpResponse reponse = client.execute(httpPost);
            int code = reponse.getStatusLine().getStatusCode();
            if (code == 200) {
                // The body is read to its end so the pooled connection is released.
                EntityUtils.consumeQuietly(reponse.getEntity());
                return true;
            }
            String msg = EntityUtils.toString(reponse.getEntity());
            // When the body mentions the five-message limit, its error field is replaced with a
            // local message before being handed back.
            if(msg.contains("limit of five")){
                JSONObject msgObj = JSON.parseObject(msg);
                msgObj.put("error", "\u6bcf\u5929\u6700\u591a\u53ea\u80fd\u53d1\u90015\u6761\u77ed\u4fe1\uff0c\u8bf7\u660e\u5929\u518d\u8bd5\u3002");
                msg = msgObj.toString();
            }
            // The failure body reaches the caller through the msg field of the same JSON object,
            // since the method itself only returns false.
            json.put("msg", msg);
            logger.error("\u53d1\u9001\u77ed\u4fe1\u9a8c\u8bc1\u7801\u5931\u8d25\uff1aphone:" + json.getString("mobilePhoneNumber") + " code:" + code + " data:" + msg);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean verifySmsCode(String smscode, String phone) {
        try {
            // The code goes into the path, so URLEncoder's '+' for a space is rewritten as %20;
            // the phone goes into the query, where a leading '+' becomes %2B.
            String url = "https://"+apiServer+"/1.1/verifySmsCode/"
                    + URLEncoder.encode(smscode, "UTF-8").replace("+", "%20")
                    + "?mobilePhoneNumber=" + URLEncoder.encode(phone, "UTF-8");
            HttpPost httpPost = new HttpPost(url);
            httpPost.addHeader("Content-Type", "application/json");
            httpPost.addHeader("X-LC-Id", properties.getId());
            httpPost.addHeader("X-LC-Key", properties.getKey());

            HttpResponse reponse = client.execute(httpPost);
            int code = reponse.getStatusLine().getStatusCode();
            if (code == 200) {
                EntityUtils.consumeQuietly(reponse.getEntity());
                return true;
            }
            logger.error("\u9a8c\u8bc1\u77ed\u4fe1\u9a8c\u8bc1\u7801\u5931\u8d25\uff1aphone:" + phone + " code:" + code + " data:" + EntityUtils.toString(reponse.getEntity()));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean sendSmsMessage(JSONObject json) {
        // Always throws, so this service cannot send plain messages.
        throw new RuntimeException("leancloud\u53d1\u9001\u6d88\u606f\uff0c\u6682\u4e0d\u652f\u6301");
    }
}
