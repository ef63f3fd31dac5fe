/*
 * Computes the sine of a radian value through double arithmetic, wrapping the double result in a
 * BigDecimal.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public class MathSinFunc extends BaseFunc {

    public static final String FUNC_NAME = "sin";


    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        BigDecimal bigDecimal = (BigDecimal) arguments[0].getValue();
        // sin(0) gives exactly 0; an infinite input yields NaN, which new BigDecimal rejects.
        return new BigDecimal(Math.sin(bigDecimal.doubleValue()));
    }

}
