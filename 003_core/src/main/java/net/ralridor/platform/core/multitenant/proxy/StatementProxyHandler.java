/*
 * Dynamic-proxy handler in front of one JDBC Statement, and it forwards every call to the delegate
 * in the end. With a null sql it treats the target as a plain Statement and passes any SQL string
 * given to execute* or addBatch through the tenant policy's rewriteSQL first. With a non-null sql
 * it records the parameters bound by setXxx calls and logs the SQL with them on execute*.
 */
package net.ralridor.platform.core.multitenant.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import net.ralridor.platform.core.multitenant.MultiTenantPolicy;
import net.ralridor.platform.core.multitenant.PreparedSql;
import net.ralridor.platform.core.toolkit.Log;

/**
 * Statement的代理：普通Statement在execute*、addBatch时按租户政策改写SQL；
 * 预处理语句记录setXxx的参数，打开打印时在执行前输出带参数值的SQL。
 */
public class StatementProxyHandler implements InvocationHandler {

    private final Statement delegate;
    private final String sql;
    private final MultiTenantPolicy multiTenantPolicy;
    /**
     * Maps parameter index to bound value for this prepared statement. It lives as long as the
     * proxy and is emptied only by clearParameters.
     */
    private final Map<Object, Object> params = new HashMap<>();

    public StatementProxyHandler(Statement delegate, String sql, MultiTenantPolicy multiTenantPolicy) {
        this.delegate = delegate;
        this.sql = sql;
        this.multiTenantPolicy = multiTenantPolicy;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        boolean execute = name.startsWith("execute") || "addBatch".equals(name);
        // Only calls whose first argument is a String are rewritten; executeBatch() takes no
        // arguments and passes through untouched. The rewritten text replaces args[0] in place, so
        // the delegate runs the rewritten SQL.
        if (sql == null && execute && args != null && args.length > 0 && args[0] instanceof String) {
            args[0] = multiTenantPolicy.rewriteSQL((String) args[0]);
            printSql((String) args[0], null);
        } else if (sql != null && execute) {
            printSql(sql, params);
        } else if (name.startsWith("set") && args != null && args.length >= 2 && args[0] instanceof Integer) {
            // setNull's second argument is a SQL type code, not a value, so null is stored
            // instead. Calls with one argument, such as setFetchSize, or with a non-Integer first
            // argument are not recorded.
            params.put(args[0], "setNull".equals(name) ? null : args[1]);
        } else if ("clearParameters".equals(name)) {
            params.clear();
        }
        try {
            // Rethrowing the cause hands the caller the delegate's own exception, for example an
            // SQLException, rather than the reflection wrapper.
            return method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private void printSql(String text, Map<Object, Object> values) {
        if (!"true".equals(multiTenantPolicy.getPrintSQL())) {
            return;
        }
        try {
            // The map is copied, so PreparedSql works on a snapshot of the bound values. If
            // rendering throws a RuntimeException, the plain text is logged instead and the
            // statement still runs.
            Log.info(getClass(), "==> SQL: " + (values == null ? text : new PreparedSql(text, new HashMap<>(values)).toString()));
        } catch (RuntimeException e) {
            Log.info(getClass(), "==> SQL: " + text);
        }
    }
}
