/*
 * Left-pads the first argument to the length given by the second argument, using the third
 * argument as the fill. It delegates to commons-lang3 StringUtils.leftPad.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionSkipException;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUtils;
import net.ralridor.platform.core.toolkit.CommonUtils;

import org.apache.commons.lang3.StringUtils;

public class StrLpadFunc extends BaseFunc {

	public static final String FUNC_NAME = "lpad";

	@Override
	public Object exec(SqlExpressionContext ctx, Object r, FuncArg[] args) {
		// Arguments beyond the third are ignored; fewer than three raise
		// SqlExpressionSkipException.
		if (args.length >= 3) {
			String str = CommonUtils.nullSafe((String) args[0].getValue());
			// The second argument must be a Number; a fractional value is truncated by intValue().
			Number len = (Number) args[1].getValue();
			String padStr = SqlExpressionUtils.safeToString(args[2].getValue());
			// For example, lpad("7", 3, "0") gives "007"; a target length at or below the current
			// length returns the string unchanged.
			return StringUtils.leftPad(str, len.intValue(), padStr);
		} else {
			throw new SqlExpressionSkipException(FUNC_NAME + "函数至少需要3个参数！");
		}
	}

}
