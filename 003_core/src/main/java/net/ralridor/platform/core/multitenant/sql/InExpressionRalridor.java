/*
 * JSqlParser InExpression subclass that changes only how the condition is printed. The right-hand
 * list is collected through a visitor and joined after the left expression and the IN or NOT IN
 * keyword.
 */
package net.ralridor.platform.core.multitenant.sql;

import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.ItemsListVisitorAdapter;

/**
 * 改写时生成的IN条件：右侧列表由访问者提供，toString时取出列表输出为 left IN ('v1', 'v2')，
 * 以便改写后的SQL能再次被解析。
 */
public class InExpressionRalridor extends InExpression {

    private final boolean visitNullValueFlag;

    public InExpressionRalridor(boolean visitNullValueFlag) {
        this.visitNullValueFlag = visitNullValueFlag;
    }

    @Override
    public String toString() {
        // Without a right-hand list, the parent class renders the expression.
        if (getRightItemsList() == null) {
            return super.toString();
        }
        StringBuilder items = new StringBuilder();
        // The adapter reacts only to an ExpressionList, which is appended as it prints itself; for
        // other kinds of right-hand items nothing is appended.
        getRightItemsList().accept(new ItemsListVisitorAdapter() {
            @Override
            public void visit(ExpressionList expressionList) {
                items.append(expressionList);
            }
        });
        return getLeftExpression() + (isNot() ? " NOT IN " : " IN ") + items;
    }
}
