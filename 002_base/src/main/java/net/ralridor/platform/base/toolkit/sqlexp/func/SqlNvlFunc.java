/*
 * Returns the first argument unless it is null, in which case the second is returned.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUnsupportedException;

public class SqlNvlFunc extends BaseFunc {

    public static final String FUNC_NAME = "nvl";

    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        if (arguments.length >= 2) {
            Object value = arguments[0].getValue();
            // Both arguments are evaluated before the null check, so the default is computed even
            // when unused.
            Object defaultValue = arguments[1].getValue();
            if (value != null) {
                return value;
            }
            return defaultValue;
        }
        // Fewer than two arguments throw; any third or later argument is ignored and never
        // evaluated.
        throw new SqlExpressionUnsupportedException("nvl函数需要2个参数！");
    }

}
