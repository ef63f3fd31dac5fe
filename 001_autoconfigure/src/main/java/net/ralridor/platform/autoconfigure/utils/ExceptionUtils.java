package net.ralridor.platform.autoconfigure.utils;

public class ExceptionUtils {

	/**
	 * Returns rather than throws, so callers write "throw ExceptionUtils.rethrow(e)". Runtime
	 * exceptions come back unchanged; checked ones are wrapped with the original as the cause.
	 */
	public static RuntimeException rethrow(Exception e) {
		if (e instanceof RuntimeException) {
			return (RuntimeException) e;
		}
		return new RuntimeException(e);
	}
}
