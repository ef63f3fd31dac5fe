/*
 * Setters only store values. getTransmissionContent is the sole getter, and IGtPush reads it to
 * log what it would push.
 */
package com.gexin.rp.sdk.template;

import com.gexin.rp.sdk.base.notify.Notify;
import com.gexin.rp.sdk.base.payload.APNPayload;

/** STAND-IN for the Getui push SDK class of this name: only the members that AppPush calls. */
public class TransmissionTemplate {
    private String appId;
    private String appkey;
    private int transmissionType;
    private String transmissionContent;
    private APNPayload apnInfo;
    private Notify notify;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setTransmissionType(int transmissionType) {
        this.transmissionType = transmissionType;
    }

    public String getTransmissionContent() {
        return transmissionContent;
    }

    public void setTransmissionContent(String transmissionContent) {
        this.transmissionContent = transmissionContent;
    }

    public void setAPNInfo(APNPayload apnInfo) {
        this.apnInfo = apnInfo;
    }

    public void set3rdNotifyInfo(Notify notify) {
        this.notify = notify;
    }
}
