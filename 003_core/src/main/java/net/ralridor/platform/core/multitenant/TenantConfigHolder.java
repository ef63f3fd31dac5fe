/*
 * Keeps one default TenantConfig shared by all threads and a TenantConfig for the current tenant
 * on each thread. get returns the thread's config. When none was set, it builds a new one from the
 * default. That fallback is not stored, so each such call builds a fresh copy and changes made to
 * it are lost.
 */
package net.ralridor.platform.core.multitenant;

/**
 * 租户配置容器 <br>
 * 仅初始化默认配置，用来设置全局配置<br>
 * 使用 ThreadLocal 存储信息，用来隔离租户
 */
public class TenantConfigHolder {
    /** 全局默认配置---用于存储逻辑删除全局配置信息 */
    private static volatile TenantConfig defaultTenantConfig;

    /**
     * A value set on a thread stays until clear is called, so reused threads must call clear when
     * done.
     */
    private static final ThreadLocal<TenantConfig> configHolder = new ThreadLocal<>();

    /**
     * 初始化当前租户配置
     */
    public static void set(TenantConfig tenantConfig) {
        configHolder.set(tenantConfig);
    }

    /**
     * 获取当前租户配置
     */
    public static TenantConfig get() {
        TenantConfig tenantConfig = configHolder.get();
        //当前线程未设置租户配置时，以默认配置构造
        if(tenantConfig == null) {
            // The constructor and the getters below both read the default, so before
            // setDefaultTenantConfig is called the constructor's assertion throws
            // IllegalArgumentException.
            tenantConfig = new TenantConfig();
            tenantConfig.setDbUrl(defaultTenantConfig.getDbUrl());
            tenantConfig.setDbDriver(defaultTenantConfig.getDbDriver());
            tenantConfig.setDbUserName(defaultTenantConfig.getDbUserName());
            tenantConfig.setDbPassword(defaultTenantConfig.getDbPassword());
            tenantConfig.setSchema(defaultTenantConfig.getSchema());
            tenantConfig.setColumnName(defaultTenantConfig.getColumnName());
            tenantConfig.setColumnValue(defaultTenantConfig.getColumnValue());
            tenantConfig.setSelectedOrg(defaultTenantConfig.getSelectedOrg());
            tenantConfig.setSelectedOrgName(defaultTenantConfig.getSelectedOrgName());
            tenantConfig.setGroupOrgFlg(defaultTenantConfig.getGroupOrgFlg());
            tenantConfig.setChildOrgnos(defaultTenantConfig.getChildOrgnos());
            tenantConfig.setFilterOrgNo(defaultTenantConfig.getFilterOrgNo());
        }
        return tenantConfig;
    }
    /**
     * 清除当前租户配置
     */
    public static void clear() {
        configHolder.remove();
    }

    /**
     * 获取默认租户配置
     */
    public static TenantConfig getDefaultTenantConfig() {
        return defaultTenantConfig;
    }

    /**
     *  设置默认租户配置
     */
    public static void setDefaultTenantConfig(TenantConfig defaultTenantConfig) {
        TenantConfigHolder.defaultTenantConfig = defaultTenantConfig;
    }

}
