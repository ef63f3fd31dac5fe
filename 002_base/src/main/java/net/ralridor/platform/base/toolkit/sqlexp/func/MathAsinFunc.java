/*
 * Computes the arcsine in radians through double arithmetic, narrowing the BigDecimal to double
 * and wrapping the result back.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public class MathAsinFunc extends BaseFunc {

    public static final String FUNC_NAME = "asin";


    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        BigDecimal bigDecimal = (BigDecimal) arguments[0].getValue();
        // Outside [-1, 1] Math.asin returns NaN, and new BigDecimal(NaN) throws
        // NumberFormatException.
        return new BigDecimal(Math.asin(bigDecimal.doubleValue()));
    }

}
