/*
 * Spring Boot binds the app-push keys into this mutable bean through relaxed names, so
 * app-push.app-key fills appKey and app-push.expire-time fills expireTime. Nothing is validated or
 * defaulted: unset strings stay null and expireTime stays 0.
 */
package net.ralridor.platform.autoconfigure.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 个推推送设置，前缀 app-push
 */
@ConfigurationProperties(prefix = "app-push")
public class AppPushProperties {
    //推送服务地址
    private String url;
    private String appKey;
    private String secret;
    private String appId;
    //应用包名，用于通知的启动页
    private String packageName;
    //离线消息的有效时间（秒）
    private long expireTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Spring converts the configured text to long, so a non-numeric expire-time makes binding fail
     * at startup.
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
