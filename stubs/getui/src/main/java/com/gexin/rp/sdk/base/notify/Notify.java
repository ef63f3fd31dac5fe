package com.gexin.rp.sdk.base.notify;

import com.gexin.rp.sdk.dto.GtReq;

/** STAND-IN for the Getui push SDK class of this name: only the members that AppPush calls. */
public class Notify {
    private String title;
    private String content;
    private String intent;
    private GtReq.NotifyInfo.Type type;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setType(GtReq.NotifyInfo.Type type) {
        this.type = type;
    }
}
