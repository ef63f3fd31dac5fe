/*
 * Returns the absolute value of a BigDecimal argument, keeping its scale, e.g. -2.50 gives 2.50.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public class MathAbsFunc extends BaseFunc {

    public static final String FUNC_NAME = "abs";


    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        // A value that is not a BigDecimal fails this cast with ClassCastException.
        BigDecimal bigDecimal = (BigDecimal) arguments[0].getValue();
        return bigDecimal.abs();
    }

}
