/*
 * Exception coded with MessageState.error's code; the no-argument constructor supplies a fixed
 * Chinese "paging information processing failure" message instead of caller text.
 */
package net.ralridor.platform.core.exception;

import net.ralridor.platform.core.message.enums.MessageState;

public class PageInfoParseException extends RalridorBaseException {

	public PageInfoParseException() {
		this("分页信息处理故障");
	}

	public PageInfoParseException(String msg) {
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
