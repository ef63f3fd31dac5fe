/*
 * Base for expression functions: exec receives the context, the data item and unevaluated argument
 * wrappers.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public abstract class BaseFunc {

    public abstract Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments);

}
