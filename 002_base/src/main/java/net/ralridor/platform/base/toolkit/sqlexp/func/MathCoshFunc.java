/*
 * Computes the hyperbolic cosine through double arithmetic, wrapping the double result in a
 * BigDecimal.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public class MathCoshFunc extends BaseFunc {

    public static final String FUNC_NAME = "cosh";


    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        BigDecimal bigDecimal = (BigDecimal) arguments[0].getValue();
        // Large inputs such as 1000 overflow to Infinity, which new BigDecimal rejects with
        // NumberFormatException.
        return new BigDecimal(Math.cosh(bigDecimal.doubleValue()));
    }

}
