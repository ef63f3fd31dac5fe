/*
 * Tests whether the first argument's text ends with the second's and returns a Boolean.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUnsupportedException;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUtils;

public class StrEndswithFunc extends BaseFunc {

    public static final String FUNC_NAME = "endswith";

    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        if (arguments.length >= 2) {
            String text = SqlExpressionUtils.safeToString(arguments[0].getValue());
            String suffix = SqlExpressionUtils.safeToString(arguments[1].getValue());
            // The comparison is case-sensitive, and an empty suffix always matches, e.g.
            // endswith('abc', '') is true.
            return text.endsWith(suffix);
        }
        // Fewer than two arguments throw; a third or later argument is never evaluated.
        throw new SqlExpressionUnsupportedException("endswith函数需要2个参数！");
    }

}
