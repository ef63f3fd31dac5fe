/*
 * Walks a parsed SELECT and adds the tenant condition for each real table it reaches: in WHERE for
 * the FROM table and comma-joined tables, in the ON clause for other joins. A table name matching
 * a WITH item gets no condition; the WITH item's body is walked instead. Subqueries in FROM,
 * joins, the select list, set operations and lateral items are walked with the same
 * SQLVisitContext. That context collects the aliases seen so far, so an unaliased table can take a
 * free one, and counts the tables filtered. For org_no the condition is an IN over comma-separated
 * values, otherwise an equality.
 */
package net.ralridor.platform.core.multitenant.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.expression.AnalyticExpression;
import net.sf.jsqlparser.expression.CaseExpression;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.conditional.OrExpression;
import net.sf.jsqlparser.expression.operators.conditional.XorExpression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.AllTableColumns;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.FromItemVisitor;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.LateralSubSelect;
import net.sf.jsqlparser.statement.select.ParenthesisFromItem;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectBody;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SelectItemVisitor;
import net.sf.jsqlparser.statement.select.SelectVisitor;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.SubJoin;
import net.sf.jsqlparser.statement.select.SubSelect;
import net.sf.jsqlparser.statement.select.TableFunction;
import net.sf.jsqlparser.statement.select.ValuesList;
import net.sf.jsqlparser.statement.select.WithItem;
import net.sf.jsqlparser.statement.values.ValuesStatement;
import org.springframework.util.CollectionUtils;

/**
 *
 * Select语句操作类
 *
 */
public class SqlSelectUtils {




    /**
     * 拦截Select
     *
     * @param select
     * @param sqlContext
     */
    public static void filterSelect(Select select, SQLVisitContext sqlContext) {
        // The WITH list is carried down so table references in the body can be matched against the
        // WITH names; a WITH item is walked only when it is referenced.
        filterSelectBody(select.getSelectBody(),select.getWithItemsList(), sqlContext);
    }

    /**
     * 拦截SubSelect
     * @param subSelect
     * @param sqlContext
     */
    public static void filterSubSelect(SubSelect subSelect, SQLVisitContext sqlContext) {
        // The extra output column belongs to the outer select only: a subquery keeps its columns.
        boolean addSelectColumn = sqlContext.isAddSelectColumn;
        sqlContext.isAddSelectColumn = false;
        filterSelectBody(subSelect.getSelectBody(),subSelect.getWithItemsList(), sqlContext);
        sqlContext.isAddSelectColumn = addSelectColumn;
    }

    /**
     * 拦截SelectBody
     * @param selectBody
     * @param sqlContext
     */
    private static void filterSelectBody(SelectBody selectBody,List<WithItem> withItems, SQLVisitContext sqlContext) {
        selectBody.accept(new SelectVisitor() {

            @Override
            public void visit(PlainSelect plainSelect) {
                FromItem fromItem = plainSelect.getFromItem();
                if (fromItem != null) {
                    // FROM and joins come first, so their aliases are already in the context when
                    // subqueries in the select list and WHERE take a generated alias.
                    filterFrom(fromItem, plainSelect,withItems, sqlContext);
                }
                if (plainSelect.getJoins() != null) {
                    for (Join join : plainSelect.getJoins()) {
                        // A comma join has no ON clause, so its table is filtered in WHERE like the
                        // FROM table.
                        if (join.isSimple()) {
                            filterFrom(join.getRightItem(), plainSelect, withItems, sqlContext);
                        } else {
                            // In ON, the test on the right table of a LEFT JOIN still keeps
                            // unmatched left rows, which the same test in WHERE would drop.
                            filterJoin(join.getRightItem(), join, withItems,sqlContext);
                        }
                    }
                }

                //补充select item字段的subselect
                List<SelectItem> selectItems = plainSelect.getSelectItems();
                for (SelectItem selectItem:selectItems) {
                    // Scalar subqueries in the select list are filtered as well.
                    filterSelectItem(selectItem,sqlContext);
                }

                //新增select item字段
                if(sqlContext.isAddSelectColumn){
                    SelectExpressionItem selectExpressionItem = new SelectExpressionItem();
                    selectExpressionItem.setExpression(new StringValue(sqlContext.columnValue));
                    selectExpressionItem.setAlias(new Alias(sqlContext.columnName));
                    // The value is added last as a string literal aliased to the column name: with
                    // tenant_id and T1, SELECT x FROM t becomes SELECT x, 'T1' AS tenant_id FROM t
                    // a WHERE a.tenant_id = 'T1'.
                    plainSelect.addSelectItems(selectExpressionItem);
                }

                Expression whereExpr = plainSelect.getWhere();
                //条件
                if (whereExpr != null) {
                    // The WHERE is read after the FROM filter was added, so SqlExpressionUtils
                    // receives the combined condition, new test included, with the same context.
                    SqlExpressionUtils.filterExpression(whereExpr, sqlContext);
                }
            }

            @Override
            public void visit(SetOperationList setOpList) {
                List<SelectBody> selectBodyList = setOpList.getSelects();
                for (SelectBody selectBody:selectBodyList) {
                    // Each branch gets the WITH list, so a reference to a WITH item is matched to it.
                    filterSelectBody(selectBody,withItems,sqlContext);
                }
            }

            @Override
            public void visit(WithItem withItem) {
                // Reached when a FROM or JOIN name matches a WITH item; its query is walked as a
                // subquery, so it gets no extra output column.
                filterSubSelect(withItem.getSubSelect(), sqlContext);
            }

            @Override
            public void visit(ValuesStatement aThis) {

            }
        });
    }

    /**
     * 拦截SelectItem
     * @param selectItem
     * @param sqlContext
     */
    private static void filterSelectItem(SelectItem selectItem, SQLVisitContext sqlContext){
        // Only expression items are walked; * and t.* hold no subquery.
        selectItem.accept(new SelectItemVisitor() {
            @Override
            public void visit(AllColumns allColumns) {

            }

            @Override
            public void visit(AllTableColumns allTableColumns) {

            }

            @Override
            public void visit(SelectExpressionItem selectExpressionItem) {
                Expression expression = selectExpressionItem.getExpression();
                expression.accept(new ExpressionVisitorAdapter() {

                    @Override
                    public void visit(SubSelect subSelect) {
                        filterSubSelect(subSelect,sqlContext);
                        super.visit(subSelect);
                    }

                    // Subqueries inside CASE and analytic expressions are filtered through the
                    // condition walk, which knows their parts.
                    @Override
                    public void visit(CaseExpression caseExpression) {
                        SqlExpressionUtils.filterExpression(caseExpression, sqlContext);
                    }

                    @Override
                    public void visit(AllColumns allColumns) {
                    }

                    @Override
                    public void visit(AnalyticExpression expr) {
                        SqlExpressionUtils.filterExpression(expr, sqlContext);
                    }
                });
            }
        });
    }

    /**
     * Adds the condition for a FROM item or comma-joined item to the WHERE of the select that
     * holds it, going down through sub-joins and parentheses.
     */
    private static void filterFrom(FromItem fromItem, PlainSelect plainSelect, List<WithItem> withItems,SQLVisitContext sqlContext) {
        fromItem.accept(new FromItemVisitor() {

            @Override
            public void visit(Table table) {
                if(table.getAlias() != null && table.getAlias().getName()!=null){
                     // Stored lowercase so the set compares with the lowercase names
                     // getNotUseAlias produces.
                     sqlContext.aliasSet.add(table.getAlias().getName().toLowerCase());
                }
                String tableName = table.getName();
                if(withItems != null && withItems.size()>0) {
                    for (WithItem withItem : withItems) {
                        // Names are compared trimmed and ignoring case, so FROM CTE matches WITH
                        // cte AS (...). The match is walked with a null WITH list, so names inside
                        // it are not matched against the WITH items again.
                        if (tableName.trim().equalsIgnoreCase(withItem.getName().trim())) {
                            filterSelectBody(withItem,null, sqlContext);
                            return;
                        }
                    }
                }

                // Only real tables are counted; WITH references and subqueries are not.
                sqlContext.filterCount.incrementAndGet();
                addFromFilter(plainSelect, table, sqlContext);
            }

            @Override
            public void visit(SubSelect subSelect) {
            	if(subSelect.getAlias() != null && subSelect.getAlias().getName()!=null){
            		// A subquery's alias is recorded too, so a generated alias never repeats it.
            		sqlContext.aliasSet.add(subSelect.getAlias().getName().toLowerCase());
                }
                filterSubSelect(subSelect, sqlContext);
            }

            // A sub-join's first item is filtered as FROM, its joined items in their ON clauses.
            // VALUES lists and table functions get no condition.
            @Override
            public void visit(SubJoin subJoin) {
                filterFrom(subJoin.getLeft(), plainSelect, withItems, sqlContext);
                for (Join join : subJoin.getJoinList()) {
                    filterJoin(join.getRightItem(), join, withItems, sqlContext);
                }
            }

            @Override
            public void visit(LateralSubSelect lateralSubSelect) {
                SubSelect subSelect = lateralSubSelect.getSubSelect();
                // The lateral subquery is walked like any other subquery; the lateral item itself
                // gets no condition.
                filterSubSelect(subSelect, sqlContext);
            }

            @Override
            public void visit(ValuesList valuesList) {

            }

            @Override
            public void visit(TableFunction tableFunction) {

            }

            @Override
            public void visit(ParenthesisFromItem aThis) {
                // The inner item is handled as if it stood without parentheses.
                filterFrom(aThis.getFromItem(), plainSelect, withItems, sqlContext);
            }
        });
    }

    /**
     * Counterpart of filterFrom for the right side of an explicit JOIN: a real table gets the
     * condition in that join's ON clause.
     */
    private static void filterJoin(FromItem fromItem, Join join, List<WithItem> withItems,SQLVisitContext sqlContext) {
        fromItem.accept(new FromItemVisitor() {

            @Override
            public void visit(Table table) {
                if(table.getAlias() != null && table.getAlias().getName()!=null){
                    sqlContext.aliasSet.add(table.getAlias().getName().toLowerCase());
                }

                String tableName = table.getName();
                if(withItems != null && withItems.size()>0) {
                    for (WithItem withItem : withItems) {
                        if (tableName.trim().equalsIgnoreCase(withItem.getName().trim())) {
                            // As in filterFrom, a reference to a WITH item gets no condition; the
                            // item's body is walked instead.
                            filterSelectBody(withItem,null, sqlContext);
                            return;
                        }
                    }
                }

                sqlContext.filterCount.incrementAndGet();
                addJoinFilter(join, table, sqlContext);
            }
            @Override
            public void visit(SubSelect subSelect) {
                filterSubSelect(subSelect, sqlContext);
            }

            // A sub-join's first item gets its condition in this join's ON clause, its joined
            // items in their own.
            @Override
            public void visit(SubJoin subJoin) {
                filterJoin(subJoin.getLeft(), join, withItems, sqlContext);
                for (Join subJoinJoin : subJoin.getJoinList()) {
                    filterJoin(subJoinJoin.getRightItem(), subJoinJoin, withItems, sqlContext);
                }
            }

            @Override
            public void visit(LateralSubSelect lateralSubSelect) {
                SubSelect subSelect = lateralSubSelect.getSubSelect();
                filterSubSelect(subSelect, sqlContext);
            }

            @Override
            public void visit(ValuesList valuesList) {

            }

            @Override
            public void visit(TableFunction tableFunction) {

            }

            @Override
            public void visit(ParenthesisFromItem parenthesisFromItem) {
                filterJoin(parenthesisFromItem.getFromItem(), join, withItems, sqlContext);
            }
        });
    }

    /**
     * A table that already has an alias keeps it. Otherwise it gets the first free generated
     * alias, printed without AS, and the column is qualified with it.
     */
    private static void addFromFilter(PlainSelect plainSelect, Table table, SQLVisitContext sqlContext) {
        Expression whereExp = plainSelect.getWhere();
        Expression newEq = null;
        Alias alias = table.getAlias();
        if (alias !=null){
            if("org_no".equals(sqlContext.columnName)){
            	newEq = newInTo(table, sqlContext,true);
            }else{
            	newEq = newEqualsTo(table, sqlContext);
            }
        } else {
        	String notUseAlias = sqlContext.getNotUseAlias();
        	// Recorded at once, so the next unaliased table gets the next name.
        	sqlContext.aliasSet.add(notUseAlias);
        	table.setAlias(new Alias(notUseAlias,false));
        	if("org_no".equals(sqlContext.columnName)){
        		newEq = newInTo(table, sqlContext,true);
            }else{
            	newEq = newEqualsTo(table, sqlContext);
            }
        }
        // With a seen, SELECT * FROM orders WHERE x = 1 OR y = 2 and tenant_id T1 becomes SELECT *
        // FROM orders b WHERE b.tenant_id = 'T1' AND (x = 1 OR y = 2).
        if (whereExp == null) {
            plainSelect.setWhere(newEq);
        } else {
        	 AndExpression andExp = new AndExpression(newEq,parenthesizeOr(whereExp));
        	 plainSelect.setWhere(andExp);
        }
    }


    /**
     * Builds the same condition as addFromFilter, generating an alias the same way, but puts it in
     * the join's ON clause.
     */
    private static void addJoinFilter(Join join, Table table,SQLVisitContext sqlContext) {
        LinkedList<Expression> onExpressions = (LinkedList<Expression>) join.getOnExpressions();
        Expression newEq = null;
        Alias alias = table.getAlias();
        if (alias !=null){
            if("org_no".equals(sqlContext.columnName)){
            	newEq = newInTo(table, sqlContext,true);
            }else{
            	newEq = newEqualsTo(table, sqlContext);
            }
        } else {
        	String notUseAlias = sqlContext.getNotUseAlias();
        	sqlContext.aliasSet.add(notUseAlias);
        	table.setAlias(new Alias(notUseAlias,false));
        	if("org_no".equals(sqlContext.columnName)){
        		newEq = newInTo(table, sqlContext,true);
            }else{
            	newEq = newEqualsTo(table, sqlContext);
            }
        }
        // A simple comma join has no ON clause; its table is filtered in WHERE instead (filterFrom).
        if (CollectionUtils.isEmpty(onExpressions)) {
            if(!join.isSimple()) {
                join.setOnExpressions(Collections.singletonList(newEq));
            }
        } else {
        	// Only the first ON expression is combined, and the ON list is replaced by the single
        	// AND: JOIN items i ON i.oid = o.id becomes JOIN items i ON i.tenant_id = 'T1' AND
        	// i.oid = o.id.
        	AndExpression andExp = new AndExpression(newEq,parenthesizeOr(onExpressions.get(0)));
            join.setOnExpressions(Collections.singletonList(andExp));
        }
    }


    /**
     * An OR or XOR binds more loosely than the AND that the condition is joined with, so it is put in
     * parentheses; a AND b OR c would otherwise read (a AND b) OR c.
     */
    static Expression parenthesizeOr(Expression expr) {
        return expr instanceof OrExpression || expr instanceof XorExpression ? new Parenthesis(expr) : expr;
    }

    private static EqualsTo newEqualsTo(Table table, SQLVisitContext sqlContext) {
        EqualsTo eq = new EqualsTo();
        eq.setLeftExpression(new Column(table,sqlContext.columnName));
        eq.setRightExpression(new StringValue(sqlContext.columnValue));
        return eq;
    }
    
    /**
     * A null value is replaced by "" in the context itself, so later uses of the same context,
     * such as the added select column, also see "". With "A,B" the result is alias.org_no IN ('A',
     * 'B').
     */
    private static InExpression newInTo(Table table, SQLVisitContext sqlContext,boolean visitNullValueFlag) {
    	if(sqlContext.columnValue == null){
    		sqlContext.columnValue = "";
    	}
        InExpression eq = new InExpressionRalridor(visitNullValueFlag);
        eq.setLeftExpression(new Column(table,sqlContext.columnName));
        ExpressionList expressionList = new ExpressionList();
        List<Expression> expressions = new ArrayList<>();
        expressionList.setExpressions(expressions);
        for (String s:sqlContext.columnValue.split(",")) {
        	expressionList.getExpressions().add(new StringValue(s));
        }
        eq.setRightItemsList(itemsListVisitor -> itemsListVisitor.visit(expressionList));
        return eq;
    }

}
