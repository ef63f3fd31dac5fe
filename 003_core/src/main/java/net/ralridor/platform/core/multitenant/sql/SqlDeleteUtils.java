/*
 * Adds the tenant condition to a DELETE's WHERE clause, using an unqualified column. For the
 * column org_no the value is read as a comma-separated list and becomes an IN condition. For any
 * other column it becomes an equality with a string literal.
 */
package net.ralridor.platform.core.multitenant.sql;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.delete.Delete;

/**
 *
 * Delete语句操作类
 *
 */
public class SqlDeleteUtils {

    /**
     * 拦截Delete
     *
     * @param delete
     * @param columnName 列名
     * @param columnValue 匹配的值
     */
    public static void filterDelete(Delete delete, String columnName, String columnValue) {
        Expression whereExp = delete.getWhere();
        Expression eq = null;
        // With org_no and "01,02" the condition is org_no IN ('01', '02'); with tenant_id and T1
        // it is tenant_id = 'T1'.
        if("org_no".equals(columnName)){
        	eq = newInTo(columnName, columnValue, true);
        }else{
        	eq = newEqualsTo(columnName, columnValue);
        }
        // A DELETE without WHERE gets the condition alone. Otherwise the condition becomes the
        // left operand of an AND with the existing WHERE, put in parentheses when it is an OR.
        if (whereExp == null) {
            delete.setWhere(eq);
        } else {
        	AndExpression andExp = new AndExpression(eq,SqlSelectUtils.parenthesizeOr(whereExp));
            delete.setWhere(andExp);
        }
    }

    private static EqualsTo newEqualsTo(String columnName, String columnValue) {
        EqualsTo eq = new EqualsTo();
        eq.setLeftExpression(new Column(columnName));
        eq.setRightExpression(new StringValue(columnValue));
        return eq;
    }
    
    private static InExpression newInTo(String columnName, String columnValue,boolean visitNullValueFlag) {
    	if(columnValue == null){
    		// A null value becomes "", which split turns into one empty item, so the condition is
    		// IN ('') rather than a NullPointerException.
    		columnValue = "";
    	}
        InExpression eq = new InExpressionRalridor(visitNullValueFlag);
        eq.setLeftExpression(new Column(columnName));
        ExpressionList expressionList = new ExpressionList();
        List<Expression> expressions = new ArrayList<>();
        expressionList.setExpressions(expressions);
        // String.split drops trailing empty items and keeps spaces, so "A,B," gives 'A', 'B' and
        // "A, B" gives 'A', ' B'.
        for (String s:columnValue.split(",")) {
        	expressionList.getExpressions().add(new StringValue(s));
        }
        // The item list is a lambda whose accept hands any visitor the list built above.
        eq.setRightItemsList(itemsListVisitor -> itemsListVisitor.visit(expressionList));
        return eq;
    }
}
