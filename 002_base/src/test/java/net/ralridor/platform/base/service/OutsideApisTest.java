package net.ralridor.platform.base.service;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.dingtalktodo_1_0.models.CreateTodoTaskResponse;
import com.sun.net.httpserver.HttpsServer;
import net.ralridor.platform.base.config.DingTalkConfiguration;
import net.ralridor.platform.base.config.SmsAutoConfiguration;
import net.ralridor.platform.base.model.DingTalkToDoParam;
import net.ralridor.platform.base.toolkit.DingTalkUtils;
import net.ralridor.platform.core.exception.RalridorBusinessException;
import net.ralridor.stubs.DingTalkStub;
import net.ralridor.stubs.HuaweiSmsStub;
import net.ralridor.stubs.LeanCloudStub;
import net.ralridor.stubs.TlsServers;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.codec.JsonJacksonCodec;
import org.redisson.config.Config;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * SMS code services and DingTalk against their stand-ins. This JVM resolves the API hosts named in
 * the code to this machine and trusts the stand-in certificate (settings in 002_base/pom.xml).
 */
class OutsideApisTest {

    static HttpsServer https;
    static DingTalkStub dingTalk;
    static LeanCloudStub leanCloud;
    static HuaweiSmsStub huawei;
    static RedissonClient redisson;

    @BeforeAll
    static void start() throws Exception {
        // Uses the keystore path from a JVM system property with password "changeit"; both the
        // DingTalk and LeanCloud stubs register on this one server, so a single port serves both
        // APIs.
        https = TlsServers.https(443, System.getProperty("stand-in.keystore"), "changeit");
        dingTalk = DingTalkStub.fromSeed(DingTalkStub.bundledSeed());
        dingTalk.register(https);
        leanCloud = new LeanCloudStub("lc-id", "lc-key");
        leanCloud.register(https);
        // Its own plain HTTP server, with port 0 requested; the Huawei test passes its URL as
        // sms.huawei.url.
        huawei = new HuaweiSmsStub(0, "hw-key", "hw-secret");
        Config config = new Config();
        config.useSingleServer().setAddress("redis://127.0.0.1:6379");
        config.setCodec(new JsonJacksonCodec());
        // The same client is given to every context below, so what the services write to Redis can
        // be checked here directly.
        redisson = Redisson.create(config);
    }

    @AfterAll
    static void stop() {
        https.stop(0);
        huawei.stop();
        redisson.shutdown();
    }

    /**
     * A fresh context per run holding only SmsAutoConfiguration and this Redisson bean; the
     * properties pick the provider, and the context closes when run returns.
     */
    private static ApplicationContextRunner sms(String... properties) {
        return new ApplicationContextRunner().withUserConfiguration(SmsAutoConfiguration.class)
                .withBean(RedissonClient.class, () -> redisson).withPropertyValues(properties);
    }

    /**
     * The services read the number from "mobilePhoneNumber"; a request object can also receive
     * fields back, such as "msg".
     */
    private static JSONObject phone(String number) {
        JSONObject json = new JSONObject();
        json.put("mobilePhoneNumber", number);
        return json;
    }

    @Test
    void consoleSmsCodeIsPrintedAndVerifiesOnce() {
        sms("sms.type=console").run(ctx -> {
            SmsCodeService service = ctx.getBean(SmsCodeService.class);
            assertTrue(service instanceof ConsoleSmsCodeService);
            assertTrue(service.requestSmsCode(phone("13900000001")));
            // The console provider keeps codes in a static map keyed by phone number, which is how
            // the test learns the 6-digit code.
            String code = ConsoleSmsCodeService.smsLocalCache.get("13900000001");
            assertTrue(code.matches("\\d{6}"));
            // Picks a guess that cannot equal the real code: "000000", or "111111" when the code
            // is exactly "000000".
            assertFalse(service.verifySmsCode("000000".equals(code) ? "111111" : "000000", "13900000001"), "wrong code");
            assertTrue(service.verifySmsCode(code, "13900000001"));
            // Repeating the correct code fails because a successful verify consumes it.
            assertFalse(service.verifySmsCode(code, "13900000001"), "a code is used once");
        });
        // With no sms.type property, no SmsCodeService bean is created.
        sms().run(ctx -> assertTrue(ctx.getBeansOfType(SmsCodeService.class).isEmpty(), "no sms.type, no service"));
    }

    @Test
    void leanCloudSmsCodeGoesThroughItsApi() {
        sms("sms.type=leancloud", "sms.leancloud.id=lc-id", "sms.leancloud.key=lc-key").run(ctx -> {
            SmsCodeService service = ctx.getBean(SmsCodeService.class);
            assertTrue(service.requestSmsCode(phone("13900000002")));
            // The LeanCloud stub remembers the last code it issued per number; appending "9" gives
            // one that cannot match.
            String code = leanCloud.lastCode("13900000002");
            assertFalse(service.verifySmsCode(code + "9", "13900000002"), "wrong code");
            assertTrue(service.verifySmsCode(code, "13900000002"));
            assertFalse(service.verifySmsCode(code, "13900000002"), "a code is used once");
            // This provider does not send free-form messages; the call throws.
            assertThrows(RuntimeException.class, () -> service.sendSmsMessage(phone("13900000002")));
            // Reads the static HTTP client's pooling manager by reflection: zero leased
            // connections means every request above released its connection.
            assertEquals(0, ((org.apache.http.impl.conn.PoolingHttpClientConnectionManager) org.springframework.test.util.ReflectionTestUtils
                    .getField(LeancloudSmsCodeService.client, "connManager")).getTotalStats().getLeased(), "every connection is back in the pool");
        });
        sms("sms.type=leancloud", "sms.leancloud.id=lc-id", "sms.leancloud.key=wrong").run(ctx -> {
            JSONObject request = phone("13900000003");
            // A wrong key makes the request return false and puts the provider's error text into
            // the request's "msg" field.
            assertFalse(ctx.getBean(SmsCodeService.class).requestSmsCode(request));
            assertTrue(request.getString("msg").contains("Unauthorized"));
        });
    }

    @Test
    void huaweiSmsCodeIsSentKeptInRedisAndVerifiedOnce() {
        String[] settings = {"sms.type=huawei", "sms.huawei.url=http://127.0.0.1:" + huawei.getPort(), "sms.huawei.app-key=hw-key",
                "sms.huawei.app-secret=hw-secret", "sms.huawei.sender=8820000001", "sms.huawei.code-template-id=tpl-code"};
        sms(settings).run(ctx -> {
            SmsCodeService service = ctx.getBean(SmsCodeService.class);
            assertTrue(service instanceof HuaWeiSmsCodeService);
            assertTrue(service.requestSmsCode(phone("+8613900000004")));
            // The stub keeps each message body; templateParas is a JSON array string whose first
            // element is the code just sent.
            cn.hutool.json.JSONObject sent = huawei.getMessages().get(huawei.getMessages().size() - 1);
            assertEquals("tpl-code", sent.getStr("templateId"));
            String code = cn.hutool.json.JSONUtil.parseArray(sent.getStr("templateParas")).getStr(0);
            // The Huawei provider keeps the code in the Redis bucket "smsCode:" plus the number,
            // with a TTL set.
            assertEquals(code, redisson.getBucket("smsCode:+8613900000004").get());
            assertTrue(redisson.getBucket("smsCode:+8613900000004").remainTimeToLive() > 0);
            assertFalse(service.verifySmsCode(code + "1", "+8613900000004"), "wrong code");
            assertTrue(service.verifySmsCode(code, "+8613900000004"));
            assertFalse(service.verifySmsCode(code, "+8613900000004"), "a code is used once");

            // A notice with its own template and parameters; the list must arrive as the JSON
            // array ["Alice","10:00"].
            JSONObject message = phone("+8613900000005");
            message.put("templateId", "tpl-notice");
            message.put("templateParas", List.of("Alice", "10:00"));
            assertTrue(service.sendSmsMessage(message));
            assertEquals("[\"Alice\",\"10:00\"]", huawei.getMessages().get(huawei.getMessages().size() - 1).getStr("templateParas"));
        });
        settings[4] = "sms.huawei.app-secret=wrong";
        // A refused send must leave no code stored for that number.
        sms(settings).run(ctx -> {
            assertFalse(ctx.getBean(SmsCodeService.class).requestSmsCode(phone("+8613900000006")));
            assertNull(redisson.getBucket("smsCode:+8613900000006").get(), "no code is kept for a refused send");
        });
    }

    /**
     * Context with only DingTalkConfiguration, the shared Redisson client, and the app key, secret
     * and agent id 42.
     */
    private static ApplicationContextRunner dingTalkService() {
        return new ApplicationContextRunner().withUserConfiguration(DingTalkConfiguration.class)
                .withBean(RedissonClient.class, () -> redisson)
                .withPropertyValues("dingtalk.app-key=ding-app-key", "dingtalk.app-secret=ding-app-secret", "dingtalk.agent-id=42");
    }

    @Test
    void dingTalkWorkNoticesToUsersAndMobiles() {
        // Deleting the bucket named after the app key drops any cached token, so the first send
        // fetches a new one.
        redisson.getBucket("ding-app-key").delete();
        dingTalkService().run(ctx -> {
            DingTalkService service = ctx.getBean(DingTalkService.class);
            // Counting from here keeps other tests' messages out of the slice read below; the
            // assertions read the stub right after the calls, so each send is expected to have
            // reached it by then.
            int before = dingTalk.getMessages().size();
            service.asyncSendTextForUserId("user001,user002", "hello");
            service.asyncSendMarkdownForMobiles("13800000001", "Title", "**bold**");
            service.asyncSendLinkForUserId("user001", "Link", "text", "https://example.invalid/m", "https://example.invalid/p.png");
            service.asyncSendOaForMobile("13800000002", "OA", "body", "https://example.invalid/m", null);
            service.asyncSendActionCardForUserId("user002", "Card", "md", "Open", "https://example.invalid/c");
            service.asyncSendImageForUserId("user001", "@media-1");
            service.asyncSendFileForMobile("13800000001,13800000002", "@media-2");
            List<cn.hutool.json.JSONObject> sent = dingTalk.getMessages().subList(before, dingTalk.getMessages().size());
            assertEquals(List.of("text", "markdown", "link", "oa", "action_card", "image", "file"),
                    sent.stream().map(m -> m.getJSONObject("msg").getStr("msgtype")).collect(java.util.stream.Collectors.toList()));
            assertEquals("user001,user002", sent.get(0).getStr("userIds"));
            assertEquals("hello", sent.get(0).getJSONObject("msg").getJSONObject("text").getStr("content"));
            // The stub maps mobile 13800000001 to user001, so that message goes out with the user
            // id; two mobiles give two ids at index 6.
            assertEquals("user001", sent.get(1).getStr("userIds"), "the mobile is resolved to its user id");
            assertEquals("user001,user002", sent.get(6).getStr("userIds"));
            assertEquals("42", sent.get(0).getStr("agentId"));

            String token = (String) redisson.getBucket("ding-app-key").get();
            assertNotNull(token, "the token is cached in Redis under the app key");
            // The cached token's TTL must exceed 7,000,000 ms, that is more than 7000 s.
            assertTrue(redisson.getBucket("ding-app-key").remainTimeToLive() > 7000 * 1000L);

            // An unknown mobile and a blank one both end in RalridorBusinessException instead of a
            // send.
            assertThrows(RalridorBusinessException.class, () -> service.asyncSendTextForMobile("13899999999", "x"), "unknown mobile");
            assertThrows(RalridorBusinessException.class, () -> service.asyncSendTextForMobile(" ", "x"));

            // Once the stub revokes tokens, the next send is refused and the cached token deleted;
            // the following send fetches a new, different token and gets through.
            dingTalk.revokeTokens();
            service.asyncSendTextForUserId("user001", "refused");
            assertFalse(redisson.getBucket("ding-app-key").isExists(), "a refused token is dropped");
            service.asyncSendTextForUserId("user001", "with a new token");
            assertEquals("with a new token", dingTalk.getMessages().get(dingTalk.getMessages().size() - 1)
                    .getJSONObject("msg").getJSONObject("text").getStr("content"));
            assertNotEquals(token, redisson.getBucket("ding-app-key").get());
        });
    }

    @Test
    void dingTalkToDosAreCreatedMarkedAndDeleted() {
        redisson.getBucket("ding-app-key").delete();
        dingTalkService().run(ctx -> {
            DingTalkService service = ctx.getBean(DingTalkService.class);
            DingTalkToDoParam param = new DingTalkToDoParam();
            // Creator and executors are union ids; the due time is one day ahead (86400000 ms).
            param.setCreatorId("union001");
            param.setSourceId("order-42");
            param.setSubject("Approve order 42");
            param.setDescription("please");
            param.setDueTime(System.currentTimeMillis() + 86400000L);
            param.setExecutorIds(List.of("union002"));
            param.setAppUrl("https://example.invalid/app");
            param.setPcUrl("https://example.invalid/pc");
            param.setOnlyShowExecutor(true);
            param.setPriority(20);
            CreateTodoTaskResponse created = service.createTodo("union001", param);
            String id = created.getBody().getId();
            cn.hutool.json.JSONObject todo = dingTalk.getTodos().get(id);
            assertEquals("Approve order 42", todo.getStr("subject"));
            assertEquals("[\"union002\"]", todo.getJSONArray("executorIds").toString());

            // Marking done and deleting both report true and change the stub's record; deleting
            // the same id again returns null rather than throwing.
            assertTrue(service.updateTodoState("union001", id, true).getBody().getResult());
            assertTrue(dingTalk.getTodos().get(id).getBool("done"));
            assertTrue(service.deleteTodo("union001", id).getBody().getResult());
            assertFalse(dingTalk.getTodos().containsKey(id));
            assertNull(service.deleteTodo("union001", id), "an unknown to-do is refused");
        });
    }

    @Test
    void dingTalkUtilsTokensUserIdsAndUnionIds() throws Exception {
        // The static helpers call the API directly, without Redis: mobile 13800000002 maps to
        // union002, and a wrong secret or a bad token throws RalridorBusinessException.
        String token = DingTalkUtils.getAccessToken("ding-app-key", "ding-app-secret");
        assertEquals("union002", DingTalkUtils.getUnionIdByMobile(token, "13800000002"));
        assertThrows(RalridorBusinessException.class, () -> DingTalkUtils.getAccessToken("ding-app-key", "wrong"));
        assertThrows(RalridorBusinessException.class, () -> DingTalkUtils.getUserIdByMobile("not-a-token", "13800000002"));
    }
}
