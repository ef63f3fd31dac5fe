/*
 * Exception coded with MessageState.error's code; the two-argument constructor replaces the
 * default error message with the formatted '$' template.
 */
package net.ralridor.platform.core.exception;

import net.ralridor.platform.core.message.enums.MessageState;

public class EnumNotExistException extends ArgumentMessageException {

	public EnumNotExistException(String msg) {
		super(MessageState.error.getCode(), msg);
	}

	public EnumNotExistException(String message, Object[] arguments) {
		super(MessageState.error.getCode(), MessageState.error.getMsg(), arguments);
		setMessage(formatMessage(message, arguments));
	}
}
