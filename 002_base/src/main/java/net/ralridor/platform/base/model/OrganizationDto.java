package net.ralridor.platform.base.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 组织及其集团标识、下级组织
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class OrganizationDto extends Organization {

    /**
     * 集团标识
     */
    private String groupFlg;

    /**
     * 下级组织编号，逗号分隔
     */
    private String childOrgNos;
}
