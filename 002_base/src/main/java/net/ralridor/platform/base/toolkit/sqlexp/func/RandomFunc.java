/*
 * Returns a pseudo-random BigDecimal in [0, 1), ignoring any arguments.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;
import java.util.Random;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public class RandomFunc extends BaseFunc {

    public static final String FUNC_NAME = "rand";

    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        // Each call creates its own Random, so no generator state is kept between evaluations.
        Random random = new Random();
        double randdouble = random.nextDouble();
        return new BigDecimal(randdouble);
    }

}
