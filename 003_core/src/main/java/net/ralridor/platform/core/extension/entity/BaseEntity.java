/*
 * Adds an organisation number to the tenant-aware entity base: org_no is marked for fill on insert
 * and left out of entity-based updates, and getBasicInfo extends the inherited map with it.
 */
package net.ralridor.platform.core.extension.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;

import java.beans.Transient;
import java.io.Serializable;
import java.util.Map;

/**
 * @Description: Entity base class
 */
public abstract class BaseEntity extends TenantEntity implements Serializable {

    private static final long serialVersionUID = -183428239809230L;
    public static final String ORG_NO_PROPERTY_NAME = "orgNo";
    /**
     * 组织编号
     */
    @TableField(value="org_no", fill= FieldFill.INSERT, updateStrategy = FieldStrategy.NEVER)
    private String orgNo;

    public String getOrgNo() {
        return orgNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    @Override
    @Transient
    public Map<String, Object> getBasicInfo() {
        Map<String, Object> info = super.getBasicInfo();
        // Runs after the superclass has added the audit and tenant entries, so the returned map
        // holds six keys.
        info.put(ORG_NO_PROPERTY_NAME, getOrgNo());
        return info;
    }
}
