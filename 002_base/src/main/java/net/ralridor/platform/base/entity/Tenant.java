/*
 * Maps one row of the sys_tenant table for MyBatis-Plus, with tenantNo as the id column and the
 * remaining fields mapped as columns next to those inherited from SuperEntity. Lombok generates
 * the accessors, and equals, hashCode and toString take the superclass fields into account, so two
 * tenants are equal only when both their own and their inherited values match. TABLE_NAME repeats
 * the mapped table name as a constant.
 */
package net.ralridor.platform.base.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import net.ralridor.platform.core.extension.entity.SuperEntity;

/**
 * <p>
 * 租户
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@TableName(value = "sys_tenant")
public class Tenant extends SuperEntity implements Serializable {

    /**
     * Fixed serialization version; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** 常量值 */
    public static final String TABLE_NAME = "sys_tenant";

    /**
     * 租户编号
     */
    @TableId(value = "tenant_no", type = IdType.AUTO)
    private String tenantNo;

    /**
     * 租户名称
     */
    private String tenantNam;

    /**
     * 租户管理员用户编号
     */
    private String adminUsrId;

    /**
     * 数据库编号
     */
    private String dbNo;

    /**
     * 功能注册编号
     */
    private String regNo;

    /**
     * 数据库模式
     */
    private String dbSchema;

    /**
     * 是否共享数据库
     */
    private Integer dbShare;

    /**
     * 数据模式初始化标志
     */
    private String schemaInitflag;

    /**
     * 业务初始化标志
     */
    private String businessdataInitflag;

    /**
     * 租户首页路径
     */
    private String homePath;

    /**
     * 头部右上角ico路径
     */
    private String icoPath;

    /**
     * 头部logo路径
     */
    private String logoPath;

    /**
     * 头部logo旁边文字描述
     */
    private String titleName;

    /**
     * 门户头部背景图片路径
     */
    private String logo2Path;

    /**
     * 门户头部背景图片路径
     */
    private String headPath;

    /**
     * 登录页背景图片路径
     */
    private String loginPath;

    /**
     * 有效状态，1有效，0无效
     */
    private String validSta;

}
