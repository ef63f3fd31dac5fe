/*
 * Returns a freshly generated random UUID in its 36-character hyphenated text form, ignoring any
 * arguments.
 */
package net.ralridor.platform.base.toolkit.sqlexp.func;

import java.util.UUID;

import net.ralridor.platform.base.toolkit.sqlexp.SqlExpressionContext;

public class RandomUUIDFunc extends BaseFunc {

    public static final String FUNC_NAME = "randuuid";

    @Override
    public Object exec(SqlExpressionContext context, Object dataItem, FuncArg[] arguments) {
        return UUID.randomUUID().toString();
    }

}
