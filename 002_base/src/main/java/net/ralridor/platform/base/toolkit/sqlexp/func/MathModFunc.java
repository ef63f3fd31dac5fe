/*
 * Returns the remainder of the first BigDecimal divided by the second, taken from
 * divideAndRemainder so its sign follows the dividend.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public class MathModFunc extends BaseFunc {

    public static final String FUNC_NAME = "mod";


    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        BigDecimal n = (BigDecimal) arguments[0].getValue();
        BigDecimal m = (BigDecimal) arguments[1].getValue();
        // mod(-7, 3): quotient -2, remainder -1, so -1 is returned; a zero divisor throws
        // ArithmeticException.
        return n.divideAndRemainder(m)[1];
    }

}
