/*
 * Strips leading and trailing whitespace from the first argument using Spring's StringUtils.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUtils;

import org.springframework.util.StringUtils;

public class StrTrimFunc extends BaseFunc {

	public static final String FUNC_NAME = "trim";

	@Override
	public Object exec(SqlExpressionContext ctx, Object r, FuncArg[] args) {
		Object value = args[0].getValue();
		// A null value is returned as null rather than being converted to a string.
		if (value == null) {
			return null;
		}
		String str = SqlExpressionUtils.safeToString(value);
		// trimWhitespace tests each character with Character.isWhitespace, so tabs and newlines
		// are removed along with spaces.
		return StringUtils.trimWhitespace(str);
	}

}
