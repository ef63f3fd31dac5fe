package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.util.Objects;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUnsupportedException;

public class SqlDecodeFunc extends BaseFunc {

    public static final String FUNC_NAME = "decode";

    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        if (arguments.length >= 3) {
            Object value = arguments[0].getValue();
            // Arguments after the first are search/result pairs, e.g. decode(x, 1, 'a', 2, 'b');
            // the first equal match wins (null matches null). With no match, a trailing argument
            // without a pair is the default, e.g. decode(x, 1, 'a', 'other'); otherwise null.
            for (int i = 1; i + 1 < arguments.length; i = i + 2) {
                if (Objects.equals(value, arguments[i].getValue())) {
                    return arguments[i+1].getValue();
                }
            }
            return arguments.length % 2 == 0 ? arguments[arguments.length - 1].getValue() : null;
        } else {
            throw new SqlExpressionUnsupportedException("decode函数至少需要3个参数！");
        }
    }

}
