/*
 * Computes e raised to the argument through double arithmetic, wrapping the double result in a
 * BigDecimal.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public class MathExpFunc extends BaseFunc {

    public static final String FUNC_NAME = "exp";


    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        BigDecimal bigDecimal = (BigDecimal) arguments[0].getValue();
        // exp(0) gives exactly 1; inputs around 710 and above overflow to Infinity, which new
        // BigDecimal rejects.
        return new BigDecimal(Math.exp(bigDecimal.doubleValue()));
    }

}
