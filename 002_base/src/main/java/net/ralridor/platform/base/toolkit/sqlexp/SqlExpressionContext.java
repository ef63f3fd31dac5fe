/*
 * Turns a parsed column into the path used to look up a value in a data item. For example, column
 * c of table T gives T.c, and a column with no table name gives just c.
 */
package net.ralridor.platform.base.toolkit.sqlexp;

import net.sf.jsqlparser.schema.Column;

/**
 * SQL表达式的计算上下文：把列名转换为数据项中的取值路径
 */
public class SqlExpressionContext {

    /**
     * 列的取值路径：表名（如有）与列名去掉引号后以"."连接
     */
    public String getColumnName(Column column) {
        String columnName = SqlExpressionUtils.trimSqlQuote(column.getColumnName());
        if (column.getTable() != null && column.getTable().getName() != null) {
            return SqlExpressionUtils.trimSqlQuote(column.getTable().getName()) + "." + columnName;
        }
        return columnName;
    }
}
