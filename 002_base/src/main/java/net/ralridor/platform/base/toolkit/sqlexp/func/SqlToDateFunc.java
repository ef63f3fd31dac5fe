/*
 * Converts a value to a Date: a BigDecimal is taken as epoch milliseconds, and anything else is
 * read as text and parsed with an SQL-style format that defaults to YYYY-MM-DD HH24:MI:SS. Null
 * input yields null.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;
import java.util.Date;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUtils;
import net.ralridor.platform.core.toolkit.CommonUtils;
import net.ralridor.platform.core.toolkit.common.DateUtils;

public class SqlToDateFunc extends BaseFunc {

    public static final String FUNC_NAME = "to_date";

    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        Object value = arguments[0].getValue();
        if (value == null)
            return null;
        // The epoch branch ignores any format argument, e.g. to_date(0, 'YYYY') gives the epoch
        // start.
        if (value instanceof BigDecimal) {
            BigDecimal epoch = (BigDecimal) value;
            return new Date(epoch.longValue());
        }
        String text = SqlExpressionUtils.safeToString(value);
        String format = "";
        if (arguments.length >= 2) {
            format = SqlExpressionUtils.safeToString(arguments[1].getValue());
        }
        format = CommonUtils.emptyDefault(format, "YYYY-MM-DD HH24:MI:SS");
        String pattern = SqlExpressionUtils.tranSqlToDatePattern(format);
        // Parsing and its failure behaviour are left to DateUtils.parse with the translated
        // pattern.
        return DateUtils.parse(text, pattern);
    }

}
