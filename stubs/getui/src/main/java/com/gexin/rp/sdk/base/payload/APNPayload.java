/*
 * Setters only store values in private fields, with no getters. Custom messages keep insertion
 * order in a LinkedHashMap.
 */
package com.gexin.rp.sdk.base.payload;

import java.util.LinkedHashMap;
import java.util.Map;

/** STAND-IN for the Getui push SDK class of this name: only the members that AppPush calls. */
public class APNPayload {
    private String autoBadge;
    private int contentAvailable;
    private String sound;
    private final Map<String, Object> customMsg = new LinkedHashMap<>();
    private DictionaryAlertMsg alertMsg;

    public void setAutoBadge(String autoBadge) {
        this.autoBadge = autoBadge;
    }

    public void setContentAvailable(int contentAvailable) {
        this.contentAvailable = contentAvailable;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void addCustomMsg(String key, Object value) {
        customMsg.put(key, value);
    }

    public void setAlertMsg(DictionaryAlertMsg alertMsg) {
        this.alertMsg = alertMsg;
    }

    public static class DictionaryAlertMsg {
        private String title;
        private String body;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}
