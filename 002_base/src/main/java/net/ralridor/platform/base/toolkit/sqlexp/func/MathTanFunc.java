/*
 * Computes the tangent of a radian value through double arithmetic, wrapping the double result in
 * a BigDecimal.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public class MathTanFunc extends BaseFunc {

    public static final String FUNC_NAME = "tan";


    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        BigDecimal bigDecimal = (BigDecimal) arguments[0].getValue();
        // Near odd multiples of pi/2 the result is very large but finite, since pi/2 has no exact
        // double.
        return new BigDecimal(Math.tan(bigDecimal.doubleValue()));
    }

}
