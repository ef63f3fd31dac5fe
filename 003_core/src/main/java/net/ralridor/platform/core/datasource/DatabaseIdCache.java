package net.ralridor.platform.core.datasource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

/**
 * 按数据源缓存数据库标识：取自JDBC元数据的产品名，小写
 */
public class DatabaseIdCache {

    private static final Map<DataSource, String> CACHE = new ConcurrentHashMap<>();

    public static String getDatabaseId(DataSource dataSource) {
        if (dataSource == null) {
            return null;
        }
        return CACHE.computeIfAbsent(dataSource, ds -> {
            try (Connection conn = ds.getConnection()) {
                return conn.getMetaData().getDatabaseProductName().toLowerCase();
            } catch (SQLException e) {
                throw new IllegalStateException("无法获取数据库标识", e);
            }
        });
    }
}
