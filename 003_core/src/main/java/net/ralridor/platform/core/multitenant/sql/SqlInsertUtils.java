/*
 * Adds the tenant column and its value to an INSERT that lists its columns. For VALUES rows the
 * value is appended to each row, matching the column appended to the list. For INSERT ... SELECT
 * the select is walked by SqlSelectUtils with the flag that adds the value as an output column,
 * which also filters the tables it reads. An INSERT without a column list, or one already naming
 * the column, is left as it is.
 */
package net.ralridor.platform.core.multitenant.sql;

import java.util.List;

import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.ItemsList;
import net.sf.jsqlparser.expression.operators.relational.ItemsListVisitor;
import net.sf.jsqlparser.expression.operators.relational.MultiExpressionList;
import net.sf.jsqlparser.expression.operators.relational.NamedExpressionList;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SubSelect;

/**
 *
 * Insert语句操作类
 *
 */
public class SqlInsertUtils {

	/**
	 * 为Insert增加列
	 *
	 * @param insert
	 * @param columnName 列名
	 * @param columnValue 匹配的值
	 */
	public static void addInsertColumn(Insert insert, final String columnName, final String columnValue) {
		List<Column> columns = insert.getColumns();
		if (columns != null && columns.size() > 0) {
			// 如果自带列，且已经有该值了，则无需再添加
			for (Column column : columns) {
				// The match ignores case, so TENANT_ID in the statement counts as tenant_id.
				if (column.getColumnName().equalsIgnoreCase(columnName)) {
					return;
				}
			}
			columns.add(new Column(columnName));

			if (insert.getItemsList() != null) {
				ItemsList il = insert.getItemsList();
				il.accept(new ItemsListVisitor() {

					@Override
					public void visit(SubSelect subSelect) {
						SQLVisitContext sqlContext = new SQLVisitContext(columnName, columnValue, true);
                        SqlSelectUtils.filterSubSelect(subSelect,sqlContext);
					}

					@Override
					public void visit(ExpressionList expressionList) {
						// Appended last to line up with the column: with tenant_id and T1, (name)
						// VALUES ('x') becomes (name, tenant_id) VALUES ('x', 'T1').
						expressionList.getExpressions().add(new StringValue(columnValue));
					}

					@Override
					public void visit(NamedExpressionList namedExpressionList) {

					}

					@Override
					public void visit(MultiExpressionList multiExprList) {
						List<ExpressionList> exprLists = multiExprList.getExprList();
						for (ExpressionList exprList : exprLists) {
							// Each row of a multi-row VALUES gets the value, so every row keeps as
							// many values as there are columns.
							exprList.getExpressions().add(new StringValue(columnValue));
						}
					}
				});
			} else {
				// Without an items list the rows come from a select, which is filtered and given
				// the value column.
				Select select = insert.getSelect();
				SQLVisitContext sqlContext = new SQLVisitContext(columnName, columnValue, true);
                SqlSelectUtils.filterSelect(select, sqlContext);
			}
		}
	}

}
