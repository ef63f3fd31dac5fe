/*
 * Describes one stored file: which configuration and table key it belongs to, its name, extension,
 * size, path and UUID, a numeric status, and its creator and creation time. The creation time is a
 * Date that Jackson writes and reads as "yyyy-MM-dd HH:mm:ss" in GMT+8. Other values are plain
 * Strings apart from the Integer status, and nothing here checks or derives them.
 */
package net.ralridor.platform.base.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * @className: Dkfilemst
 */
public class Dkfilemst {
    /**文件编号*/
    private String fileNo;
    /**文件配置编号*/
    private String filecNo;
    /**表主键值*/
    private String pkval;
    /**文件名*/
    private String fileNam;
    /**文件后缀*/
    private String fileExt;
    /**文件大小字符串*/
    private String fileSize;
    /**文件路径*/
    private String filePath;
    /**UUID值*/
    private String fileUuid;
    /**记录状态*/
    private Integer fileSta;
    /**创建者编号*/
    private String fstusrId;
    /**创建时间*/
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date fstusrDtm;

    public String getFileNo() {
        return fileNo;
    }

    public String getFilecNo() {
        return filecNo;
    }

    public String getPkval() {
        return pkval;
    }

    public String getFileNam() {
        return fileNam;
    }

    public String getFileExt() {
        return fileExt;
    }

    /**
     * The size is kept as text, so any numeric comparison has to parse it first.
     */
    public String getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileUuid() {
        return fileUuid;
    }

    /**
     * An Integer rather than an int, so an unset status reads as null and unboxing it would throw.
     */
    public Integer getFileSta() {
        return fileSta;
    }

    public String getFstusrId() {
        return fstusrId;
    }

    /**
     * Returns the stored Date reference itself, so changing the returned Date changes this
     * object's value.
     */
    public Date getFstusrDtm() {
        return fstusrDtm;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    public void setFilecNo(String filecNo) {
        this.filecNo = filecNo;
    }

    public void setPkval(String pkval) {
        this.pkval = pkval;
    }

    public void setFileNam(String fileNam) {
        this.fileNam = fileNam;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileUuid(String fileUuid) {
        this.fileUuid = fileUuid;
    }

    public void setFileSta(Integer fileSta) {
        this.fileSta = fileSta;
    }

    public void setFstusrId(String fstusrId) {
        this.fstusrId = fstusrId;
    }

    /**
     * Repeats the field's format on the setter, so deserialisation parses the same pattern in
     * GMT+8; for example, midnight UTC is written as 08:00:00.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setFstusrDtm(Date fstusrDtm) {
        this.fstusrDtm = fstusrDtm;
    }

    public Dkfilemst() {
    }

    /**
     * Argument order follows field declaration order; several neighbouring arguments are Strings,
     * so a swap is not caught by the compiler.
     */
    public Dkfilemst(String fileNo, String filecNo, String pkval, String fileNam, String fileExt, String fileSize, String filePath, String fileUuid, Integer fileSta, String fstusrId, Date fstusrDtm) {
        this.fileNo = fileNo;
        this.filecNo = filecNo;
        this.pkval = pkval;
        this.fileNam = fileNam;
        this.fileExt = fileExt;
        this.fileSize = fileSize;
        this.filePath = filePath;
        this.fileUuid = fileUuid;
        this.fileSta = fileSta;
        this.fstusrId = fstusrId;
        this.fstusrDtm = fstusrDtm;
    }
}
