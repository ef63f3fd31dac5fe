/*
 * Concatenates the text of all arguments in order and requires at least two.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUnsupportedException;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUtils;

public class StrConcatFunc extends BaseFunc {

    public static final String FUNC_NAME = "concat";

    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        if (arguments.length >= 2) {
            StringBuilder sb = new StringBuilder();
            for (FuncArg argument : arguments) {
                // Each value goes through safeToString before appending, e.g. concat('a', 'b',
                // 'c') gives 'abc'.
                sb.append(SqlExpressionUtils.safeToString(argument.getValue()));
            }
            return sb.toString();
        }
        // With fewer than two arguments nothing is evaluated and an unsupported-expression
        // exception is thrown.
        throw new SqlExpressionUnsupportedException("concat函数至少需要2个参数！");
    }

}
