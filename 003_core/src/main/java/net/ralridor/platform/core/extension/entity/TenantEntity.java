/*
 * Inserts a tenant number between the audit base and the organisation-level base: tenant_no is
 * marked for fill on insert and left out of entity-based updates, and getBasicInfo adds it to the
 * audit map from SuperEntity.
 */
package net.ralridor.platform.core.extension.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;

import java.beans.Transient;
import java.io.Serializable;
import java.util.Map;

public abstract class TenantEntity extends SuperEntity implements Serializable {

    private static final long serialVersionUID = -183428239801230L;
    public static final String TENANT_NO_PROPERTY_NAME = "tenantNo";
    /**
     * 租户编号，用于多租户管理
     */
    @TableField(value="tenant_no", fill= FieldFill.INSERT, updateStrategy = FieldStrategy.NEVER)
    private String tenantNo;

    public String getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }


    @Override
    @Transient
    public Map<String, Object> getBasicInfo() {
        Map<String, Object> info = super.getBasicInfo();
        // Key tenantNo is added after the four audit keys; BaseEntity then adds orgNo on top.
        info.put(TENANT_NO_PROPERTY_NAME, getTenantNo());
        return info;
    }

}
