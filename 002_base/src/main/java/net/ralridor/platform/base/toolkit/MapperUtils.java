/*
 * Runs caller code against a chosen database by putting a TenantConfig into TenantConfigHolder for
 * the length of the call and restoring the previous value afterwards, so calls can nest. The
 * tenant-number and all-tenant variants fetch connection details through the TenantClient bean.
 * They copy these into a new TenantConfig tagged with column TENANT_NO and the tenant number, then
 * hand it to the low-level execInTenant(TenantConfig, ...) overloads. execBatch runs code inside a
 * Spring transaction with MyBatis batch executor mode switched on and returns the flushed batch
 * results. queryBatchResult runs a key lookup in 800-key chunks.
 */
package net.ralridor.platform.base.toolkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;

import net.ralridor.platform.base.client.TenantClient;
import net.ralridor.platform.base.dto.TenantDto;
import net.ralridor.platform.core.datasource.ExecutorTypeContext;
import net.ralridor.platform.core.multitenant.TenantConfig;
import net.ralridor.platform.core.multitenant.TenantConfigHolder;
import net.ralridor.platform.core.toolkit.CommonUtils;
import net.ralridor.platform.core.toolkit.Log;
import net.ralridor.platform.core.toolkit.SpringUtils;

import org.apache.ibatis.executor.BatchResult;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * Mapper操作工具类
 *
 */
public class MapperUtils {

    /**
     * <p>方法说明: 主库执行</p>
     */
    public static <T> T execInDefaultDB(Callable<T> call) {
        // Saving the current value first lets the finally block restore it even when call throws.
        // A default-database block nested inside a tenant block therefore leaves the tenant config
        // in place for the rest of the outer block.
        TenantConfig oldTenantConfig = TenantConfigHolder.get();
        try {
            TenantConfigHolder.set(TenantConfigHolder.getDefaultTenantConfig());
            return call.call();
        }
        catch (Exception e) {
            // Runtime exceptions pass through unchanged. Checked exceptions from the Callable are
            // wrapped, so callers need no throws clause.
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e);
        }
        finally {
            TenantConfigHolder.set(oldTenantConfig);
        }
    }

    /**
     * <p>方法说明: 主库执行</p>
     */
    public static void execInDefaultDB(Runnable run) {
        // Same save, switch and restore as the Callable overload, for code that returns nothing.
        TenantConfig oldTenantConfig = TenantConfigHolder.get();
        try {
            TenantConfigHolder.set(TenantConfigHolder.getDefaultTenantConfig());
            run.run();
        }
        catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e);
        }
        finally {
            TenantConfigHolder.set(oldTenantConfig);
        }
    }

    /**
     * <p>方法说明: 租户库执行</p>
     * <p>注意不要在循环调用该方法</p>
     */
    public static <T> T execInTenant(String tenantNo, Callable<T> call) {
        // Every call looks the tenant up through TenantClient before running call.
        ApplicationContext ctx = SpringUtils.getApplicationContext();
        TenantClient tenantClient = ctx.getBean(TenantClient.class);
        TenantDto tenant = tenantClient.getTenant(tenantNo);
        TenantConfig tenantConfig = new TenantConfig();

        // This overload has no null check. When getTenant returns null, tenant.getDbUrl() throws a
        // NullPointerException before call runs.
        tenantConfig.setDbUrl(tenant.getDbUrl());
        tenantConfig.setDbDriver(tenant.getDbDriver());
        tenantConfig.setDbUserName(tenant.getDbUserName());
        tenantConfig.setDbPassword(tenant.getDbPassword());
        tenantConfig.setSchema(tenant.getDbSchema());
        tenantConfig.setColumnName("TENANT_NO");
        tenantConfig.setColumnValue(tenantNo);
        return execInTenant(tenantConfig, call);
    }

    /**
     * <p>方法说明: 租户库执行</p>
     * <p>注意不要在循环调用该方法</p>
     */
    public static int execInTenant(String tenantNo, Runnable run) {
        ApplicationContext ctx = SpringUtils.getApplicationContext();
        TenantClient tenantClient = ctx.getBean(TenantClient.class);
        TenantDto tenant = tenantClient.getTenant(tenantNo);
        // The result is a status: 0 after run has finished, or -1 when no tenant was found. In the
        // -1 case the miss is logged and run is never executed. Exceptions from run still
        // propagate.
        if (tenant != null) {
            TenantConfig tenantConfig = new TenantConfig();
            tenantConfig.setDbUrl(tenant.getDbUrl());
            tenantConfig.setDbDriver(tenant.getDbDriver());
            tenantConfig.setDbUserName(tenant.getDbUserName());
            tenantConfig.setDbPassword(tenant.getDbPassword());
            tenantConfig.setSchema(tenant.getDbSchema());
            tenantConfig.setColumnName("TENANT_NO");
            tenantConfig.setColumnValue(tenantNo);
            execInTenant(tenantConfig, run);
            return 0;
        }
        else {
            Log.error(MapperUtils.class, new RuntimeException("根据租户号没有查询到相关租户信息，tenantNo:" + tenantNo));
            return -1;
        }

    }

    /**
     * <p>方法说明: 所有租户库执行</p>
     * <p>注意不要在循环调用该方法</p>
     */
    public static <T> List<T> execInAllTenant(Callable<T> call) {
        ApplicationContext ctx = SpringUtils.getApplicationContext();
        TenantClient tenantClient = ctx.getBean(TenantClient.class);
        List<TenantDto> tenants = tenantClient.listAllTenants();
        // One result per tenant, in the order listAllTenants returns them. An exception from any
        // tenant stops the loop and discards the results gathered so far.
        List<T> results = new ArrayList<>(tenants.size());
        for (TenantDto tenant : tenants) {
            TenantConfig tenantConfig = new TenantConfig();

            tenantConfig.setDbUrl(tenant.getDbUrl());
            tenantConfig.setDbDriver(tenant.getDbDriver());
            tenantConfig.setDbUserName(tenant.getDbUserName());
            tenantConfig.setDbPassword(tenant.getDbPassword());
            tenantConfig.setSchema(tenant.getDbSchema());
            tenantConfig.setColumnName("TENANT_NO");
            // Each config is tagged with that tenant's own number, not a caller-supplied one.
            tenantConfig.setColumnValue(tenant.getTenantNo());
            T t = execInTenant(tenantConfig, call);
            results.add(t);
        }
        return results;
    }

    /**
     * <p>方法说明: 所有租户库执行</p>
     * <p>注意不要在循环调用该方法</p>
     */
    public static void execInAllTenant(Runnable run) {
        ApplicationContext ctx = SpringUtils.getApplicationContext();
        TenantClient tenantClient = ctx.getBean(TenantClient.class);
        List<TenantDto> tenants = tenantClient.listAllTenants();
        for (TenantDto tenant : tenants) {
            TenantConfig tenantConfig = new TenantConfig();

            tenantConfig.setDbUrl(tenant.getDbUrl());
            tenantConfig.setDbDriver(tenant.getDbDriver());
            tenantConfig.setDbUserName(tenant.getDbUserName());
            tenantConfig.setDbPassword(tenant.getDbPassword());
            tenantConfig.setSchema(tenant.getDbSchema());
            tenantConfig.setColumnName("TENANT_NO");
            tenantConfig.setColumnValue(tenant.getTenantNo());
            // Only RuntimeException is caught and logged with the tenant number, so one failing
            // tenant does not stop the others from running.
            try {
                execInTenant(tenantConfig, run);
            }
            catch (RuntimeException e) {
                Log.error(MapperUtils.class, new RuntimeException("定时任务执行错误:" + tenant.getTenantNo(), e));
            }

        }
    }

    /**
     * <p>方法说明: 执行指定租户库（低层次）</p>
     * <p>注意不要在循环调用该方法</p>
     */
    public static <T> T execInTenant(TenantConfig tenantConfig, Callable<T> call) {
        // The caller supplies the complete config, and nothing is looked up here. Each nested call
        // restores the config that was active when it started.
        TenantConfig oldTenantConfig = TenantConfigHolder.get();
        try {
            TenantConfigHolder.set(tenantConfig);
            return call.call();
        }
        catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e);
        }
        finally {
            TenantConfigHolder.set(oldTenantConfig);
        }
    }

    /**
     * <p>方法说明: 执行指定数据库库（底层次）</p>
     * <p>注意不要在循环调用该方法</p>
     */
    public static void execInTenant(TenantConfig tenantConfig, Runnable run) {
        TenantConfig oldTenantConfig = TenantConfigHolder.get();
        try {
            TenantConfigHolder.set(tenantConfig);
            run.run();
        }
        catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e);
        }
        finally {
            TenantConfigHolder.set(oldTenantConfig);
        }
    }

    /**
     * <p>方法说明: 批量执行数据库操作</p>
     */
    public static List<BatchResult> execBatch(SqlSessionTemplate sqlSessionTemplate, Runnable run) {
        //开启事务，批量插入数据
        ApplicationContext applicationContext = SpringUtils.getApplicationContext();
        PlatformTransactionManager txManager = applicationContext.getBean(PlatformTransactionManager.class);
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        // PROPAGATION_REQUIRED joins a transaction already open on the thread and starts a new one
        // otherwise.
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        // status stays null if getTransaction itself throws, and the null checks below then skip
        // the rollback.
        TransactionStatus status = null;
        try{
            status = txManager.getTransaction(def);
            //开启批量执行模式
            ExecutorTypeContext.beginBatchExecutorMode();

            //运行业务逻辑
            run.run();

            // Queued batch statements are sent before the commit, so they run inside the
            // transaction. Their per-statement counts come back as BatchResult entries.
            List<BatchResult> batchResults = sqlSessionTemplate.flushStatements();
            // Commit and rollback happen only when this call opened the transaction. When it
            // joined an outer one, the outer owner decides.
            if (status != null && status.isNewTransaction())
                txManager.commit(status);
            return batchResults;
        }catch (Throwable e) {
            if (status != null && status.isNewTransaction())
                txManager.rollback(status);
            throw e;
        }finally {
            //关闭批量执行模式
            ExecutorTypeContext.endBatchExecutorMode();
        }
    }
    /**
     * <p>方法说明：获取第一次批量操作的影响数量</p>
     */
    public static int[] getFirstBatchUpdateCounts(List<BatchResult> list) {
        // Only the first BatchResult is read. An empty list gives an empty array rather than an
        // error.
        if (list.size() > 0) {
            return list.get(0).getUpdateCounts();
        }
        return new int[0];
    }

    /**
     * <p>用于方便查询批量SQL结果的方法</p>
     * <p>按每批800条切分后分批查询</p>
     */
    public static <T, P> List<T> queryBatchResult(P[] pkArr, Function<List<P>, List<T>> func) {
        return queryBatchResult(Arrays.asList(pkArr), func);
    }

    /**
     * <p>用于方便查询批量SQL结果的方法</p>
     * <p>按每批800条切分后分批查询</p>
     */
    public static <T, P> List<T> queryBatchResult(List<P> pkArr, Function<List<P>, List<T>> func) {
        // func runs once per chunk, and its lists are appended in chunk order. Result order
        // therefore follows key order only when func keeps order within a chunk. func must return
        // a non-null list, because addAll rejects null.
        List<List<P>> list = CommonUtils.splitArray(800, pkArr);
        List<T> resultList = new ArrayList<>();
        for (List<P> spList: list) {
            List<T> spResultList = func.apply(spList);
            resultList.addAll(spResultList);
        }
        return resultList;
    }
}
