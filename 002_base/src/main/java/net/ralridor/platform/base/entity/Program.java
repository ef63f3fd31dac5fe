/*
 * Maps the sys_program table through MyBatis-Plus, with Lombok generating the accessors and both
 * constructors. Lombok also generates equals, hashCode and toString, which include the BaseEntity
 * fields as well as these. The key column pgm_id uses ASSIGN_UUID, so MyBatis-Plus fills pgmId
 * with a generated UUID string on insert when it is null.
 */
package net.ralridor.platform.base.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import net.ralridor.platform.core.extension.entity.BaseEntity;

/**
 * 描述:系统程序表实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
@TableName("sys_program")
public class Program extends BaseEntity implements Serializable {

    /**
     * 映射表名称
     */
    public static final String TABLE_NAME = "sys_program";

    /**
     * Fixed serialization version for the Serializable contract. Changing it makes previously
     * serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 程序编号
     */
    @TableId(value = "pgm_id", type = IdType.ASSIGN_UUID)
    private String pgmId;

    /**
     * 应用编号
     */
    private String appId;

    /**
     * 程序名称
     */
    private String pgmNam;

    /**
     * 程序路径
     */
    private String pgmPath;

    /**
     * 权限控制
     */
    private Integer privCont;

    /**
     * 有效状态：0，无效；1，有效
     */
    private String validSta;

    /**
     * 系统编号
     */
    private String sysNo;

    /**
     * 上级层层码
     */
    private String upeqlevelNo;

}
