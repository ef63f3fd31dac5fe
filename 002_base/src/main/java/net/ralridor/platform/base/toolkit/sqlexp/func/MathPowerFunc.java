/*
 * Raises the first argument to the power of the second with Math.pow on doubles and wraps the
 * result in a BigDecimal.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public class MathPowerFunc extends BaseFunc {

    public static final String FUNC_NAME = "power";


    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        BigDecimal n = (BigDecimal) arguments[0].getValue();
        BigDecimal m = (BigDecimal) arguments[1].getValue();
        // power(2, 3) gives exactly 8, while power(-1, 0.5) is NaN and makes new BigDecimal throw
        // NumberFormatException.
        double d = Math.pow(n.doubleValue(), m.doubleValue());
        return new BigDecimal(d);
    }

}
