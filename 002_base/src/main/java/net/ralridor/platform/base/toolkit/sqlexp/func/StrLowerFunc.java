/*
 * Lower-cases the first argument's string form and returns it.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUtils;

public class StrLowerFunc extends BaseFunc {

	public static final String FUNC_NAME = "lower";

	@Override
	public Object exec(SqlExpressionContext ctx, Object r, FuncArg[] args) {
		// Only args[0] is read, and there is no arity check; toLowerCase() uses the default
		// locale.
		return SqlExpressionUtils.safeToString(args[0].getValue()).toLowerCase();
	}

}
