/*
 * Replaces every literal occurrence of the second argument in the first argument with the third,
 * after turning all three into strings.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUnsupportedException;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUtils;

public class StrReplaceFunc extends BaseFunc {

	public static final String FUNC_NAME = "replace";

	@Override
	public Object exec(SqlExpressionContext ctx, Object r, FuncArg[] args) {
		if (args.length >= 3) {
			String s = SqlExpressionUtils.safeToString(args[0].getValue());
			String target = SqlExpressionUtils.safeToString(args[1].getValue());
			String replacement = SqlExpressionUtils.safeToString(args[2].getValue());
			// String.replace matches plain text, not a regex, and replaces all matches; an empty
			// target inserts the replacement around each character, so "ab" with "" and "-" gives
			// "-a-b-".
			return s.replace(target, replacement);
		} else {
			throw new SqlExpressionUnsupportedException(FUNC_NAME + "函数需要3个参数！");
		}
	}

}
