/*
 * Exception coded with MessageState.error's code; the no-argument constructor supplies a fixed
 * Chinese "data is wrong" message, the other takes any text.
 */
package net.ralridor.platform.core.exception;

import net.ralridor.platform.core.message.enums.MessageState;

public class InternalDataException extends RalridorBaseException {

	public InternalDataException() {
		this("数据有误");
	}

	public InternalDataException(String msg) {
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
