/*
 * Three result states, each pairing a fixed numeric code (200, 300, 500) with a default Chinese
 * message, read through getCode and getMsg.
 */
package net.ralridor.platform.core.message.enums;

/**
 * 消息状态：正常、警告、错误，各自带有固定的编码和默认消息
 */
public enum MessageState {
    success(200, "操作成功"),
    warning(300, "操作警告"),
    error(500, "操作失败");

    private final Integer code;
    private final String msg;

    MessageState(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
