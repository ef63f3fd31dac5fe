/*
 * Extracts a substring from the first argument's string form. With two arguments it takes the
 * string from the start index to the end; with three it takes the range from the start index to
 * the end index.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionSkipException;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUtils;

public class StrSubStrFunc extends BaseFunc {

	public static final String FUNC_NAME = "substr";

	@Override
	public Object exec(SqlExpressionContext ctx, Object r, FuncArg[] args) {
		if (args.length >= 2) {
			String s = SqlExpressionUtils.safeToString(args[0].getValue());
			// The start and end arguments must be Numbers; their fractional parts are dropped by
			// intValue().
			Number start = (Number) args[1].getValue();
			if (args.length >= 3) {
				// zero-based start index and exclusive end index, as in String.substring
				Number end = (Number) args[2].getValue();
				// For example, substr("hello", 1, 3) gives "el"; indices outside the string throw
				// StringIndexOutOfBoundsException.
				return s.substring(start.intValue(), end.intValue());
			} else {
				// For example, substr("hello", 2) gives "llo".
				return s.substring(start.intValue());
			}
		} else {
			throw new SqlExpressionSkipException(FUNC_NAME + "函数至少需要2个参数！");
		}
	}

}
