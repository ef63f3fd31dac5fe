/*
 * Returns the character count of the first argument as a BigDecimal, reading its value as a string
 * through SqlExpressionUtils.safeToString.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUtils;

public class StrLengthFunc extends BaseFunc {

	public static final String FUNC_NAME = "length";

	@Override
	public Object exec(SqlExpressionContext ctx, Object r, FuncArg[] args) {
		String str = SqlExpressionUtils.safeToString(args[0].getValue());
		// The count is in UTF-16 code units, so "abc" yields 3.
		return new BigDecimal(str.length());
	}

}
