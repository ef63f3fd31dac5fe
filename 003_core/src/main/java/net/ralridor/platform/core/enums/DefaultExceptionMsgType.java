/*
 * Default error-message templates; entries starting with '$' suit formatMessage, which strips the
 * '$' and fills each %s from the given arguments.
 */
package net.ralridor.platform.core.enums;

public enum DefaultExceptionMsgType {

	param_not_exist_default("参数不存在"),
	param_not_exist_invalid_key("$参数'%s'不存在"),
	param_not_matching_rule("$参数'%s'的值不匹配 %s"),
	
	resource_not_exist_default("资源不存在"),
	resource_not_exist_invalid_key("$资源'%s'不存在"),
	resource_not_exist_invalid_id("$资源ID '%s'不存在");

	private String msg;
	
	private DefaultExceptionMsgType(String msg) {
		this.msg = msg;
	}
	
	public String getMsg() {
		return msg;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
