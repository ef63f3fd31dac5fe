/*
 * Maps a system menu row to the sys_menu table through MyBatis-Plus annotations. Lombok generates
 * accessors, and equals, hashCode and toString that include the BaseEntity fields. The id is a
 * UUID that MyBatis-Plus fills in, and the parent number links entries into a tree through a
 * column named by hand.
 */
package net.ralridor.platform.base.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import net.ralridor.platform.core.extension.entity.BaseEntity;

/**
 * 系统菜单信息
 *
 */
@Data
@TableName(Menu.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class Menu extends BaseEntity implements Serializable {

    public static final String TABLE_NAME = "sys_menu";

    /**
     * Fixes the serial form version so serialised Menu objects stay compatible while the fields
     * are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 菜单编号
     */
    @TableId(value = "men_no", type = IdType.ASSIGN_UUID)
    private String menNo;
    /**
     * 菜单父编号
     */
    @TableField("menup_no")
    private String menUpNo;
    /**
     * 程序编号
     */
    private String pgmId;
    /**
     * 菜单名
     */
    private String menNam;
    /**
     * 菜单标识编码
     */
    private String menId;
    /**
     * 系统类型
     */
    private String systemType;
    /**
     * 菜单类型
     */
    private Integer menTyp;
    /**
     * 图标编码
     */
    private String menIcon;
    /**
     * 菜单链接地址
     */
    private String menLink;
    /**
     * 排序号
     */
    private Integer sortNo;

    /**
     * The arguments set only this class's fields; fields inherited from BaseEntity are left at
     * their defaults.
     */
    public Menu(String menNo, String menUpNo, String pgmId, String menNam, String menId, String systemType, Integer menTyp, String menIcon, String menLink, Integer sortNo) {
        this.menNo = menNo;
        this.menUpNo = menUpNo;
        this.pgmId = pgmId;
        this.menNam = menNam;
        this.menId = menId;
        this.systemType = systemType;
        this.menTyp = menTyp;
        this.menIcon = menIcon;
        this.menLink = menLink;
        this.sortNo = sortNo;
    }

    /**
     * Needed by frameworks that create the object empty and fill it afterwards; every field starts
     * as null.
     */
    public Menu() {
    }
}
