/*
 * Builds a Date from a numeric epoch-milliseconds argument, or from the current clock when called
 * without arguments.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.util.Date;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public class DateNowFunc extends BaseFunc {

    public static final String FUNC_NAME = "now";

    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        if (arguments.length > 0) {
            Number epoch = (Number) arguments[0].getValue();
            // longValue drops any fraction, so an argument of 1700.9 gives a Date 1700 ms after
            // the epoch.
            return new Date(epoch.longValue());
        }
        long epoch = System.currentTimeMillis();
        return new Date(epoch);
    }

}
