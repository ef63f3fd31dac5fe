package net.ralridor.platform.core.exception;

/**
 * 平台异常的基类：带有业务编码，消息可在创建后替换
 */
public class RalridorBaseException extends RuntimeException {

	private final Integer code;

	private String message;

	public RalridorBaseException(Integer code, String message) {
		super(message);
		this.code = code;
		this.message = message;
	}

	public Integer getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}

	protected void setMessage(String message) {
		this.message = message;
	}
}
