package net.ralridor.platform.base.model;

import lombok.Data;

/**
 * 租户对程序（应用）的授权信息
 */
@Data
public class PgmAuthInfo {

    /**
     * 授权数量
     */
    private String rtNum;

    /**
     * 应用名称
     */
    private String appNam;
}
