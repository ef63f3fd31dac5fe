/*
 * Unchecked exception with no error code; its constructors forward message and cause straight to
 * RuntimeException.
 */
package net.ralridor.platform.core.exception;

public class RalridorPlatformException extends RuntimeException {

	public RalridorPlatformException(String message) {
		super(message);
	}

	public RalridorPlatformException(Throwable throwable) {
		super(throwable);
	}

	public RalridorPlatformException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
