package net.ralridor.platform.base;

import cn.hutool.core.io.IoUtil;
import net.ralridor.platform.base.cache.DelegateCacheManager;
import net.ralridor.platform.base.client.TenantClient;
import net.ralridor.platform.base.service.DistributedService;
import net.ralridor.stubs.SystemServiceStub;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.redisson.Redisson;
import org.redisson.api.RMapCache;
import org.redisson.api.RedissonClient;
import org.redisson.codec.JsonJacksonCodec;
import org.redisson.config.Config;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import static org.junit.jupiter.api.Assertions.*;

/** Redis jobs of a service on the platform: distributed objects, cron tasks, the cache manager. */
@SpringBootTest(classes = RedisJobsTest.App.class, properties = "spring.main.allow-bean-definition-overriding=true")
class RedisJobsTest {

    @SpringBootApplication(scanBasePackages = "net.ralridor.platform")
    @EnableFeignClients(basePackages = "net.ralridor.platform.base.client")
    @EnableCaching
    static class App {
    }

    static SystemServiceStub system;

    /**
     * Runs before the context starts, so the stub must be listening here: it is built from the
     * seed file with port 0 requested, and its actual port becomes the only simple-discovery
     * instance of "ralridor-system", where the Feign clients look it up.
     */
    @DynamicPropertySource
    static void systemService(DynamicPropertyRegistry registry) throws Exception {
        String seed = IoUtil.read(RedisJobsTest.class.getResourceAsStream("/system-seed-base.json"), StandardCharsets.UTF_8);
        system = new SystemServiceStub(0, seed);
        registry.add("spring.cloud.discovery.client.simple.instances.ralridor-system[0].uri", () -> "http://127.0.0.1:" + system.getPort());
    }

    @AfterAll
    static void stop() {
        system.stop();
    }

    @Autowired
    DistributedService distributedService;
    @Autowired
    RedissonClient redissonClient;
    @Autowired
    CacheManager cacheManager;
    @Autowired
    TenantClient tenantClient;

    @Test
    void distributedObjectsAreSharedThroughRedis() throws Exception {
        Config config = new Config();
        config.useSingleServer().setAddress("redis://127.0.0.1:6379");
        config.setCodec(new JsonJacksonCodec());
        RedissonClient otherNode = Redisson.create(config);
        try {
            DistributedService other = new DistributedService(otherNode);
            // Reset to 0 and one increment here gives 1, so the other client's increment returns 2
            // only if both use the same Redis key.
            distributedService.getAtomicLong("jobs:counter").set(0);
            distributedService.getAtomicLong("jobs:counter").incrementAndGet();
            assertEquals(2, other.getAtomicLong("jobs:counter").incrementAndGet());
            distributedService.getMap("jobs:map").put("k", "v");
            assertEquals("v", other.getMap("jobs:map").get("k"));
            distributedService.getBucket("jobs:bucket").set("value");
            assertEquals("value", other.getBucket("jobs:bucket").get());
            // Cleared first so an item left by an earlier run cannot be the one polled.
            distributedService.getQueue("jobs:queue").clear();
            distributedService.getQueue("jobs:queue").add("task");
            assertEquals("task", other.getQueue("jobs:queue").poll());

            Lock lock = distributedService.getLock("jobs:lock");
            lock.lock();
            try {
                // tryLock with no wait returns at once; false means the other client sees the lock
                // held here. The 5-second timeout keeps a stuck call from hanging the test.
                Boolean otherGotIt = new java.util.concurrent.CompletableFuture<Boolean>().completeAsync(
                        () -> other.getLock("jobs:lock").tryLock()).get(5, TimeUnit.SECONDS);
                assertFalse(otherGotIt, "another node cannot take a held lock");
            } finally {
                // Released in finally so a failed assertion does not leave "jobs:lock" held for
                // later runs.
                lock.unlock();
            }
        } finally {
            otherNode.shutdown();
        }
    }

    @Test
    void cronTaskIsRegisteredScheduledRunPerTenantAndStopped() throws Exception {
        // The list lives in Redis and outlives earlier runs, so it is cleared to count only this
        // test's runs.
        List<String> runs = distributedService.getList("cron-runs");
        runs.clear();
        distributedService.addAndStartTask(PlatformServices.CountTask.class);
        String runId = tenantRow("count-rows").getStr("taskRunId");
        assertFalse(runId.isEmpty());
        assertEquals(PlatformServices.CountTask.class.getName(), tenantRow("count-rows").getStr("taskImpl"));

        // The cron fires every second; polling every 200 ms for up to 15 s waits until both seeded
        // tenants A and B have recorded a run.
        long deadline = System.currentTimeMillis() + 15000;
        while (!(runs.contains("A") && runs.contains("B")) && System.currentTimeMillis() < deadline) {
            Thread.sleep(200);
        }
        assertTrue(runs.contains("A") && runs.contains("B"), "runs once in each tenant: " + runs);

        assertTrue(distributedService.stopTask(PlatformServices.CountTask.class));
        // Stopping leaves the stub row's taskRunId as an empty string.
        assertEquals("", tenantRow("count-rows").getStr("taskRunId"));
        // The first 1.5 s lets a run already under way finish; the size taken then must not grow
        // over the next 2 s.
        Thread.sleep(1500);
        int stopped = runs.size();
        Thread.sleep(2000);
        assertEquals(stopped, runs.size(), "no runs after the stop");
    }

    @Test
    void aBadCronIsRefusedBeforeSaving() {
        // The message must quote field and value, "TaskCron:every minute"; a null row shows
        // nothing was saved.
        RuntimeException bad = assertThrows(RuntimeException.class, () -> distributedService.addAndStartTask(PlatformServices.BadCronTask.class));
        assertTrue(bad.getMessage().contains("TaskCron:every minute"), bad.getMessage());
        assertNull(tenantRow("bad-cron"));
    }

    private cn.hutool.json.JSONObject tenantRow(String taskId) {
        String body = cn.hutool.http.HttpUtil.get("http://127.0.0.1:" + system.getPort() + "/rest/system/api/cron/detail?taskId=" + taskId);
        // An empty body from the stub means no row for this taskId and maps to null.
        return body.isEmpty() ? null : cn.hutool.json.JSONUtil.parseObj(body);
    }

    @Test
    @SuppressWarnings("unchecked")
    void cacheManagerIsConfiguredFromItsFileAndEvictsArrayKeysElementWise() {
        assertTrue(cacheManager instanceof DelegateCacheManager);
        Cache cache = cacheManager.getCache("tenantCache");
        RMapCache<Object, Object> nativeCache = (RMapCache<Object, Object>) cache.getNativeCache();
        nativeCache.clear();
        cache.put("a", "1");
        cache.put("b", "2");
        cache.put("c", "3");
        // Remaining time in milliseconds; right after the put it must lie in (250000, 300000],
        // just under 300 s.
        long ttl = nativeCache.remainTimeToLive("a");
        assertTrue(ttl > 250000 && ttl <= 300000, "max idle time from cache-config.yaml: " + ttl);
        // An array key is evicted element by element: "a" and "b" go, "c" stays.
        cache.evict(new String[]{"a", "b"});
        assertNull(cache.get("a"));
        assertNull(cache.get("b"));
        assertEquals("3", cache.get("c").get());
    }

    @Test
    void cacheableTenantLookupIsServedFromRedis() {
        // Evicting B makes the first lookup miss; two calls must raise the stub's authorization
        // count by exactly one, and the entry must then sit in the Redis map "tenantCache".
        cacheManager.getCache("tenantCache").evict("B");
        int before = system.getAuthorizations().size();
        assertEquals("B", tenantClient.getTenant("B").getTenantNo());
        assertEquals("B", tenantClient.getTenant("B").getTenantNo());
        assertEquals(before + 1, system.getAuthorizations().size(), "the second lookup did not reach the system service");
        assertNotNull(redissonClient.getMapCache("tenantCache").get("B"));
    }
}
