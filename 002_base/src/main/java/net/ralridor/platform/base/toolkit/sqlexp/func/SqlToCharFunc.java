/*
 * Converts a value to text: dates and BigDecimals are formatted with an SQL-style format string
 * translated by SqlExpressionUtils, booleans become 'true' or 'false', and other values fall back
 * to safeToString. Null input yields null.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUtils;
import net.ralridor.platform.core.toolkit.CommonUtils;
import net.ralridor.platform.core.toolkit.common.DateUtils;

public class SqlToCharFunc extends BaseFunc {

    public static final String FUNC_NAME = "to_char";

    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        Object value = arguments[0].getValue();
        if (value == null)
            return null;
        // Empty stands for no format; the second argument is optional.
        String format = "";
        if (arguments.length >= 2) {
            format = SqlExpressionUtils.safeToString(arguments[1].getValue());
        }
        if (value instanceof Date) {
            Date date = (Date) value;
            // Dates without a format use the SQL-style pattern YYYY-MM-DD HH24:MI:SS, which is
            // translated to a Java date pattern before formatting.
            format = CommonUtils.emptyDefault(format, "YYYY-MM-DD HH24:MI:SS");
            String pattern = SqlExpressionUtils.tranSqlToDatePattern(format);
            return DateUtils.format(date, pattern);
        } else if (value instanceof BigDecimal) {
            BigDecimal bigDecimal = (BigDecimal) value;
            // Without a format a BigDecimal keeps its own toString, which can use exponent
            // notation, e.g. 1E+3.
            if (CommonUtils.isEmpty(format)) {
                return bigDecimal.toString();
            } else {
                String pattern = SqlExpressionUtils.tranSqlToNumberPattern(format);
                // With a format, the SQL-style number format is translated into a DecimalFormat
                // pattern first.
                DecimalFormat df = new DecimalFormat(pattern);
                return df.format(bigDecimal);
            }
        } else if (value instanceof Boolean) {
            Boolean b = (Boolean) value;
            return String.valueOf(b);
        }
        // Strings and any other types are returned through safeToString.
        return SqlExpressionUtils.safeToString(value);
    }

}
