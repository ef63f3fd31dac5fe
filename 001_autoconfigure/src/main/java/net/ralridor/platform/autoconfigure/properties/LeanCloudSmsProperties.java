/*
 * Binds the two sms.leancloud credentials, id and key, into a mutable bean. Neither is checked or
 * defaulted, so an unset one stays null.
 */
package net.ralridor.platform.autoconfigure.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * LeanCloud短信设置，前缀 sms.leancloud
 */
@ConfigurationProperties(prefix = "sms.leancloud")
public class LeanCloudSmsProperties {
    //App ID
    private String id;
    //App Key
    private String key;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
