/*
 * Binds the dingtalk keys appKey, appSecret and agentId; Lombok @Data generates the accessors,
 * equals and toString.
 */
package net.ralridor.platform.base.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

import lombok.Data;

/**
 * 钉钉应用设置，前缀 dingtalk
 */
@Data
@ConfigurationProperties(prefix = "dingtalk")
public class DingTalkProperties {

    private String appKey;

    private String appSecret;

    private Long agentId;
}
