/*
 * Computes the hyperbolic sine through double arithmetic, wrapping the double result in a
 * BigDecimal.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public class MathSinhFunc extends BaseFunc {

    public static final String FUNC_NAME = "sinh";


    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        BigDecimal bigDecimal = (BigDecimal) arguments[0].getValue();
        // Inputs beyond about ±710 overflow to ±Infinity, which new BigDecimal rejects with
        // NumberFormatException.
        return new BigDecimal(Math.sinh(bigDecimal.doubleValue()));
    }

}
