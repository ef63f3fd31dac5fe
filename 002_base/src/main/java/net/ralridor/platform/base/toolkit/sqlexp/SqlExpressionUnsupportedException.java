/*
 * Also extends the general expression error, but unlike the base it has no cause-only constructor.
 */
package net.ralridor.platform.base.toolkit.sqlexp;

/**
 * 不支持的SQL语法或函数
 */
public class SqlExpressionUnsupportedException extends SqlExpressionRuntimeException {

    public SqlExpressionUnsupportedException(String message) {
        super(message);
    }

    public SqlExpressionUnsupportedException(String message, Throwable cause) {
        super(message, cause);
    }
}
