/*
 * Exception coded with MessageState.error's code; the no-argument constructor supplies a fixed
 * Chinese "request parameter conversion error" message, otherwise the caller's text is kept.
 */
package net.ralridor.platform.core.exception;

import net.ralridor.platform.core.message.enums.MessageState;

public class ParameterParseException extends RalridorBaseException {

	public ParameterParseException() {
		this("请求参数转化出错");
	}

	public ParameterParseException(String msg) {
		super(MessageState.error.getCode(), msg);
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}

	@Override
	public Integer getCode() {
		return super.getCode();
	}
}
