/*
 * Holds one logged exception record: an identifier, a code, a message, a type, the time it
 * happened, a tenant and a server name. The table name is kept as a constant for code that reads
 * or writes these rows. The time is a Date formatted by Jackson as "yyyy-MM-dd HH:mm:ss" in GMT+8,
 * and all other fields are Strings stored without checks.
 */
package net.ralridor.platform.base.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * 全局异常信息表
 */
public class GlobalException {

    /**
     * Public constant, so code that builds table references can use it instead of repeating the
     * literal name.
     */
    public static final String TABLE_NAME = "SYS_DKEXCEPTIONMST";


    /**
     * 异常信息编号
     */
    private String expNo;
    /**
     * 异常编码
     */
    private String expCode;
    /**
     * 异常信息
     */
    private String expMsg;
    /**
     * 异常类型
     */
    private String expType;
    /**
     * 异常时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date expDtm;
    /**
     * 租户编号
     */
    private String tenantNo;
    /**
     * 服务器名称
     */
    private String serverNam;

    public String getExpNo() {
        return expNo;
    }

    public String getExpCode() {
        return expCode;
    }

    public String getExpMsg() {
        return expMsg;
    }

    public String getExpType() {
        return expType;
    }

    /**
     * Returns the stored Date itself, so changes made through the returned Date affect this
     * record.
     */
    public Date getExpDtm() {
        return expDtm;
    }

    public String getTenantNo() {
        return tenantNo;
    }

    public String getServerNam() {
        return serverNam;
    }

    public void setExpNo(String expNo) {
        this.expNo = expNo;
    }

    public void setExpCode(String expCode) {
        this.expCode = expCode;
    }

    public void setExpMsg(String expMsg) {
        this.expMsg = expMsg;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    /**
     * Keeps parsing on deserialisation consistent with the field's output pattern and GMT+8 zone.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setExpDtm(Date expDtm) {
        this.expDtm = expDtm;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public void setServerNam(String serverNam) {
        this.serverNam = serverNam;
    }

    /**
     * Six of the seven arguments are Strings, so their order must match the field order exactly.
     */
    public GlobalException(String expNo, String expCode, String expMsg, String expType, Date expDtm, String tenantNo, String serverNam) {
        this.expNo = expNo;
        this.expCode = expCode;
        this.expMsg = expMsg;
        this.expType = expType;
        this.expDtm = expDtm;
        this.tenantNo = tenantNo;
        this.serverNam = serverNam;
    }

    public GlobalException() {
    }
}
