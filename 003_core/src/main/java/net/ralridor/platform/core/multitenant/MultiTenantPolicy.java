/*
 * Maps tenant configs to pooled DataSources, building Druid pools lazily and sharing them through
 * a static cache keyed by connection settings. It also sets the schema on a connection and
 * rewrites SQL with organisation, tenant-column and logic-delete conditions through
 * MultiTenantSQLRewriter. Except for close, each per-call method reads the TenantConfig held by
 * TenantConfigHolder for the current thread, so that config has to be set before they run.
 */
package net.ralridor.platform.core.multitenant;

import com.alibaba.druid.pool.DruidDataSource;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import javax.sql.DataSource;

import net.sf.jsqlparser.JSQLParserException;
import net.ralridor.platform.core.toolkit.Cache;
import net.ralridor.platform.core.toolkit.CommonUtils;
import net.ralridor.platform.core.toolkit.LicpContext;
import net.ralridor.platform.core.toolkit.Log;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.executor.ErrorContext;
import org.apache.ibatis.logging.LogFactory;

/**
 * 多租户政策类：按租户选择数据源、切换schema并改写SQL。
 */
public class MultiTenantPolicy {

    /**
     * Static, so every policy instance shares the same pools, and closing any instance closes the
     * pools of all of them.
     */
    private static Cache<String, DataSource> dataSourceCache = new Cache<>();

    private DataSourceProperties dataSourceConfig;

    /**
     * Copied once from the properties, so later changes to the properties object do not reach this
     * field.
     */
    private String printSQL;

    public MultiTenantPolicy(DataSourceProperties dataSourceConfig) {
        this.dataSourceConfig = dataSourceConfig;
        this.printSQL = dataSourceConfig.getPrintSQL();
    }

    /**
     * Druid pools are closed directly, and others through a reflective public no-argument close. A
     * failure is logged and the loop goes on, and the pools stay in the cache afterwards.
     */
    public void close() throws InterruptedException, ExecutionException, TimeoutException {
        for (DataSource ds : dataSourceCache.values()) {
            if (ds instanceof DruidDataSource) {
                ((DruidDataSource) ds).close();
            } else {
                Method m = null;
                try {
                    // getMethod finds only a public close; when there is none, the error is logged
                    // and m stays null, so that pool is skipped.
                    m = ds.getClass().getMethod("close");
                } catch (NoSuchMethodException | SecurityException e1) {
                    Log.error(getClass(), e1);
                }

                if (m != null) {
                    try {
                        m.invoke(ds);
                    } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                        Log.error(getClass(), e);
                    }
                }
            }
        }
    }

    public DataSource chooseDataSource() {
        return chooseDataSource(TenantConfigHolder.get());
    }

    public DataSource chooseDataSource(TenantConfig tenantConfig) {
        // A null config returns null without building any pool.
        if (tenantConfig == null) {
            return null;
        }

        String key = getDataSourceKey(tenantConfig);
        // A new task object is made on each call, even when the key is already cached; it is
        // handed to Cache.getIfAbsent together with the key.
        DataSourceInitTask dataSourceInitTask = new DataSourceInitTask(tenantConfig, dataSourceConfig);

        return dataSourceCache.getIfAbsent(key, dataSourceInitTask);
    }

    /**
     * Builds one Druid pool from the tenant's URL, driver and credentials plus the shared pool
     * settings.
     */
    public static class DataSourceInitTask implements Callable<DataSource> {

        private TenantConfig tenantConfig;

        private DataSourceProperties dataSourceConfig;

        public DataSourceInitTask(TenantConfig tenantConfig, DataSourceProperties dataSourceConfig) {
            this.tenantConfig = tenantConfig;
            this.dataSourceConfig = dataSourceConfig;
        }

        @Override
        public DataSource call() throws Exception {
            String url = tenantConfig.getDbUrl();
            String driver = tenantConfig.getDbDriver();
            String userName = tenantConfig.getDbUserName();
            String password = tenantConfig.getDbPassword();
            DruidDataSource dataSource = new DruidDataSource();
            dataSource.setUrl(url);
            dataSource.setUsername(userName);
            dataSource.setPassword(password);
            dataSource.setDriverClassName(driver);

            // Each setting is applied only when it is non-empty. Integer.valueOf throws
            // NumberFormatException on text like "abc", and that exception leaves call().
            if (!CommonUtils.isEmpty(dataSourceConfig.getInitialSize())) {
                dataSource.setInitialSize(Integer.valueOf(dataSourceConfig.getInitialSize()));
            }

            if (!CommonUtils.isEmpty(dataSourceConfig.getMaxActive())) {
                dataSource.setMaxActive(Integer.valueOf(dataSourceConfig.getMaxActive()));
            }

            if (!CommonUtils.isEmpty(dataSourceConfig.getMinIdle())) {
                dataSource.setMinIdle(Integer.valueOf(dataSourceConfig.getMinIdle()));
            }

            if (!CommonUtils.isEmpty(dataSourceConfig.getMaxWait())) {
                dataSource.setMaxWait(Integer.valueOf(dataSourceConfig.getMaxWait()));
            }

            if (!CommonUtils.isEmpty(dataSourceConfig.getValidationQuery())) {
                dataSource.setValidationQuery(dataSourceConfig.getValidationQuery());
            }

            // Boolean.valueOf returns true only for "true" in any letter case, so a value such as
            // "yes" gives false.
            if (!CommonUtils.isEmpty(dataSourceConfig.getTestOnBorrow())) {
                dataSource.setTestOnBorrow(Boolean.valueOf(dataSourceConfig.getTestOnBorrow()));
            }

            if (!CommonUtils.isEmpty(dataSourceConfig.getTestWhileIdle())) {
                dataSource.setTestWhileIdle(Boolean.valueOf(dataSourceConfig.getTestWhileIdle()));
            }

            if (!CommonUtils.isEmpty(dataSourceConfig.getPoolPreparedStatements())) {
                dataSource.setPoolPreparedStatements(Boolean.valueOf(dataSourceConfig.getPoolPreparedStatements()));
            }

            if (!CommonUtils.isEmpty(dataSourceConfig.getMonitorFilters())) {
                dataSource.setFilters(dataSourceConfig.getMonitorFilters());
            }

            return dataSource;
        }

    }

    // 以连接信息拼接数据源缓存的键
    public String getDataSourceKey(TenantConfig tenantConfig) {
        // The four fields are joined with no separator, and a null field adds the text "null"; for
        // example, URL "jdbc:x", driver "D", user "u" and no password give "jdbc:xDunull".
        String url = tenantConfig.getDbUrl();
        String driver = tenantConfig.getDbDriver();
        String userName = tenantConfig.getDbUserName();
        String password = tenantConfig.getDbPassword();
        return url + driver + userName + password;
    }

    public Connection chooseSchema(Connection conn) throws SQLException {
        TenantConfig tenantConfig = TenantConfigHolder.get();
        // The thread must hold a tenant config. An empty schema leaves the connection unchanged.
        String schema = tenantConfig.getSchema();
        if (!CommonUtils.isEmpty(schema)) {
            Statement statement = null;
            try {
                statement = conn.createStatement();
                // Single quotes in the schema name are doubled, so o'k runs as set schema 'o''k'.
                // The statement is closed in finally even when execute throws.
                statement.execute("set schema '" + schema.replace("'", "''") + "'");
            } finally {
                if (statement != null) {
                    statement.close();
                }
            }
        }
        return conn;
    }


    public boolean isNeedRewriteSQL() {
        TenantConfig tenantConfig = TenantConfigHolder.get();
        // True when the tenant config names a tenant column, which is the condition under which
        // the column filter is applied.
        String columnName = tenantConfig.getColumnName();
        return !CommonUtils.isEmpty(columnName);
    }

    public String rewriteSQL(String sql) {

        org.apache.ibatis.logging.Log log = LogFactory.getLog("");

        if (log.isDebugEnabled()) {
            log.debug("==> OriginSQL: " + sql);
        }

        String columnName;
        String columnValue;
        String selectedOrgName;
        String selectedOrg;
        String groupOrgFlg;
        String filterOrgNo;
        TenantConfig tenantConfig = TenantConfigHolder.get();
        columnName = tenantConfig.getColumnName();
        columnValue = tenantConfig.getColumnValue();
        selectedOrgName = tenantConfig.getSelectedOrgName();
        selectedOrg = tenantConfig.getSelectedOrg();
        groupOrgFlg = tenantConfig.getGroupOrgFlg();
        filterOrgNo = tenantConfig.getFilterOrgNo();

        //如果存在过滤机构号，则使用过滤机构号做过滤条件
        if (!CommonUtils.isEmpty(selectedOrgName) && !StringUtils.isEmpty(filterOrgNo)) {
            selectedOrg = filterOrgNo;
            sql = rewriteSQL(sql, selectedOrgName, selectedOrg);
        }else if (!CommonUtils.isEmpty(selectedOrgName) && !"1".equals(LicpContext.get().getAdminFlg()) && !"1".equals(groupOrgFlg)) {
            if ("2".equals(groupOrgFlg)) {
                // When groupOrgFlg is "2", the filter value becomes the child organisation numbers
                // instead of the selected organisation.
                selectedOrg = tenantConfig.getChildOrgnos();
            }
            sql = rewriteSQL(sql, selectedOrgName, selectedOrg);
        }
        if (!CommonUtils.isEmpty(columnName)) {
            sql = rewriteSQL(sql, columnName, columnValue);
        }
        if (tenantConfig.isGlobalLogicDelete()) {
            sql = logicDeleteRewriteSql(sql, tenantConfig.getLogicDeleteFiledName(), tenantConfig.getLogicDeleteValue(), tenantConfig.getLogicNotDeleteValue());
        }

        if (log.isDebugEnabled()) {
            log.debug("==> RewriteSQL: " + sql);
        }

        // Puts the rewritten statement into MyBatis's ErrorContext, so later error reports show
        // the SQL that actually ran.
        ErrorContext.instance().sql(sql);
        return sql;
    }

    public boolean haveDeleteFiledColumn(String sql, String logicFiledName) {
        // The search matches case: only uppercase FROM or UPDATE counts. The name is looked for
        // after the first FROM, then after the first UPDATE, and otherwise anywhere, so lowercase
        // "from t where deleted=0" falls through to the whole-string check.
        if (sql.contains("FROM")) {
            String from = sql.substring(sql.indexOf("FROM"));
            return from.contains(logicFiledName);
        } else if (sql.contains("UPDATE")) {
            String update = sql.substring(sql.indexOf("UPDATE"));
            return update.contains(logicFiledName);
        }

        return sql.contains(logicFiledName);


    }

    public String rewriteSQL(String sql, String columnName, String columnValue) {
        try {
            // A JSQLParserException is wrapped in an unchecked RuntimeException whose message is
            // the SQL that failed to parse.
            return MultiTenantSQLRewriter.rewriteSQL(sql, columnName, columnValue);
        } catch (JSQLParserException e) {
            throw new RuntimeException(sql, e);
        }
    }

    public String logicDeleteRewriteSql(String sql, String deleteFiledName, String deletedValue, String notDeletedValue) {
        try {
            return MultiTenantSQLRewriter.logicDeleteRewriteSQL(sql, deleteFiledName, deletedValue, notDeletedValue);
        } catch (JSQLParserException e) {
            throw new RuntimeException(sql, e);
        }
    }

    public String getPrintSQL() {
        return printSQL;
    }

    public void setPrintSQL(String printSQL) {
        this.printSQL = printSQL;
    }

}
