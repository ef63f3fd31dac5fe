/*
 * Extends the general expression error, so a catch for this type must come before one for the
 * base.
 */
package net.ralridor.platform.base.toolkit.sqlexp;

/**
 * 当前数据项无法计算，跳过该数据项
 */
public class SqlExpressionSkipException extends SqlExpressionRuntimeException {

    public SqlExpressionSkipException(String message) {
        super(message);
    }

    public SqlExpressionSkipException(String message, Throwable cause) {
        super(message, cause);
    }
}
