/*
 * Exception coded with MessageState.error's code; the package-private no-argument constructor
 * supplies a fixed Chinese "enum conversion error" message.
 */
package net.ralridor.platform.core.exception;

import net.ralridor.platform.core.message.enums.MessageState;

public class EnumParseException extends RalridorBaseException {

	EnumParseException() {
		this("枚举转换错误");
	}

	public EnumParseException(String msg) {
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
