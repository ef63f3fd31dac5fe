/*
 * Computes the hyperbolic tangent through double arithmetic, wrapping the double result in a
 * BigDecimal.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public class MathTanhFunc extends BaseFunc {

    public static final String FUNC_NAME = "tanh";


    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        BigDecimal bigDecimal = (BigDecimal) arguments[0].getValue();
        // Results lie in [-1, 1] and reach ±1 for large inputs, so this never overflows.
        return new BigDecimal(Math.tanh(bigDecimal.doubleValue()));
    }

}
