/*
 * Tests whether the first argument's string form begins with the second argument's string form and
 * returns a Boolean.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUnsupportedException;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUtils;

public class StrStartswithFunc extends BaseFunc {

	public static final String FUNC_NAME = "startswith";

	@Override
	public Object exec(SqlExpressionContext ctx, Object r, FuncArg[] args) {
		if (args.length >= 2) {
			String str = SqlExpressionUtils.safeToString(args[0].getValue());
			String prefix = SqlExpressionUtils.safeToString(args[1].getValue());
			// A prefix that converts to an empty string always matches, and the comparison is
			// case-sensitive, so "Abc" with "a" gives false.
			return str.startsWith(prefix);
		} else {
			throw new SqlExpressionUnsupportedException(FUNC_NAME + "函数需要2个参数！");
		}
	}

}
