package net.ralridor.platform.core.exception;

import net.ralridor.platform.core.message.enums.MessageState;

public class ParameterException extends ArgumentMessageException {

	public ParameterException(String msg) {
		super(MessageState.error.getCode(), msg);
	}

	public ParameterException(String message, Object... arguments) {
		super(MessageState.error.getCode(), MessageState.error.getMsg(), arguments);
		setMessage(formatMessage(message, arguments));
	}

	/**
	 * This formats a '$' template without throwing, and a template without '$' still throws
	 * RalridorBusinessException.
	 */
	public static String exceptionMsg(String message, Object... arguments) {
		return formatMessage(message, arguments);
	}
}
