/*
 * Adds database connection fields to a tenant record. Lombok generates accessors, and its equals,
 * hashCode and toString cover the inherited Tenant fields as well as these four.
 */
package net.ralridor.platform.base.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import net.ralridor.platform.base.entity.Tenant;

/**
 * 租户及其数据库连接信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class TenantDto extends Tenant {

    private static final long serialVersionUID = 1L;

    /**
     * 数据库连接地址
     */
    private String dbUrl;

    /**
     * 数据库驱动
     */
    private String dbDriver;

    /**
     * 数据库用户名
     */
    private String dbUserName;

    /**
     * 数据库密码
     */
    private String dbPassword;
}
