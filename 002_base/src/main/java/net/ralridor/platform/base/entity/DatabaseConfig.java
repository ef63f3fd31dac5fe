/*
 * Holds one database connection record: an identifier, a JDBC URL, a name, a driver, credentials,
 * a status flag, and who created and last changed it and when. The class only stores values; it
 * does not open connections or check any field, and every value, including times and status, is
 * kept as a String. It has a full-argument constructor and a no-argument one with setters, so
 * callers can fill it either way.
 */
package net.ralridor.platform.base.entity;

/**
 * 数据库配置实体类
 */
public class DatabaseConfig {

    /**
     * Desc: 数据库编号
     */
    private String dbNo;
    /**
     * Desc: 数据库连接
     */
    private String dbUrl;
    /**
     * Desc: 数据库名称
     */
    private String dbNam;
    /**
     * Desc: 数据库驱动
     */
    private String dbDriver;
    /**
     * Desc: jdbc连接用户名
     */
    private String dbUserName;
    /**
     * Desc: jdbc连接用户密码
     */
    private String dbPassword;
    /**
     * Desc: 数据库状态
     */
    private String validSta;
    /**
     * Desc: 创建者账号
     */
    private String fstusrId;
    /**
     * Desc: 创建时间
     */
    private String fstusrDtm;
    /**
     * Desc: 创建者姓名
     */
    private String fstusrNam;
    /**
     * Desc: 修改者账号
     */
    private String lstusrId;
    /**
     * Desc: 修改时间
     */
    private String lstusrDtm;
    /**
     * Desc: 修改者姓名
     */
    private String lstUsrNam;

    /**
     * Each getter returns the stored value unchanged, or null if it was never set.
     */
    public String getDbNo() {
        return dbNo;
    }

    public String getDbUrl() {
        return dbUrl;
    }

    public String getDbNam() {
        return dbNam;
    }

    public String getDbDriver() {
        return dbDriver;
    }

    public String getDbUserName() {
        return dbUserName;
    }

    /**
     * Returns the password exactly as it was set; this class does not decode or transform it.
     */
    public String getDbPassword() {
        return dbPassword;
    }

    public String getValidSta() {
        return validSta;
    }

    public String getFstusrId() {
        return fstusrId;
    }

    /**
     * The creation time is a plain String, so its format depends on whoever sets it.
     */
    public String getFstusrDtm() {
        return fstusrDtm;
    }

    public String getFstusrNam() {
        return fstusrNam;
    }

    public String getLstusrId() {
        return lstusrId;
    }

    public String getLstusrDtm() {
        return lstusrDtm;
    }

    public String getLstUsrNam() {
        return lstUsrNam;
    }

    /**
     * Setters accept any value, including null or empty, without checking it.
     */
    public void setDbNo(String dbNo) {
        this.dbNo = dbNo;
    }

    public void setDbUrl(String dbUrl) {
        this.dbUrl = dbUrl;
    }

    public void setDbNam(String dbNam) {
        this.dbNam = dbNam;
    }

    public void setDbDriver(String dbDriver) {
        this.dbDriver = dbDriver;
    }

    public void setDbUserName(String dbUserName) {
        this.dbUserName = dbUserName;
    }

    public void setDbPassword(String dbPassword) {
        this.dbPassword = dbPassword;
    }

    public void setValidSta(String validSta) {
        this.validSta = validSta;
    }

    public void setFstusrId(String fstusrId) {
        this.fstusrId = fstusrId;
    }

    public void setFstusrDtm(String fstusrDtm) {
        this.fstusrDtm = fstusrDtm;
    }

    public void setFstusrNam(String fstusrNam) {
        this.fstusrNam = fstusrNam;
    }

    public void setLstusrId(String lstusrId) {
        this.lstusrId = lstusrId;
    }

    public void setLstusrDtm(String lstusrDtm) {
        this.lstusrDtm = lstusrDtm;
    }

    public void setLstUsrNam(String lstUsrNam) {
        this.lstUsrNam = lstUsrNam;
    }

    /**
     * Arguments are assigned in declaration order, so callers must pass the thirteen Strings in
     * exactly this order; swapping two of them compiles without error because every argument has
     * the same type.
     */
    public DatabaseConfig(String dbNo, String dbUrl, String dbNam, String dbDriver, String dbUserName, String dbPassword, String validSta, String fstusrId, String fstusrDtm, String fstusrNam, String lstusrId, String lstusrDtm, String lstUsrNam) {
        this.dbNo = dbNo;
        this.dbUrl = dbUrl;
        this.dbNam = dbNam;
        this.dbDriver = dbDriver;
        this.dbUserName = dbUserName;
        this.dbPassword = dbPassword;
        this.validSta = validSta;
        this.fstusrId = fstusrId;
        this.fstusrDtm = fstusrDtm;
        this.fstusrNam = fstusrNam;
        this.lstusrId = lstusrId;
        this.lstusrDtm = lstusrDtm;
        this.lstUsrNam = lstUsrNam;
    }

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public DatabaseConfig() {
    }
}
