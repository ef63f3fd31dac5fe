/*
 * Holds one row of the SYS_PGNUMMST table as a mutable bean, with a public getter and setter for
 * each field and only the implicit no-argument constructor. A framework can therefore create it
 * empty and fill it one property at a time. Jackson handles the two Date fields through the
 * JsonFormat annotations, which write them as a date only in the GMT+8 zone. No method checks or
 * derives anything: every value is stored and returned exactly as given.
 */
package net.ralridor.platform.base.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * 描述: 序号设置参数表
 *
 */
public class Num {
    /**
     * Table name held as a constant. The class carries no table-mapping annotation, so code that
     * works with this table must name it through this constant or a literal.
     */
    public static final String TABLE_NAME = "SYS_PGNUMMST";
    private String numNo;
    private String pgmId;
    private String pgmNam;
    private String numTyp;
    private String numDsc;
    private String numPat;
    /**
     * Boxed Integer, so it stays null until set, and unboxing it without a check throws
     * NullPointerException.
     */
    private Integer currValCnt;
    private String fstusrId;
    /**
     * Serialized as yyyy-MM-dd in GMT+8, so the time of day is dropped, and an instant at 20:00
     * UTC is written as the following calendar day.
     */
    @JsonFormat(pattern="yyyy-MM-dd", timezone = "GMT+8")
    private Date fstusrDtm;
    private String lstusrId;
    /**
     * Uses the same date-only GMT+8 format as fstusrDtm.
     */
    @JsonFormat(pattern="yyyy-MM-dd", timezone = "GMT+8")
    private Date lstusrDtm;
    private String validSta;
    private String tenantNo;
    private String orgNo;

    public String getNumNo() {
        return numNo;
    }

    public String getPgmId() {
        return pgmId;
    }

    public String getPgmNam() {
        return pgmNam;
    }

    public String getNumTyp() {
        return numTyp;
    }

    public String getNumDsc() {
        return numDsc;
    }

    public String getNumPat() {
        return numPat;
    }

    public Integer getCurrValCnt() {
        return currValCnt;
    }

    public String getFstusrId() {
        return fstusrId;
    }

    public Date getFstusrDtm() {
        return fstusrDtm;
    }

    public String getLstusrId() {
        return lstusrId;
    }

    public Date getLstusrDtm() {
        return lstusrDtm;
    }

    public String getValidSta() {
        return validSta;
    }

    public String getTenantNo() {
        return tenantNo;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public void setNumNo(String numNo) {
        this.numNo = numNo;
    }

    public void setPgmId(String pgmId) {
        this.pgmId = pgmId;
    }

    public void setPgmNam(String pgmNam) {
        this.pgmNam = pgmNam;
    }

    public void setNumTyp(String numTyp) {
        this.numTyp = numTyp;
    }

    public void setNumDsc(String numDsc) {
        this.numDsc = numDsc;
    }

    public void setNumPat(String numPat) {
        this.numPat = numPat;
    }

    public void setCurrValCnt(Integer currValCnt) {
        this.currValCnt = currValCnt;
    }

    public void setFstusrId(String fstusrId) {
        this.fstusrId = fstusrId;
    }

    /**
     * Repeats the field's format so Jackson applies the same pattern and zone when it parses input
     * through this setter.
     */
    @JsonFormat(pattern="yyyy-MM-dd", timezone = "GMT+8")
    public void setFstusrDtm(Date fstusrDtm) {
        this.fstusrDtm = fstusrDtm;
    }

    public void setLstusrId(String lstusrId) {
        this.lstusrId = lstusrId;
    }

    @JsonFormat(pattern="yyyy-MM-dd", timezone = "GMT+8")
    public void setLstusrDtm(Date lstusrDtm) {
        this.lstusrDtm = lstusrDtm;
    }

    public void setValidSta(String validSta) {
        this.validSta = validSta;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }
}
