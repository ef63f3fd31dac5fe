package net.ralridor.platform.core.datasource;

import javax.sql.DataSource;

/**
 * 动态数据源：每次取连接时按当前线程的租户配置选择实际的数据源
 */
public interface DynamicDataSource extends DataSource {

    /**
     * 当前线程对应的实际数据源
     */
    DataSource currentDs();

    /**
     * 当前线程对应数据源的数据库标识（小写，如 mysql、mariadb、postgresql）
     */
    String getDatabaseId();

    void close();
}
