/*
 * Extends the user entity with display and organisation fields such as org id, pinyin, role number
 * and creator and modifier names.
 */
package net.ralridor.platform.base.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * AllArgsConstructor covers only the seven fields declared here, so inherited User fields must be
 * filled through setters.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
@ToString(callSuper=true)
@EqualsAndHashCode(callSuper=true)
public class UserDto extends User {
    //组织ID
    private String orgId;
    //姓名拼音
    private String pinyin;
    //是否群组标识
    private String groupOrgFlg;
    //角色编号
    private String roleNum;
    //首次新增人
    private String fstUsrNam;
    //最近一次修改人
    private String lstUsrNam;
    //所选择组织
	private String selectedOrg;
}
