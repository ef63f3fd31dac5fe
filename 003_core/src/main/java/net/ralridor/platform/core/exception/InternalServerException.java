package net.ralridor.platform.core.exception;

import net.ralridor.platform.core.message.enums.MessageState;

public class InternalServerException extends ArgumentMessageException {

	public InternalServerException(String message) {
		super(MessageState.error.getCode(), message);
	}

	/**
	 * The template must start with '$', or building this exception throws RalridorBusinessException
	 * instead.
	 */
	public InternalServerException(String message, Object[] arguments) {
		super(MessageState.error.getCode(), MessageState.error.getMsg(), arguments);
		setMessage(formatMessage(message, arguments));
	}

}
