/*
 * Wraps a JDBC connection so that the SQL given to prepareStatement and prepareCall is passed
 * through the tenant policy's rewriteSQL before the driver sees it. Each statement the driver
 * returns from those two methods and from createStatement is wrapped in a further dynamic proxy
 * driven by StatementProxyHandler. That handler receives the rewritten SQL, or null for a plain
 * Statement, whose SQL is only given later. Every other connection method is passed to the
 * delegate unchanged.
 */
package net.ralridor.platform.core.multitenant.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.Statement;

import net.ralridor.platform.core.multitenant.MultiTenantPolicy;

public class ConnectionProxyHandler implements InvocationHandler {

    private MultiTenantPolicy multiTenantPolicy;
    /**
     * The real connection; it is typed as Object because it is only reached reflectively through
     * invokeDelegate.
     */
    private Object delegate;

    public ConnectionProxyHandler(MultiTenantPolicy multiTenantPolicy,
            Object delegate) {
        this.multiTenantPolicy = multiTenantPolicy;
        this.delegate = delegate;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        if ("prepareStatement".equals(method.getName())) {
            // The argument array is overwritten in place so the delegate call below receives the
            // rewritten SQL, and the statement handler is given that same rewritten text.
            args[0] = multiTenantPolicy.rewriteSQL((String) args[0]);
            String sql = (String) args[0];

            PreparedStatement stmt = (PreparedStatement) invokeDelegate(method, args);

            // The proxy implements only PreparedStatement, so a caller that casts the result to a
            // driver-specific class gets a ClassCastException.
            stmt = (PreparedStatement) Proxy.newProxyInstance(
                    PreparedStatement.class.getClassLoader(),
                    new Class[] { PreparedStatement.class },
                    new StatementProxyHandler(stmt, sql, multiTenantPolicy));
            return stmt;
        } else if ("prepareCall".equals(method.getName())) {
            args[0] = multiTenantPolicy.rewriteSQL((String) args[0]);
            String sql = (String) args[0];

            CallableStatement stmt = (CallableStatement) invokeDelegate(method, args);

            // Same wrapping as above, with CallableStatement as the only interface the proxy
            // implements.
            stmt = (CallableStatement) Proxy.newProxyInstance(
                    CallableStatement.class.getClassLoader(),
                    new Class[] { CallableStatement.class },
                    new StatementProxyHandler(stmt, sql, multiTenantPolicy));
            return stmt;
        } else if ("createStatement".equals(method.getName())) {
            Statement stmt = (Statement) invokeDelegate(method, args);

            stmt = (Statement) Proxy.newProxyInstance(
                    Statement.class.getClassLoader(),
                    new Class[] { Statement.class },
                    new StatementProxyHandler(stmt, null, multiTenantPolicy));
            return stmt;
        }

        // Anything else, such as commit or close, goes to the real connection exactly as called.
        return invokeDelegate(method, args);
    }

    /**
     * Calls the delegate and rethrows what it threw, e.g. the driver's SQLException, instead of the
     * reflection wrapper.
     */
    private Object invokeDelegate(Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

}
