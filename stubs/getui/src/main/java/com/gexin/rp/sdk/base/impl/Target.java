package com.gexin.rp.sdk.base.impl;

/** STAND-IN for the Getui push SDK class of this name: only the members that AppPush calls. */
public class Target {
    private String appId;
    private String clientId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
