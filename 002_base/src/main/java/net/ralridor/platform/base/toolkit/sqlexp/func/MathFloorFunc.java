/*
 * Rounds a BigDecimal down to the nearest whole number by way of double, returning a BigDecimal.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public class MathFloorFunc extends BaseFunc {

    public static final String FUNC_NAME = "floor";


    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        BigDecimal bigDecimal = (BigDecimal) arguments[0].getValue();
        // floor(-2.5) gives -3; digits beyond double precision are lost before flooring.
        return new BigDecimal(Math.floor(bigDecimal.doubleValue()));
    }

}
