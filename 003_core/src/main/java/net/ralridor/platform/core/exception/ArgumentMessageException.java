package net.ralridor.platform.core.exception;

import java.util.Optional;

abstract class ArgumentMessageException extends RalridorBaseException {

	private Object[] arguments;

	ArgumentMessageException(Integer code, String message) {
		this(code, message, null);
	}
	
	ArgumentMessageException(Integer code, String message, Object[] arguments) {
		super(code, message);
		this.arguments = arguments;
	}

	/**
	 * Only '$'-prefixed messages are formatted, e.g. "$x '%s'" with ["id"] gives "x 'id'". Any
	 * other message throws RalridorBusinessException.
	 */
	protected static String formatMessage(String message, Object[] arguments) {
		return Optional.of(message).filter(s -> s.startsWith("$")).map(s -> s.substring(1))
				.map(s -> String.format(s, arguments))
				.orElseThrow(() -> new RalridorBusinessException("异常消息不符合规范,处理失败."));
	}

}
