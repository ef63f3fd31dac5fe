/*
 * Root of the entity hierarchy, holding the audit columns shared by every subclass: creator and
 * creation time, last modifier and modification time, and a deletion status. MyBatis-Plus
 * annotations mark the creator fields and deleted for fill on insert, the modifier fields for fill
 * on update, and all five as left out of entity-based updates. getBasicInfo builds a fresh map of
 * the four audit values, which each subclass extends by calling super first and then adding its
 * own key.
 */
package net.ralridor.platform.core.extension.entity;

import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.Transient;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: Entity base class
 */
public abstract class SuperEntity implements Serializable {

    /**
     * Each *_PROPERTY_NAME is the Java field name and each *_PROPERTY_FILED the matching column
     * name from the TableField annotations, usable wherever code needs either form.
     */
    public static final String CREATE_TIME_PROPERTY_NAME = "fstusrDtm";
    public static final String CREATE_TIME_PROPERTY_FILED = "fstusr_dtm";
    public static final String CREATE_BY_PROPERTY_NAME = "fstusrId";
    public static final String CREATE_BY_PROPERTY_FILED = "fstusr_id";
    public static final String MODIFY_TIME_PROPERTY_NAME = "lstusrDtm";
    public static final String MODIFY_TIME_PROPERTY_FILED = "lstusr_dtm";
    public static final String MODIFY_BY_PROPERTY_NAME = "lstusrId";
    public static final String MODIFY_BY_PROPERTY_FILED = "lstusr_id";
    /**
     * For deleted the field and column names coincide, since its annotation sets no column name.
     */
    public static final String DELETED_PROPERTY_NAME = "deleted";
    public static final String DELETED_PROPERTY_FILED = "deleted";

    private static final long serialVersionUID = -183428239805230L;

    /**
     * The first time creation time
     */
    @TableField(value = "fstusr_dtm", fill = FieldFill.INSERT, updateStrategy = FieldStrategy.NEVER)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date fstusrDtm;

    /**
     * User ID for first creation
     */
    @TableField(value = "fstusr_id", fill = FieldFill.INSERT, updateStrategy = FieldStrategy.NEVER)
    private String fstusrId;

    /**
     * The last modified time
     */
    @TableField(value = "lstusr_dtm", fill = FieldFill.UPDATE, updateStrategy = FieldStrategy.NEVER)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date lstusrDtm;

    /**
     * Last modified user ID
     */
    @TableField(value = "lstusr_id", fill = FieldFill.UPDATE, updateStrategy = FieldStrategy.NEVER)
    private String lstusrId;

    /**
     * Delete status
     */
    @TableField(fill = FieldFill.INSERT, updateStrategy = FieldStrategy.NEVER)
    private Integer deleted;

    public Date getFstusrDtm() {
        return fstusrDtm;
    }

    public void setFstusrDtm(Date fstusrDtm) {
        this.fstusrDtm = fstusrDtm;
    }

    public String getFstusrId() {
        return fstusrId;
    }

    public void setFstusrId(String fstusrId) {
        this.fstusrId = fstusrId;
    }

    public Date getLstusrDtm() {
        return lstusrDtm;
    }

    public void setLstusrDtm(Date lstusrDtm) {
        this.lstusrDtm = lstusrDtm;
    }

    public String getLstusrId() {
        return lstusrId;
    }

    public void setLstusrId(String lstusrId) {
        this.lstusrId = lstusrId;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    @Transient
    public Map<String, Object> getBasicInfo() {
        // A new HashMap is built on each call, so subclasses can add to it freely; the deleted
        // flag is not included.
        Map<String, Object> info = new HashMap<>();
        info.put(CREATE_BY_PROPERTY_NAME, getFstusrId());
        // Dates are turned into text with hutool's normal date-time pattern, the same yyyy-MM-dd
        // HH:mm:ss layout the JsonFormat annotations use for JSON.
        info.put(CREATE_TIME_PROPERTY_NAME, DateUtil.format(getFstusrDtm(), DatePattern.NORM_DATETIME_PATTERN));
        info.put(MODIFY_BY_PROPERTY_NAME, getLstusrId());
        info.put(MODIFY_TIME_PROPERTY_NAME, DateUtil.format(getLstusrDtm(), DatePattern.NORM_DATETIME_PATTERN));
        return info;
    }
}
