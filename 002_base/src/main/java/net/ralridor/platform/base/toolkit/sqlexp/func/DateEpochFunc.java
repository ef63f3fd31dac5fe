/*
 * Turns a date argument, or the current time when none is given, into its millisecond epoch count
 * as a BigDecimal.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;
import java.util.Date;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public class DateEpochFunc extends BaseFunc {

    public static final String FUNC_NAME = "epoch";

    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        if (arguments.length > 0) {
            // The first argument must evaluate to a Date; other types throw ClassCastException and
            // null throws NullPointerException.
            Date date = (Date) arguments[0].getValue();
            return new BigDecimal(date.getTime());
        }
        return new BigDecimal(System.currentTimeMillis());
    }

}
