/*
 * Declares the Spring beans that the platform tests call, each method carrying one platform
 * annotation so its effect shows up in a plain result. NewsService methods return fixed words, so
 * a caller learns only whether the access annotation let the call through. Every ScopeService
 * query method delegates to the same ordered id query, so results differ only by the annotation in
 * force. The two cron tasks are handed to DistributedService by class: CountTask writes the
 * current tenant into the Redis list "cron-runs", and BadCronTask's cron text is expected to be
 * refused.
 */
package net.ralridor.platform.base;

import net.ralridor.platform.base.annotation.*;
import net.ralridor.platform.core.message.RestResult;
import net.ralridor.platform.core.multitenant.TenantConfigHolder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import java.util.List;

/** Services of the test application in PlatformServiceTest: they carry the platform's access and tenant-scope annotations. */
public class PlatformServices {

    @Service
    @AccessConfiguration("BDWE0003")
    public static class NewsService {
        @AccessAdd
        public RestResult<String> add() {
            return RestResult.getOkResult("added");
        }

        @AccessDel
        public RestResult<String> del() {
            return RestResult.getOkResult("deleted");
        }

        @Access("publish")
        public RestResult<String> publish() {
            return RestResult.getOkResult("published");
        }

        /**
         * Names its own pgmId, which differs from the class-level configuration value.
         */
        @AccessView(pgmId = "NOPE")
        public RestResult<String> other() {
            return RestResult.getOkResult("viewed");
        }
    }

    /**
     * The annotated methods are meant to be called through the Spring bean; the nested ids() call
     * is a self-call with no annotation, so the outer method's scope stays in effect.
     */
    @Service
    public static class ScopeService {
        @Autowired
        JdbcTemplate jdbcTemplate;

        /**
         * Ordered by id so whole lists can be compared across scopes; returns an empty list when
         * no row is visible.
         */
        public List<Long> ids() {
            return jdbcTemplate.queryForList("select id from base_scope order by id", Long.class);
        }

        @DefaultDB
        public List<Long> defaultDb() {
            return ids();
        }

        @IgnoreTenant
        public List<Long> ignoreTenant() {
            return ids();
        }

        @IgnoreOrg
        public List<Long> ignoreOrg() {
            return ids();
        }

        @IgnoreOrgWithRole
        public List<Long> ignoreOrgWithRole() {
            return ids();
        }

        @IgnoreOrgWithTargetType("PARTNER")
        public List<Long> ignoreOrgForPartners() {
            return ids();
        }

        @IgnoreLogicDelete
        public List<Long> ignoreLogicDelete() {
            return ids();
        }

        /**
         * Reads the tenant from TenantConfigHolder, so a tenant config must be set for the running
         * call; appends entries shaped like "A=[1, 2]".
         */
        @AllTenant
        public void perTenant(List<String> out) {
            out.add(TenantConfigHolder.get().getColumnValue() + "=" + ids());
        }

        /**
         * Records the tenant before the check, so the list shows every tenant entered up to and
         * including the one equal to tenantNo, which throws.
         */
        @AllTenant
        public void failInTenant(String tenantNo, List<String> out) {
            out.add(TenantConfigHolder.get().getColumnValue());
            if (tenantNo.equals(TenantConfigHolder.get().getColumnValue())) {
                throw new IllegalStateException("failed in " + tenantNo);
            }
        }
    }

    /** A cron task of the service: records the tenant it runs for in a Redis list. */
    @org.springframework.stereotype.Component
    @CronTaskConfiguration(taskId = "count-rows", taskNam = "Count rows", taskCron = "* * * * * ?")
    public static class CountTask implements Runnable {
        @Autowired
        net.ralridor.platform.base.service.DistributedService distributedService;

        @Override
        public void run() {
            distributedService.getList("cron-runs").add(TenantConfigHolder.get().getColumnValue());
        }
    }

    /**
     * Not a component and with an empty run: it exists only for the cron text "every minute",
     * which addAndStartTask must refuse before saving.
     */
    @CronTaskConfiguration(taskId = "bad-cron", taskNam = "Bad", taskCron = "every minute")
    public static class BadCronTask implements Runnable {
        @Override
        public void run() {
        }
    }
}
