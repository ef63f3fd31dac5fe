/*
 * Holds one file-storage setting that links a table and field to a store type, a path and an FTP
 * identifier, with no logic beyond getters and setters.
 */
package net.ralridor.platform.base.entity;

/**
 * @className: DkFileConfig
 */
public class DkFileConfig {

    /**配置编号*/
    private String filecNo;
    /**表名称*/
    private String tableName;
    /**字段名称*/
    private String fieldName;
    /**存储类型*/
    private String storeType;
    /**存储路径*/
    private String storePath;
    /**FTP编号*/
    private String ftpNo;

    /**
     * Setters store values without checking them, so null or empty values are kept as they are.
     */
    public void setFilecNo(String filecNo) {
        this.filecNo = filecNo;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public void setFtpNo(String ftpNo) {
        this.ftpNo = ftpNo;
    }

    public String getFilecNo() {
        return filecNo;
    }

    public String getTableName() {
        return tableName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getStoreType() {
        return storeType;
    }

    public String getStorePath() {
        return storePath;
    }

    public String getFtpNo() {
        return ftpNo;
    }

    /**
     * All six arguments are Strings, so the order must match the field order: number, table,
     * field, store type, path, FTP number.
     */
    public DkFileConfig(String filecNo, String tableName, String fieldName, String storeType, String storePath, String ftpNo) {
        this.filecNo = filecNo;
        this.tableName = tableName;
        this.fieldName = fieldName;
        this.storeType = storeType;
        this.storePath = storePath;
        this.ftpNo = ftpNo;
    }

    /**
     * Leaves all fields null until the setters are called.
     */
    public DkFileConfig() {
    }
}
