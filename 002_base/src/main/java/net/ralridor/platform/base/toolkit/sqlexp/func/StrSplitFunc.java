/*
 * Splits the first argument's string form on the second argument and returns a String array.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUnsupportedException;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUtils;

public class StrSplitFunc extends BaseFunc {

	public static final String FUNC_NAME = "split";

	@Override
	public Object exec(SqlExpressionContext ctx, Object r, FuncArg[] args) {
		// Arguments beyond the second are ignored.
		if (args.length >= 2) {
			String str = SqlExpressionUtils.safeToString(args[0].getValue());
			// String.split drops trailing empty strings, so "a,b,," split on "," gives [a, b]; "."
			// matches every character, so "a.b" split on "." gives an empty array.
			String delimeter = SqlExpressionUtils.safeToString(args[1].getValue());
			// the delimiter is treated as a regular expression
			return str.split(delimeter);
		} else {
			throw new SqlExpressionUnsupportedException(FUNC_NAME + "函数需要2个参数！");
		}
	}

}
