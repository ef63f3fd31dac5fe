/*
 * Joins the elements of an array-valued first argument into one string, separated by the text of
 * the second argument. A non-array value and too few arguments both raise exceptions, of different
 * types.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionRuntimeException;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUnsupportedException;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUtils;

import org.springframework.util.ObjectUtils;

public class StrJoinArrFunc extends BaseFunc {

    public static final String FUNC_NAME = "joinarr";

    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        if (arguments.length >= 2) {
            Object o = arguments[0].getValue();
            if (ObjectUtils.isArray(o)) {
                Object[] arr = (Object[]) o;
                // The delimiter is evaluated only after the first argument is known to be an
                // array.
                String delimeter = SqlExpressionUtils.safeToString(arguments[1].getValue());
                StringBuilder sb = new StringBuilder();
                // The delimiter goes between elements only, not after the last: ['a','b','c'] with
                // '-' gives 'a-b-c', and an empty array gives an empty string.
                for (int i = 0; i < arr.length; i++) {
                    sb.append(SqlExpressionUtils.safeToString(arr[i]));
                    if (i != arr.length - 1) {
                        sb.append(delimeter);
                    }
                }
                return sb.toString();
            } else {
                // A non-array first value, including null, raises a runtime exception rather than
                // the unsupported one used for argument count.
                throw new SqlExpressionRuntimeException("joinarr函数第1个参数不是数组类型！");
            }
        }
        throw new SqlExpressionUnsupportedException("joinarr函数需要2个参数！");
    }

}
