/*
 * Holds one row of option configuration as a mutable bean, with a getter and setter for each
 * field. The empty constructor serves frameworks that fill properties one at a time. The other
 * constructor copies ten arguments into the fields in declaration order. Jackson formats both Date
 * fields to the second in the GMT+8 zone, through the JsonFormat annotations on the fields and
 * setters.
 */
package net.ralridor.platform.base.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * 描述: 参数选项配置表
 *
 */
public class Option {

    private String prtlNo;
    private String prtNo;
    private String prtlId;
    private String prtlNam;
    /**
     * Primitive int, so an Option built with the empty constructor sorts with 0 and cannot hold an
     * unset value.
     */
    private int sortNo;
    private String validSta;
    private String fstusrId;
    /**
     * Written as yyyy-MM-dd HH:mm:ss in GMT+8, so milliseconds are dropped and 12:00:00 UTC
     * appears as 20:00:00.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date fstusrDtm;
    private String lstusrId;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date lstusrDtm;

    public String getPrtlNo() {
        return prtlNo;
    }

    public String getPrtNo() {
        return prtNo;
    }

    public String getPrtlId() {
        return prtlId;
    }

    public String getPrtlNam() {
        return prtlNam;
    }

    public int getSortNo() {
        return sortNo;
    }

    public String getValidSta() {
        return validSta;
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

    public void setPrtlNo(String prtlNo) {
        this.prtlNo = prtlNo;
    }

    public void setPrtNo(String prtNo) {
        this.prtNo = prtNo;
    }

    public void setPrtlId(String prtlId) {
        this.prtlId = prtlId;
    }

    public void setPrtlNam(String prtlNam) {
        this.prtlNam = prtlNam;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setValidSta(String validSta) {
        this.validSta = validSta;
    }

    public void setFstusrId(String fstusrId) {
        this.fstusrId = fstusrId;
    }

    /**
     * Matches the field's format so that parsed input uses the same pattern and zone.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setFstusrDtm(Date fstusrDtm) {
        this.fstusrDtm = fstusrDtm;
    }

    public void setLstusrId(String lstusrId) {
        this.lstusrId = lstusrId;
    }

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setLstusrDtm(Date lstusrDtm) {
        this.lstusrDtm = lstusrDtm;
    }

    /**
     * Arguments are positional and most are String, so swapping two of them still compiles and
     * silently stores values in the wrong fields.
     */
    public Option(String prtlNo, String prtNo, String prtlId, String prtlNam, int sortNo, String validSta, String fstusrId, Date fstusrDtm, String lstusrId, Date lstusrDtm) {
        this.prtlNo = prtlNo;
        this.prtNo = prtNo;
        this.prtlId = prtlId;
        this.prtlNam = prtlNam;
        this.sortNo = sortNo;
        this.validSta = validSta;
        this.fstusrId = fstusrId;
        this.fstusrDtm = fstusrDtm;
        this.lstusrId = lstusrId;
        this.lstusrDtm = lstusrDtm;
    }

    public Option() {
    }

}
