/*
 * Parses a value's text into a number. Without a format the text goes straight to new BigDecimal;
 * with one it is parsed by a DecimalFormat built from the translated SQL-style pattern, and the
 * parsed Number is widened to BigDecimal. Null input yields null.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.ParseException;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionRuntimeException;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionUtils;

public class SqlToNumberFunc extends BaseFunc {

    public static final String FUNC_NAME = "to_number";

    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        Object value = arguments[0].getValue();
        if (value == null)
            return null;
        String text = SqlExpressionUtils.safeToString(value);
        String format = "";
        if (arguments.length >= 2) {
            format = SqlExpressionUtils.safeToString(arguments[1].getValue());

            String pattern = SqlExpressionUtils.tranSqlToNumberPattern(format);
            DecimalFormat df = new DecimalFormat(pattern);
            Number n;
            try {
                // DecimalFormat.parse reads from the start and stops at the first unusable
                // character, so trailing text is ignored; a text with no leading number throws and
                // is rewrapped below.
                n = df.parse(text);
            } catch (ParseException e) {
                throw new SqlExpressionRuntimeException(e);
            }
            // Each boxed result type is converted, e.g. Long 42 becomes 42 and Double 1.5 becomes
            // 1.5; the Double branch keeps the exact binary value.
            if (n instanceof Long) {
                return new BigDecimal(n.longValue());
            } else if (n instanceof Integer) {
                return new BigDecimal(n.intValue());
            } else if (n instanceof Short) {
                return new BigDecimal(n.shortValue());
            } else if (n instanceof Byte) {
                return new BigDecimal(n.byteValue());
            } else if (n instanceof Double) {
                return new BigDecimal(n.doubleValue());
            } else if (n instanceof Float) {
                return new BigDecimal(n.floatValue());
            } else if (n instanceof BigInteger) {
                return new BigDecimal((BigInteger) n);
            }
            // Other Number types, such as a BigDecimal, are returned unchanged.
            return n;
        } else {
            // Without a format the text must be a plain BigDecimal literal like '12.5' or '1E3';
            // anything else throws NumberFormatException.
            return new BigDecimal(text);
        }
    }

}
