/*
 * Plain holder of tenant connection-pool settings, each kept as a String behind a getter and
 * setter pair. Nothing here checks, converts or defaults a value. An unset setting reads back as
 * null, and a value such as "abc" for maxActive is stored as given. Any conversion to numbers or
 * flags, and any failure of that conversion, happens wherever these getters are read.
 */
package net.ralridor.platform.core.multitenant;

/**
 * 租户数据源（Druid连接池）的设置，值均为字符串，创建连接池时解析
 */
public class DataSourceProperties {
    /**
     * Sizes, counts and the wait time are held as text, not numbers. Callers converting them must
     * handle null and non-numeric values.
     */
    private String initialSize;
    private String maxActive;
    private String minIdle;
    private String maxWait;
    private String validationQuery;
    /**
     * These four settings are also plain text, so no spelling or case of their values is enforced
     * here.
     */
    private String testOnBorrow;
    private String testWhileIdle;
    private String poolPreparedStatements;
    private String printSQL;
    private String monitorFilters;

    public String getInitialSize() {
        return initialSize;
    }

    public void setInitialSize(String initialSize) {
        this.initialSize = initialSize;
    }

    public String getMaxActive() {
        return maxActive;
    }

    public void setMaxActive(String maxActive) {
        this.maxActive = maxActive;
    }

    public String getMinIdle() {
        return minIdle;
    }

    public void setMinIdle(String minIdle) {
        this.minIdle = minIdle;
    }

    public String getMaxWait() {
        return maxWait;
    }

    public void setMaxWait(String maxWait) {
        this.maxWait = maxWait;
    }

    public String getValidationQuery() {
        return validationQuery;
    }

    public void setValidationQuery(String validationQuery) {
        this.validationQuery = validationQuery;
    }

    public String getTestOnBorrow() {
        return testOnBorrow;
    }

    public void setTestOnBorrow(String testOnBorrow) {
        this.testOnBorrow = testOnBorrow;
    }

    public String getTestWhileIdle() {
        return testWhileIdle;
    }

    public void setTestWhileIdle(String testWhileIdle) {
        this.testWhileIdle = testWhileIdle;
    }

    public String getPoolPreparedStatements() {
        return poolPreparedStatements;
    }

    public void setPoolPreparedStatements(String poolPreparedStatements) {
        this.poolPreparedStatements = poolPreparedStatements;
    }

    public String getPrintSQL() {
        return printSQL;
    }

    public void setPrintSQL(String printSQL) {
        this.printSQL = printSQL;
    }

    public String getMonitorFilters() {
        return monitorFilters;
    }

    public void setMonitorFilters(String monitorFilters) {
        this.monitorFilters = monitorFilters;
    }
}
