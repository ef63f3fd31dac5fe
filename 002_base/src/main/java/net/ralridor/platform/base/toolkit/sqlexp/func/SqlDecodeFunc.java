package net.ralridor.platform.base.toolkit.sqlexp.func;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUnsupportedException;

public class SqlDecodeFunc extends BaseFunc {

    public static final String FUNC_NAME = "decode";

    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        if (arguments.length >= 3) {
            Object value = arguments[0].getValue();
            // Arguments after the first are search/result pairs, e.g. decode(x, 1, 'a', 2, 'b');
            // the first equal match wins, and no match gives null.
            for (int i = 1; i < arguments.length; i = i + 2) {
                if (value.equals(arguments[i].getValue())) {
                    return arguments[i+1].getValue();
                }
            }
            return null;
        } else {
            throw new SqlExpressionUnsupportedException("decode函数至少需要3个参数！");
        }
    }

}
