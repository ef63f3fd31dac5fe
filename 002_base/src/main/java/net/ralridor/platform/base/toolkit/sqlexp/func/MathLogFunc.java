/*
 * Computes the natural logarithm through double arithmetic, wrapping the double result in a
 * BigDecimal.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public class MathLogFunc extends BaseFunc {

    public static final String FUNC_NAME = "log";


    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        BigDecimal bigDecimal = (BigDecimal) arguments[0].getValue();
        // log(0) is -Infinity and negative inputs give NaN; both make new BigDecimal throw
        // NumberFormatException.
        return new BigDecimal(Math.log(bigDecimal.doubleValue()));
    }

}
