/*
 * Keys for the per-thread map that HttpPretreatmentUtil.init fills with the current request,
 * response, session and parsed JSON body.
 */
package net.ralridor.platform.core.extension.enums;

/**
 * @Description: Threads bind objects
 */
public enum ThreadEntity {

    request("request"), response("response"), session("session"), parameter("parameter");

    private String value;

    ThreadEntity(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
