package net.ralridor.platform.base.model;

import lombok.Data;

/**
 * 组织
 */
@Data
public class Organization {

    /**
     * 组织编号
     */
    private String orgNo;
}
