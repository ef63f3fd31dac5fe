package com.gexin.rp.sdk.base.impl;

import com.gexin.rp.sdk.template.TransmissionTemplate;

/** STAND-IN for the Getui push SDK class of this name: only the members that AppPush calls. */
public class ListMessage {
    private TransmissionTemplate data;
    private boolean offline;
    private long offlineExpireTime;

    public TransmissionTemplate getData() {
        return data;
    }

    public void setData(TransmissionTemplate data) {
        this.data = data;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setOfflineExpireTime(long offlineExpireTime) {
        this.offlineExpireTime = offlineExpireTime;
    }
}
