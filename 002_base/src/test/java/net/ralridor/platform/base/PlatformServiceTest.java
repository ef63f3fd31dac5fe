/*
 * Boots all platform packages with access checks on and Feign clients behind circuit breakers. A
 * local SystemServiceStub is started on a free port, and its address is fed to simple discovery
 * before the context starts. Each test sets thread-bound state (the LicpContext user, the
 * TenantConfigHolder config, the request attributes) and the licence count the stub reports;
 * clear() resets all four after every test. Tests cover: licence and operation checks on
 * NewsService; tenant, organisation and logic-delete switches on ScopeService over a rebuilt
 * base_scope table; token parsing in MultiTenantFilter; forwarding of the caller's Authorization;
 * and client fallbacks while the stub is down.
 */
package net.ralridor.platform.base;

import cn.hutool.core.io.IoUtil;
import net.ralridor.platform.base.annotation.*;
import net.ralridor.platform.base.client.CronTaskClient;
import net.ralridor.platform.base.client.TenantClient;
import net.ralridor.platform.base.config.MultiTenantFilter;
import net.ralridor.platform.base.model.CronTask;
import net.ralridor.platform.core.message.RestResult;
import net.ralridor.platform.core.multitenant.TenantConfig;
import net.ralridor.platform.core.multitenant.TenantConfigHolder;
import net.ralridor.platform.core.toolkit.LicpContext;
import net.ralridor.stubs.SystemServiceStub;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.stereotype.Service;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.*;

/** A service on the whole platform (core and base) with the system-service stand-in: access checks, tenant-scope aspects, Feign. */
@SpringBootTest(classes = PlatformServiceTest.App.class, properties = {
        "spring.main.allow-bean-definition-overriding=true", "ralridor.access.enable=true", "system.ignore.org.role=R1",
        "feign.circuitbreaker.enabled=true"})
class PlatformServiceTest {

    // Scanning all platform packages registers the core and base beans, including the nested
    // services of PlatformServices. Feign clients are looked up in the client package.
    @SpringBootApplication(scanBasePackages = "net.ralridor.platform")
    @EnableFeignClients(basePackages = "net.ralridor.platform.base.client")
    static class App {
    }

    /** The licence count that the stand-in reports; set by these tests alone. */
    static final AtomicReference<String> LICENCES = new AtomicReference<>("0");
    static SystemServiceStub system;

    // Builds a stub from the seed JSON on the classpath. Port 0 asks for any free port, read back
    // through getPort, while a known port restarts the stub on the address the context already
    // uses.
    static SystemServiceStub startSystemService(int port) throws Exception {
        String seed = IoUtil.read(PlatformServiceTest.class.getResourceAsStream("/system-seed-base.json"), StandardCharsets.UTF_8);
        return new SystemServiceStub(port, seed) {
            // Reads LICENCES on each call, so a test can change the answer between calls without
            // restarting the stub.
            @Override
            protected String licenceCount(String pgmId) {
                return LICENCES.get();
            }
        };
    }

    // Runs before the context is created, so the ralridor-system discovery URI already holds the
    // stub's real port when clients resolve it.
    @DynamicPropertySource
    static void systemService(DynamicPropertyRegistry registry) throws Exception {
        system = startSystemService(0);
        registry.add("spring.cloud.discovery.client.simple.instances.ralridor-system[0].uri", () -> "http://127.0.0.1:" + system.getPort());
    }

    @AfterAll
    static void stop() {
        system.stop();
    }

    @Autowired
    PlatformServices.NewsService news;
    @Autowired
    PlatformServices.ScopeService scope;
    @Autowired
    TenantClient tenantClient;
    @Autowired
    JdbcTemplate jdbcTemplate;
    @Autowired
    MultiTenantFilter tenantFilter;
    @Autowired
    CronTaskClient cronTaskClient;

    @BeforeEach
    void rows() {
        // Rows: ids 1 and 2 are in tenant A, organisations O1 and O2; id 3 is in tenant B, O1; id
        // 4 is in A, O1 but marked deleted. The scope assertions below are read against these four
        // rows.
        jdbcTemplate.execute("drop table if exists base_scope");
        jdbcTemplate.execute("create table base_scope (id bigint primary key, TENANT_NO varchar(10), org_no varchar(10), deleted int, lstusr_id varchar(10), lstusr_dtm datetime)");
        jdbcTemplate.execute("insert into base_scope (id, TENANT_NO, org_no, deleted) values (1, 'A', 'O1', 0), (2, 'A', 'O2', 0), (3, 'B', 'O1', 0), (4, 'A', 'O1', 1)");
    }

    @AfterEach
    void clear() {
        // Resets every thread-bound value and the licence count, so no test inherits another's
        // user, tenant, request or licences.
        LicpContext.clear();
        TenantConfigHolder.clear();
        RequestContextHolder.resetRequestAttributes();
        LICENCES.set("0");
    }

    // Sets only user id and admin flag; the assertions below rely on flag 1 marking a tenant
    // admin.
    private static void user(String usrId, String adminFlg) {
        LicpContext context = new LicpContext();
        context.setUsrId(usrId);
        context.setAdminFlg(adminFlg);
        LicpContext.set(context);
    }

    @Test
    void accessCheckAsksTheSystemServiceForLicenceAndOperation() {
        user("U1", "0");
        LICENCES.set("5");
        // With 5 licences a plain user may add. Delete is refused with 403 and a message naming
        // the operation; an operation or program the stub lacks gets the bare refusal.
        assertEquals("added", news.add().getData());
        RestResult<String> noOperationRight = news.del();
        assertEquals(403, noOperationRight.getCode());
        assertEquals("无Delete news操作权限", noOperationRight.getMessage());
        assertEquals("无操作权限", news.publish().getMessage(), "an operation the program does not know");
        assertEquals("无操作权限", news.other().getMessage(), "a program the system service does not know");

        // Flag 1 skips the operation check but, as the next test shows, not the licence check.
        user("U7", "1");
        assertEquals("deleted", news.del().getData(), "a tenant admin needs no operation right");
        user("SYS", "0");
        assertEquals("viewed", news.other().getData(), "the super user passes");
    }

    @Test
    void aProgramWithoutLicenceIsRefused() {
        // The count 0 left by clear() refuses even a tenant admin, with a message naming the
        // program.
        user("U1", "1");
        RestResult<String> refused = news.add();
        assertEquals(403, refused.getCode());
        assertEquals("无操作权限，请先购买Website", refused.getMessage());
        LICENCES.set("-1");
        assertEquals("added", news.add().getData(), "-1 stands for unlimited");
    }

    @Test
    void tenantScopeAnnotationsSwitchAroundOneCall() {
        // Sets the tenant column, an organisation column and global logic delete. A plain query of
        // base_scope then sees only tenant A, organisation O1, not deleted: just row 1.
        TenantConfig config = TenantConfigHolder.get();
        config.setColumnName("tenant_no");
        config.setColumnValue("A");
        config.setSelectedOrgName("org_no");
        config.setSelectedOrg("O1");
        config.setGlobalLogicDelete(true);
        config.setLogicDeleteFiledName("deleted");
        config.setLogicDeleteValue("1");
        config.setLogicNotDeleteValue("0");
        TenantConfigHolder.set(config);
        LicpContext context = new LicpContext();
        context.setUsrRole("R2");
        context.setRegisterTarget("PARTNER");
        LicpContext.set(context);

        // Each switch drops one filter. Ignoring the tenant adds row 3 of B, ignoring the
        // organisation adds row 2, and ignoring logic delete adds row 4.
        assertEquals(List.of(1L), scope.ids());
        assertEquals(List.of(1L, 3L), scope.ignoreTenant());
        assertEquals(List.of(1L, 2L), scope.ignoreOrg());
        assertEquals(List.of(1L), scope.ignoreOrgWithRole(), "R2 is not a role that ignores the organisation");
        // Roles form a comma list; once R1 (system.ignore.org.role) is among them, the
        // organisation filter is dropped.
        context.setUsrRole("R2,R1");
        assertEquals(List.of(1L, 2L), scope.ignoreOrgWithRole());
        assertEquals(List.of(1L, 2L), scope.ignoreOrgForPartners());
        assertEquals(List.of(1L, 4L), scope.ignoreLogicDelete());
        // The default database call applies none of the three filters, so all four rows appear.
        assertEquals(List.of(1L, 2L, 3L, 4L), scope.defaultDb());
        assertEquals(List.of(1L), scope.ids(), "every switch is undone after its call");
        assertEquals("tenant_no", TenantConfigHolder.get().getColumnName());

        // With the holder cleared, the per-tenant run visits A and then B. A's list includes row 4
        // although it is marked deleted.
        TenantConfigHolder.clear();
        List<String> perTenant = new ArrayList<>();
        scope.perTenant(perTenant);
        assertEquals(List.of("A=[1, 2, 4]", "B=[3]"), perTenant);
        List<String> ran = new ArrayList<>();
        // A failure in tenant A does not stop tenant B; the exception reaches the caller after
        // both have run.
        assertEquals("failed in A", assertThrows(IllegalStateException.class, () -> scope.failInTenant("A", ran)).getMessage());
        assertEquals(List.of("A", "B"), ran, "the other tenants still run");
    }

    /** A token as the sign-in service would issue it; the filter only decodes it. */
    private static String jwt(String claims) {
        // URL-safe Base64 without padding, an alg none header and an empty signature give the
        // three dot-separated parts of a token.
        java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private LicpContext filterContext(String authorization) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("Authorization", authorization);
        AtomicReference<LicpContext> seen = new AtomicReference<>();
        // The context is captured inside the chain, which is where the filter has it set for the
        // request.
        tenantFilter.doFilter(request, new MockHttpServletResponse(), (req, res) -> seen.set(LicpContext.get()));
        return seen.get();
    }

    @Test
    void tenantFilterFillsTheContextFromEachTokenForm() throws Exception {
        // The Bearer prefix is optional: with it, the child organisations come straight from the
        // childOrgnos claim, and a sub-only token without it still yields a context.
        assertEquals("O2,O3", filterContext("Bearer " + jwt("{\"userId\":\"U1\",\"tenantNo\":\"A\",\"childOrgnos\":\"O2,O3\"}")).getChildOrgnos());
        assertEquals(List.of("O1", "O2"), filterContext(jwt("{\"sub\":\"bob\"}")).getOrgNoArr(),
                "a tenant admin without organisations of his own gets the tenant's");
    }

    @Test
    void feignCallsForwardTheCallersAuthorization() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("Authorization", "Bearer abc.def.");
        request.addHeader("X-Other", "not forwarded");
        // Binding the request to the thread lets the Feign call pick up the caller's
        // Authorization. The stub records each Authorization it receives, and the last one must be
        // the caller's.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        assertEquals("A", tenantClient.getTenant("A").getTenantNo());
        assertEquals("Bearer abc.def.", system.getAuthorizations().get(system.getAuthorizations().size() - 1));
        assertNull(tenantClient.getTenant("nobody"), "an unknown tenant is an empty reply");
    }

    @Test
    void anUnreachableSystemServiceGivesTheClientsFallbacks() throws Exception {
        // With the stub down, the circuit breakers send each client to its fallback. The access
        // check then finds no program record, the tenant lookup gives null, and adding a cron task
        // throws.
        system.stop();
        try {
            user("U1", "1");
            LICENCES.set("5");
            assertEquals("无操作权限", news.add().getMessage(), "AccessClientFallback gives no program record");
            assertNull(tenantClient.getTenant("A"), "TenantClientFallback");
            assertThrows(RuntimeException.class, () -> cronTaskClient.addCronTask(new CronTask()), "a task that was not added");
        } finally {
            // Restarted on the same port in finally, so the discovery URI registered before the
            // context still reaches a live stub for later tests.
            system = startSystemService(system.getPort());
        }
    }
}
