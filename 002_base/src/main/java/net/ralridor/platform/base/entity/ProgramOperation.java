/*
 * Maps the sys_program_operation table through MyBatis-Plus, and each row carries the pgmId of a
 * program. Lombok supplies the accessors, the empty and all-field constructors, and equals,
 * hashCode and toString that also cover the BaseEntity fields. perNo is keyed with ASSIGN_UUID, so
 * an insert with a null perNo receives a generated UUID string.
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
 * 描述:程序操作实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
@TableName("sys_program_operation")
public class ProgramOperation extends BaseEntity implements Serializable {

    /**
     * 映射表名称
     */
    public static final String TABLE_NAME = "sys_program_operation";

    /**
     * Fixed serialization version for the Serializable contract. Changing it makes previously
     * serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 操作编号
     */
    @TableId(value = "per_no", type = IdType.ASSIGN_UUID)
    private String perNo;

    /**
     * 程序编号
     */
    private String pgmId;

    /**
     * 操作名称
     */
    private String perNam;

    /**
     * 操作编码
     */
    private String perCode;

    /**
     * 操作分类
     */
    private Integer perTyp;

    /**
     * 权限控制
     */
    private Integer privCont;

    /**
     * 有效状态：0，无效；1，有效
     */
    private String validSta;

}
