/*
 * Unchecked base for expression errors. The skip and unsupported exceptions extend it, so one
 * catch of this type handles all three.
 */
package net.ralridor.platform.base.toolkit.sqlexp;

/**
 * SQL表达式计算出错
 */
public class SqlExpressionRuntimeException extends RuntimeException {

    public SqlExpressionRuntimeException(String message) {
        super(message);
    }

    public SqlExpressionRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public SqlExpressionRuntimeException(Throwable cause) {
        super(cause);
    }
}
