/*
 * Wraps an unevaluated argument expression with the data item and context needed to evaluate it,
 * so each function decides when, and whether, an argument is computed.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import net.sf.jsqlparser.expression.Expression;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpression;
import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public class FuncArg {

    private Expression exp;

    private Object dataItem;

    private SqlExpressionContext context;


    public FuncArg(Expression exp, Object dataItem, SqlExpressionContext context) {
        this.exp = exp;
        this.dataItem = dataItem;
        this.context = context;
    }


    /**
     * Each call evaluates the expression anew; nothing is cached, so calling twice does the work
     * twice.
     */
    public Object getValue() {
        return SqlExpression.evalExpression(exp, dataItem, context);
    }

}
