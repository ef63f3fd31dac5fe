/*
 * Exception coded with MessageState.error's code; the varargs constructor formats a '$' template
 * with its arguments, or throws RalridorBusinessException without '$'.
 */
package net.ralridor.platform.core.exception;

import net.ralridor.platform.core.message.enums.MessageState;

public class ResourceNotExistException extends ArgumentMessageException {

	public ResourceNotExistException(String msg) {
		super(MessageState.error.getCode(), msg);
	}

	public ResourceNotExistException(String message, Object... arguments) {
		super(MessageState.error.getCode(), MessageState.error.getMsg(), arguments);
		setMessage(formatMessage(message, arguments));
	}

}
