/*
 * Maps the sys_rel_tenant_app table, where each row pairs a tenantNo with an appId and carries the
 * usrNum and rtNum values. It extends SuperEntity, unlike the BaseEntity siblings, and Lombok
 * gives it only the no-argument constructor. tappNo uses ASSIGN_UUID, so MyBatis-Plus generates it
 * on insert when it is null.
 */
package net.ralridor.platform.base.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import net.ralridor.platform.core.extension.entity.SuperEntity;

/**
 * 租户应用关系实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
@TableName("sys_rel_tenant_app")
public class RelTenantApp extends SuperEntity implements Serializable {

    /**
     * 映射表名称
     */
    public static final String TABLE_NAME = "sys_rel_tenant_app";

    /**
     * Fixed serialization version. Changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 租户关系编号
     */
    @TableId(value = "tapp_no", type = IdType.ASSIGN_UUID)
    private String tappNo;

    /**
     * 租户编号
     */
    private String tenantNo;

    /**
     * 应用编号
     */
    private String appId;

    /**
     * 用户数量
     */
    private Integer usrNum;

    /**
     * 存储空间，按G计算
     */
    private Long rtNum;

    /**
     * 有效状态：0，无效；1，有效
     */
    private String validSta;


}
