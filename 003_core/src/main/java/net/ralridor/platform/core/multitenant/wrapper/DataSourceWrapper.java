/*
 * Abstract DataSource whose logging, timeout and wrapper methods each call currentDs() afresh, so
 * the target can change from one call to the next. Subclasses supply currentDs and the
 * getConnection methods that DataSource requires.
 */
package net.ralridor.platform.core.multitenant.wrapper;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * 把DataSource的通用方法转交给当前的实际数据源
 */
public abstract class DataSourceWrapper implements DataSource {

    protected DataSourceWrapper() {
    }

    /**
     * 当前线程对应的实际数据源
     */
    public abstract DataSource currentDs();

    @Override
    public PrintWriter getLogWriter() throws SQLException {
        return currentDs().getLogWriter();
    }

    @Override
    public void setLogWriter(PrintWriter out) throws SQLException {
        currentDs().setLogWriter(out);
    }

    @Override
    public void setLoginTimeout(int seconds) throws SQLException {
        currentDs().setLoginTimeout(seconds);
    }

    @Override
    public int getLoginTimeout() throws SQLException {
        return currentDs().getLoginTimeout();
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return currentDs().getParentLogger();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // The wrapper itself is checked first, so unwrap(DataSource.class) or
        // unwrap(DataSourceWrapper.class) returns this object. Only other interfaces are asked of
        // the current source.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        return currentDs().unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this) || currentDs().isWrapperFor(iface);
    }
}
