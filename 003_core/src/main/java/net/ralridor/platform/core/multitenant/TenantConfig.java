/*
 * Per-tenant settings: database connection values, schema, a column name and value, selected
 * organization data and an organization filter, on top of the inherited logic-delete settings. The
 * no-argument and connection constructors take their logic-delete settings from
 * TenantConfigHolder's default config and fail when none is registered. So the first default has
 * to be built with the constructor taking the four logic-delete values, which reads no default.
 * TenantConfigHolder keeps one instance per thread and builds one from the default when a thread
 * has none.
 */
package net.ralridor.platform.core.multitenant;

import org.springframework.util.Assert;

/**
 * 当前租户配置
 */
public class TenantConfig extends RalridorGlobalConfig {
    /** 数据库url */
    private String dbUrl;
    /** 数据库连接driver */
    private String dbDriver;
    /** 数据库用户 */
    private String dbUserName;
    /** 数据库密码 */
    private String dbPassword;
    /** 数据库schema */
    private String schema;
    /** 字段名称 */
    private String columnName;
    /** 字段值 */
    private String columnValue;
    /** 选择主机构 */
    private String selectedOrg;
    /** 选择主机构名称 */
    private String selectedOrgName;
    /** 集团机构标识 */
    private String groupOrgFlg;
    /** 用户能访问的子机构编号集合 **/
    private String childOrgnos;

    /**
     * 过滤的机构编号
     */
    private String filterOrgNo;


    public String getFilterOrgNo() {
        return filterOrgNo;
    }

    public void setFilterOrgNo(String filterOrgNo) {
        this.filterOrgNo = filterOrgNo;
    }

    public String getChildOrgnos() {
        return childOrgnos;
    }

    public void setChildOrgnos(String childOrgnos) {
        this.childOrgnos = childOrgnos;
    }

    public String getGroupOrgFlg() {
        return groupOrgFlg;
    }

    public void setGroupOrgFlg(String groupOrgFlg) {
        this.groupOrgFlg = groupOrgFlg;
    }

    public String getSelectedOrgName() {
        return selectedOrgName;
    }

    public void setSelectedOrgName(String selectedOrgName) {
        this.selectedOrgName = selectedOrgName;
    }

    public String getSelectedOrg() {
        return selectedOrg;
    }

    public void setSelectedOrg(String selectedOrg) {
        this.selectedOrg = selectedOrg;
    }

    public String getDbUrl() {
        return dbUrl;
    }

    public void setDbUrl(String dbUrl) {
        this.dbUrl = dbUrl;
    }

    public String getDbDriver() {
        return dbDriver;
    }

    public void setDbDriver(String dbDriver) {
        this.dbDriver = dbDriver;
    }

    public String getDbUserName() {
        return dbUserName;
    }

    public void setDbUserName(String dbUserName) {
        this.dbUserName = dbUserName;
    }

    public String getDbPassword() {
        return dbPassword;
    }

    public void setDbPassword(String dbPassword) {
        this.dbPassword = dbPassword;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnValue() {
        return columnValue;
    }

    public void setColumnValue(String columnValue) {
        this.columnValue = columnValue;
    }

    /**
     * Copies the logic-delete switch, field name and deleted and not-deleted values from the default
     * config.
     */
    public TenantConfig(String dbUrl, String dbDriver, String dbUserName, String dbPassword) {
        this.dbUrl = dbUrl;
        this.dbDriver = dbDriver;
        this.dbUserName = dbUserName;
        this.dbPassword = dbPassword;
        //默认的全局逻辑删除配置
        TenantConfig defaultTenantConfig = TenantConfigHolder.getDefaultTenantConfig();
        // Spring's Assert.notNull throws IllegalArgumentException with this message when no
        // default is registered.
        Assert.notNull(defaultTenantConfig,"请先初始化默认配置");
        // Only these four settings come from the default. Schema, column and organization fields
        // stay null unless set afterwards.
        setGlobalLogicDelete(defaultTenantConfig.isGlobalLogicDelete());
        setLogicDeleteFiledName(defaultTenantConfig.getLogicDeleteFiledName());
        setLogicDeleteValue(defaultTenantConfig.getLogicDeleteValue());
        setLogicNotDeleteValue(defaultTenantConfig.getLogicNotDeleteValue());
    }

    /**
     * TenantConfigHolder.get uses this constructor for its fallback. Like the four-argument
     * constructor, it copies all four logic-delete settings from the default.
     */
    public TenantConfig() {
        // Unlike the connection constructor, this one also leaves the connection fields null, and
        // TenantConfigHolder.get fills them in after construction.
        TenantConfig defaultTenantConfig = TenantConfigHolder.getDefaultTenantConfig();
        Assert.notNull(defaultTenantConfig,"请先初始化默认配置");
        setGlobalLogicDelete(defaultTenantConfig.isGlobalLogicDelete());
        setLogicDeleteFiledName(defaultTenantConfig.getLogicDeleteFiledName());
        setLogicDeleteValue(defaultTenantConfig.getLogicDeleteValue());
        setLogicNotDeleteValue(defaultTenantConfig.getLogicNotDeleteValue());
    }

    public TenantConfig(boolean withLogicDelete,
                        String logicDeleteFiledName,
                        String logicDeleteValue,
                        String logicNotDeleteValue) {
        // Reads nothing from TenantConfigHolder, so it works before any default exists. All other
        // fields start null.
        super(withLogicDelete,logicDeleteFiledName,logicDeleteValue,logicNotDeleteValue);
    }
}
