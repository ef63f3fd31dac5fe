/*
 * MyBatis-Plus entity for the sys_user table holding a user's identity, contact, login and
 * role-flag columns on top of the shared BaseEntity fields. usrId is the primary key, and with
 * ASSIGN_UUID MyBatis-Plus fills it with a generated UUID on insert when it is null. Lombok
 * generates getters, chained setters that return this, and both constructors; equals and hashCode
 * are not generated in this class.
 */
package net.ralridor.platform.base.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import net.ralridor.platform.core.extension.entity.BaseEntity;

/**
 * <p>
 * 用户表
 * </p>
 *
 */
@Getter
@Setter
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
@ToString(callSuper=true)
@TableName(User.TABLE_NAME)
public class User extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Public so that the TableName annotation and other code share a single table name.
     */
    public static final String TABLE_NAME = "sys_user";

    /**
     * 用户ID
     */
    @TableId(value = "usr_id", type = IdType.ASSIGN_UUID)
    private String usrId;

    /**
     * 用户工号
     */
    private String usrNo;

    /**
     * 用户姓名
     */
    private String usrNam;

    /**
     * 用户别名
     */
    private String usrNot;

    /**
     * 用户头像图片
     */
    private String usrIco;

    /**
     * 用户性别
     */
    private Integer usrSex;

    /**
     * 登录密码
     */
    private String usrPass;

    /**
     * 验证秘钥
     */
    private String usrAuthSecret;

    /**
     * 联系电话
     */
    private String usrPhone;

    /**
     * 名称拼音
     */
    private String usrPinyin;

    /**
     * 专业方向
     */
    private String majorDirec;

    /**
     * 电子邮箱
     */
    private String usrMail;

    /**
     * 单位管理员标识
     */
    private String orgadminFlg;

    /**
     * 系统管理员标识
     */
    private String adminFlg;

    /**
     * 有效状态
     */
    private String validSta;
    private String dingtalkId;

}
