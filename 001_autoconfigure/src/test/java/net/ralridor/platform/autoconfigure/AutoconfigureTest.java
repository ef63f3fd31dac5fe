/*
 * Starts one non-web Spring Boot context for the whole class, with auto-configuration on and fixed
 * app-push properties, and keeps the AppPush bean it yields for the push tests. Those tests check
 * the boolean from sendMessage and read the fields of the built TransmissionTemplate by
 * reflection. The cache test makes its own Cache and checks two things: that each key loads once,
 * and that a reader times out while another thread is still loading.
 */
package net.ralridor.platform.autoconfigure;

import com.alibaba.fastjson.JSON;
import com.gexin.rp.sdk.template.TransmissionTemplate;
import net.ralridor.platform.autoconfigure.model.Cache;
import net.ralridor.platform.autoconfigure.model.Message;
import net.ralridor.platform.autoconfigure.service.AppPush;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.util.ReflectionTestUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.*;

/** The push auto-configuration in a Spring Boot context (registered through spring.factories), and the Cache. */
class AutoconfigureTest {

    /**
     * No component scan is declared, so AppPush must come from auto-configuration for getBean in
     * start() to succeed.
     */
    @Configuration
    @EnableAutoConfiguration
    static class Service {
    }

    static ConfigurableApplicationContext context;
    static AppPush appPush;

    @BeforeAll
    static void start() {
        context = new SpringApplicationBuilder(Service.class).web(WebApplicationType.NONE)
                .properties("app-push.url=http://127.0.0.1:1/push", "app-push.app-key=key", "app-push.secret=secret",
                        "app-push.app-id=app1", "app-push.package-name=net.example.app", "app-push.expire-time=60")
                .run();
        appPush = context.getBean(AppPush.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    private static Message message() {
        Message message = new Message();
        message.setTitle("T");
        message.setContent("C");
        message.setPayload(Map.of("orderNo", "42"));
        return message;
    }

    @Test
    void pushIsAcceptedForValidTargetsAndRefusedOtherwise() {
        // Two non-blank ids give true; a single blank id among them gives false for the whole
        // list.
        assertTrue(appPush.sendMessage(message(), List.of("client-1", "client-2")));
        assertFalse(appPush.sendMessage(message(), List.of("client-1", " ")));
    }

    @Test
    void transmissionTemplateCarriesTheMessage() {
        Message message = message();
        TransmissionTemplate template = appPush.getTransmissionTemplate(message);
        // Compared against JSON of the same object, so a new Message field changes both sides
        // alike.
        assertEquals(JSON.toJSONString(message), template.getTransmissionContent());
        assertEquals("app1", ReflectionTestUtils.getField(template, "appId"));
        Object apn = ReflectionTestUtils.getField(template, "apnInfo");
        // The payload map becomes the APN custom message unchanged, while title and content become
        // the alert's title and body.
        assertEquals(Map.of("orderNo", "42"), ReflectionTestUtils.getField(apn, "customMsg"));
        Object alert = ReflectionTestUtils.getField(apn, "alertMsg");
        assertEquals("T", ReflectionTestUtils.getField(alert, "title"));
        assertEquals("C", ReflectionTestUtils.getField(alert, "body"));
        String intent = (String) ReflectionTestUtils.getField(ReflectionTestUtils.getField(template, "notify"), "intent");
        // The intent must name the configured package and carry the payload JSON in a string extra
        // named payload.
        assertTrue(intent.contains(";component=net.example.app/io.dcloud.PandoraEntry"), intent);
        assertTrue(intent.contains(";S.payload={\"orderNo\":\"42\"}"), intent);
    }

    @Test
    void cacheLoadsOncePerKeyAndTimesOutOnSlowLoads() throws Exception {
        // The 200 ms limit is what makes get on a still-loading key fail below, rather than wait
        // for the blocked loader.
        Cache<String, Integer> cache = new Cache<>(200, TimeUnit.MILLISECONDS);
        AtomicInteger loads = new AtomicInteger();
        assertEquals(1, cache.getIfAbsent("a", loads::incrementAndGet));
        // The second lookup of a is served from the cache without loading; b then gets 2 because
        // the counter is shared.
        assertEquals(1, cache.getIfAbsent("a", loads::incrementAndGet));
        assertEquals(2, cache.getIfAbsent("b", loads::incrementAndGet));

        CountDownLatch release = new CountDownLatch(1);
        Thread loader = new Thread(() -> cache.getIfAbsent("slow", () -> {
            release.await();
            return 9;
        }));
        loader.start();
        // Polls until the loader has put the key, so the get below meets a pending load and not a
        // missing key.
        while (!cache.containsKey("slow")) {
            Thread.sleep(5);
        }
        // The checked TimeoutException from the wait reaches the caller as the cause of a
        // RuntimeException.
        RuntimeException e = assertThrows(RuntimeException.class, () -> cache.get("slow"));
        assertTrue(e.getCause() instanceof TimeoutException);
        release.countDown();
        loader.join();
        assertEquals(9, cache.get("slow"));
    }
}
