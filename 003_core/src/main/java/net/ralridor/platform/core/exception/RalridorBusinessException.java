/*
 * General coded exception whose code defaults to MessageState.error's code when none is passed.
 * Constructors with an i18n flag pass the message, plus any args, through I18nUtil.tryI18n only
 * when the flag is true; otherwise the text is stored unchanged.
 */
package net.ralridor.platform.core.exception;

import net.ralridor.platform.core.component.I18nUtil;
import net.ralridor.platform.core.message.enums.MessageState;

public class RalridorBusinessException extends RalridorBaseException {

	/**
	 * A null i18n flag throws NullPointerException while unboxing in the conditional, before the
	 * superclass constructor runs.
	 */
	public RalridorBusinessException(Integer code, String message, Boolean i18n, Object... args) {
		super(code, i18n ? I18nUtil.tryI18n(message, args) : message);
	}

	public RalridorBusinessException(Integer code, String message, Boolean i18n) {
		super(code, i18n ? I18nUtil.tryI18n(message) : message);
	}

	public RalridorBusinessException(String message, Boolean i18n, Object... args) {
		super(MessageState.error.getCode(), i18n ? I18nUtil.tryI18n(message, args) : message);
	}

	public RalridorBusinessException(String message, Boolean i18n) {
		super(MessageState.error.getCode(), i18n ? I18nUtil.tryI18n(message) : message);
	}

	public RalridorBusinessException(Integer code, String message) {
		super(code, message);
	}

	public RalridorBusinessException(String message) {
		super(MessageState.error.getCode(), message);
	}

	@Override
	public Integer getCode() {
		return super.getCode();
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}
}
