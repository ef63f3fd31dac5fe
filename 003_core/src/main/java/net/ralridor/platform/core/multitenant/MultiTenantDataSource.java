/*
 * Serves connections from whichever pool MultiTenantPolicy picks for the tenant config of the
 * current thread. The constructor first registers a default tenant config built from the
 * spring.datasource properties, then gathers the pool settings and creates the policy. Each
 * getConnection call chooses the tenant's pool, runs the schema switch when the database id is
 * postgresql, and wraps the connection in a dynamic proxy whose handler gets the same policy.
 * close passes on to the policy, which closes the cached pools.
 */
package net.ralridor.platform.core.multitenant;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import javax.sql.DataSource;

import net.ralridor.platform.core.datasource.DatabaseIdCache;
import net.ralridor.platform.core.datasource.DynamicDataSource;
import net.ralridor.platform.core.multitenant.proxy.ConnectionProxyHandler;
import net.ralridor.platform.core.multitenant.wrapper.DataSourceWrapper;
import net.ralridor.platform.core.toolkit.common.StringUtils;

import org.springframework.core.env.Environment;

/**
 * 多租户数据源
 */
public class MultiTenantDataSource extends DataSourceWrapper implements DynamicDataSource {
    private MultiTenantPolicy multiTenantPolicy;

    /**
     * The default tenant config is stored in TenantConfigHolder before the policy is built; the
     * policy reads tenant configs only when it is called later.
     */
    public MultiTenantDataSource(Environment env){
        initDefaultTenantConfig(env);
        initMultiTenantPolicy(env);
    }

    private void initDefaultTenantConfig(Environment env) {
        // The logic-delete flag is true only when mybatis.logic-delete-field has a value; the
        // other three arguments are fixed literals and are not read from that property.
        TenantConfig tenantConfig = new TenantConfig(!StringUtils.isEmpty(env.getProperty("mybatis.logic-delete-field"))
                , "deleted"
                , "1"
                , "0");
        tenantConfig.setDbUrl(env.getProperty("spring.datasource.url"));
        tenantConfig.setDbDriver(env.getProperty("spring.datasource.driver-class-name"));
        tenantConfig.setDbUserName(env.getProperty("spring.datasource.username"));
        tenantConfig.setDbPassword(env.getProperty("spring.datasource.password"));
        TenantConfigHolder.setDefaultTenantConfig(tenantConfig);
    }

    private void initMultiTenantPolicy(Environment env){
        DataSourceProperties dataSourceConfig = new DataSourceProperties();
        // Every pool setting is kept as a String with a default; DataSourceInitTask parses them
        // later, so a bad value such as a non-numeric max-active fails only when a tenant pool is
        // first built.
        dataSourceConfig.setInitialSize(env.getProperty("spring.datasource.initial-size", String.class, "2"));
        dataSourceConfig.setMaxActive(env.getProperty("spring.datasource.max-active", String.class, "500"));
        dataSourceConfig.setMinIdle(env.getProperty("spring.datasource.min-idle", String.class, "2"));
        dataSourceConfig.setMaxWait(env.getProperty("spring.datasource.max-wait", String.class, "60000"));
        dataSourceConfig.setValidationQuery(env.getProperty("spring.datasource.validation-query", "SELECT 1"));
        dataSourceConfig.setTestOnBorrow(env.getProperty("spring.datasource.test-on-borrow", String.class, "false"));
        dataSourceConfig.setTestWhileIdle(env.getProperty("spring.datasource.test-while-idle", String.class, "true"));
        dataSourceConfig.setPoolPreparedStatements(env.getProperty("spring.datasource.pool-preparedstatements", String.class, "false"));
        dataSourceConfig.setPrintSQL(env.getProperty("spring.datasource.print-sql", String.class, "true"));
        dataSourceConfig.setMonitorFilters(env.getProperty("spring.datasource.monitor.filters", String.class, "stat"));
        multiTenantPolicy = new MultiTenantPolicy(dataSourceConfig);

    }

    @Override
    public Connection getConnection() throws SQLException {
        return getDynamicConnection();
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        // The given username and password are ignored, because credentials come from the tenant
        // config chosen for the thread.
        return getDynamicConnection();
    }


    private Connection getDynamicConnection() throws SQLException {
        // With no tenant config on the thread, chooseDataSource returns null, so this path needs
        // TenantConfigHolder set before any connection is asked for.
        DataSource dataSource = multiTenantPolicy.chooseDataSource();
        String databaseId = getDatabaseId();
        Connection conn;
        // Only postgresql gets the schema switch; on any other database id the pooled connection
        // is used as it is.
        if("postgresql".equalsIgnoreCase(databaseId)){
            conn = multiTenantPolicy.chooseSchema(dataSource.getConnection());
        }else {
            conn = dataSource.getConnection();
        }

        // The proxy implements only the Connection interface, and every call on it goes to
        // ConnectionProxyHandler, which holds the real connection and the policy.
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class<?>[]{Connection.class},
                new ConnectionProxyHandler(multiTenantPolicy, conn));
    }

    public MultiTenantPolicy getMultiTenantPolicy() {
        return multiTenantPolicy;
    }

    public void setMultiTenantPolicy(MultiTenantPolicy multiTenantPolicy) {
        this.multiTenantPolicy = multiTenantPolicy;
    }

    @Override
    public DataSource currentDs() {
        // Returns null when the thread has no tenant config.
        DataSource dataSource = multiTenantPolicy.chooseDataSource();
        return dataSource;
    }

    @Override
    public String getDatabaseId() {
        DataSource dataSource = multiTenantPolicy.chooseDataSource();
        return DatabaseIdCache.getDatabaseId(dataSource);
    }

    /**
     * Checked exceptions from closing the pools are rethrown wrapped in a RuntimeException.
     */
    @Override
    public void close() {
        try {
            multiTenantPolicy.close();
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            throw new RuntimeException(e);
        }
    }
}
