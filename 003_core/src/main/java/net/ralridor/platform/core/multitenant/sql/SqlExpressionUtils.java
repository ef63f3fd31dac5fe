/*
 * Walks a JSqlParser expression tree depth-first and lets a callback decide at each node whether
 * the walk goes on into that node's children. filterExpression uses the walk to find each subquery
 * it can reach inside an expression and passes it to SqlSelectUtils.filterSubSelect.
 * visitExpressionRecursion finds the node's type through an anonymous ExpressionVisitor and asks
 * the RecursionVisitor first. It walks the operands named in that type's handler only when the
 * callback returns false. visitExpressionList runs the same walk over each element of an
 * ExpressionList. The SQLVisitContext is handed unchanged down every recursive call and on to
 * filterSubSelect; the walk itself never reads it.
 */
package net.ralridor.platform.core.multitenant.sql;

import java.util.List;

import net.sf.jsqlparser.expression.AllValue;
import net.sf.jsqlparser.expression.AnalyticExpression;
import net.sf.jsqlparser.expression.AnyComparisonExpression;
import net.sf.jsqlparser.expression.ArrayConstructor;
import net.sf.jsqlparser.expression.ArrayExpression;
import net.sf.jsqlparser.expression.CaseExpression;
import net.sf.jsqlparser.expression.CastExpression;
import net.sf.jsqlparser.expression.CollateExpression;
import net.sf.jsqlparser.expression.ConnectByRootOperator;
import net.sf.jsqlparser.expression.DateTimeLiteralExpression;
import net.sf.jsqlparser.expression.DateValue;
import net.sf.jsqlparser.expression.DoubleValue;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitor;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.expression.ExtractExpression;
import net.sf.jsqlparser.expression.Function;
import net.sf.jsqlparser.expression.HexValue;
import net.sf.jsqlparser.expression.IntervalExpression;
import net.sf.jsqlparser.expression.JdbcNamedParameter;
import net.sf.jsqlparser.expression.JdbcParameter;
import net.sf.jsqlparser.expression.JsonAggregateFunction;
import net.sf.jsqlparser.expression.JsonExpression;
import net.sf.jsqlparser.expression.JsonFunction;
import net.sf.jsqlparser.expression.KeepExpression;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.MySQLGroupConcat;
import net.sf.jsqlparser.expression.NextValExpression;
import net.sf.jsqlparser.expression.NotExpression;
import net.sf.jsqlparser.expression.NullValue;
import net.sf.jsqlparser.expression.NumericBind;
import net.sf.jsqlparser.expression.OracleHierarchicalExpression;
import net.sf.jsqlparser.expression.OracleHint;
import net.sf.jsqlparser.expression.OracleNamedFunctionParameter;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.RowConstructor;
import net.sf.jsqlparser.expression.RowGetExpression;
import net.sf.jsqlparser.expression.SignedExpression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.TimeKeyExpression;
import net.sf.jsqlparser.expression.TimeValue;
import net.sf.jsqlparser.expression.TimestampValue;
import net.sf.jsqlparser.expression.TimezoneExpression;
import net.sf.jsqlparser.expression.TryCastExpression;
import net.sf.jsqlparser.expression.UserVariable;
import net.sf.jsqlparser.expression.ValueListExpression;
import net.sf.jsqlparser.expression.VariableAssignment;
import net.sf.jsqlparser.expression.WhenClause;
import net.sf.jsqlparser.expression.XMLSerializeExpr;
import net.sf.jsqlparser.expression.operators.arithmetic.Addition;
import net.sf.jsqlparser.expression.operators.arithmetic.BitwiseAnd;
import net.sf.jsqlparser.expression.operators.arithmetic.BitwiseLeftShift;
import net.sf.jsqlparser.expression.operators.arithmetic.BitwiseOr;
import net.sf.jsqlparser.expression.operators.arithmetic.BitwiseRightShift;
import net.sf.jsqlparser.expression.operators.arithmetic.BitwiseXor;
import net.sf.jsqlparser.expression.operators.arithmetic.Concat;
import net.sf.jsqlparser.expression.operators.arithmetic.Division;
import net.sf.jsqlparser.expression.operators.arithmetic.IntegerDivision;
import net.sf.jsqlparser.expression.operators.arithmetic.Modulo;
import net.sf.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.sf.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.conditional.OrExpression;
import net.sf.jsqlparser.expression.operators.conditional.XorExpression;
import net.sf.jsqlparser.expression.operators.relational.Between;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExistsExpression;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.FullTextSearch;
import net.sf.jsqlparser.expression.operators.relational.GreaterThan;
import net.sf.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.IsBooleanExpression;
import net.sf.jsqlparser.expression.operators.relational.IsNullExpression;
import net.sf.jsqlparser.expression.operators.relational.ItemsListVisitorAdapter;
import net.sf.jsqlparser.expression.operators.relational.JsonOperator;
import net.sf.jsqlparser.expression.operators.relational.LikeExpression;
import net.sf.jsqlparser.expression.operators.relational.Matches;
import net.sf.jsqlparser.expression.operators.relational.MinorThan;
import net.sf.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.sf.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.sf.jsqlparser.expression.operators.relational.RegExpMatchOperator;
import net.sf.jsqlparser.expression.operators.relational.RegExpMySQLOperator;
import net.sf.jsqlparser.expression.operators.relational.SimilarToExpression;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.AllTableColumns;
import net.sf.jsqlparser.statement.select.SubSelect;

public class SqlExpressionUtils {
    /**
     * Reaches subqueries nested in an expression and filters each one through
     * SqlSelectUtils.filterSubSelect with the caller's context. The callback returns true for a
     * node it has fully handled, so the walk does not go into it again. It returns false for every
     * other node so the walk keeps descending. For example, in a = 1 OR b IN (SELECT ...), the OR,
     * the equality and the IN all return false; the IN branch filters the inner SELECT itself.
     */
    public static void filterExpression(Expression expr, final SQLVisitContext sqlContext) {
        // The callback is stateless apart from the captured sqlContext, so one instance serves the
        // whole walk, including every nested call.
        visitExpressionRecursion(expr, sqlContext, new RecursionVisitor() {
            @Override
            public boolean visit(Object obj) {
                // visitExpressionRecursion stops on a null expression before any callback call, so
                // this branch only matters if another caller passes null; true means there is
                // nothing to descend into.
                if (obj == null) {
                    return true;
                }
                // For a node such as x > ANY (SELECT ...), the walk's own handler visits no
                // children, so the subquery has to be filtered here or it would never be reached.
                if (obj instanceof AnyComparisonExpression) {
                    SubSelect subSelect = ((AnyComparisonExpression) obj).getSubSelect();
                    // The subquery is passed as it is to filterSubSelect with the same context, so
                    // each nested level is filtered under the outer statement's context.
                    SqlSelectUtils.filterSubSelect(subSelect, sqlContext);
                    return true;
                }

                // Scalar subqueries and the right side of EXISTS arrive here as SubSelect nodes;
                // the walk's SubSelect handler has no children of its own, so this is the only
                // place they get filtered.
                if (obj instanceof SubSelect) {
                    SubSelect subSelect = (SubSelect) obj;
                    SqlSelectUtils.filterSubSelect(subSelect, sqlContext);
                    // true marks the subquery as handled, so the walk does not report it again or
                    // go further into it.
                    return true;
                }

                // The walk itself only visits the left operand of IN, so the right side has to be
                // handled here. Returning false lets the walk go on into the left operand.
                if (obj instanceof InExpression) {
                    InExpression inExpression = (InExpression) obj;
                    // The right side of IN is held either as an items list or as a plain
                    // expression. At most one of the two branches runs, and the items list is
                    // checked first.
                    if (inExpression.getRightItemsList() != null) {
                        // This adapter overrides only the SubSelect case, so a right side such as
                        // a literal list (1, 2, 3) causes no filtering.
                        inExpression.getRightItemsList().accept(new ItemsListVisitorAdapter() {
                            public void visit(SubSelect subSelect) {
                                SqlSelectUtils.filterSubSelect(subSelect, sqlContext);
                            }
                        });
                    } else if (inExpression.getRightExpression() != null) {
                        // Same handling for a right side held as an expression; a SubSelect
                        // reached through this adapter is filtered with the shared context.
                        inExpression.getRightExpression().accept(new ExpressionVisitorAdapter(){
                            @Override
                            public void visit(SubSelect subSelect) {
                                SqlSelectUtils.filterSubSelect(subSelect, sqlContext);
                            }
                        });
                    }
                    return false;
                }
                // Every other node, including AND, OR, comparisons, functions and CASE, returns
                // false so the walk goes on into its operands and can find subqueries deeper in
                // the tree.
                return false;
            }
        });
    }

    /**
     * Runs the walk over each element of a list in order, with the same context and callback. A
     * null list or a list whose getExpressions is null is a no-op, so callers may pass optional
     * lists straight through.
     */
    private static void visitExpressionList(ExpressionList exprList, SQLVisitContext sqlContext, RecursionVisitor recursionVisitor) {
        if (exprList == null) {
            return;
        }

        List<Expression> exps = exprList.getExpressions();
        if (exps != null) {
            for (Expression exp : exps) {
                visitExpressionRecursion(exp, sqlContext, recursionVisitor);
            }
        }
    }

    /**
     * Pre-order walk. A null expression returns at once. Otherwise the node's handler first calls
     * recursionVisitor.visit with the node. If that returns true, the node's children are skipped;
     * if false, the handler recurses into the operands it names, left before right. Each level of
     * the tree adds one recursive call plus one new anonymous visitor instance, so Java stack use
     * grows with the depth of the expression.
     */
    public static void visitExpressionRecursion(Expression expr, final SQLVisitContext sqlContext, final RecursionVisitor recursionVisitor) {
        if (expr == null) {
            return;
        }
        // accept dispatches to exactly one visit method below, chosen by the node's runtime type;
        // which children count as operands is decided per type in that method.
        expr.accept(new ExpressionVisitor() {
            @Override
            public void visit(NotExpression aThis) {
                // NOT has a single operand, which is walked only when the callback does not claim
                // the NOT node.
                if(!recursionVisitor.visit(aThis)) {
                    visitExpressionRecursion(aThis.getExpression(), sqlContext, recursionVisitor);;
                }
            }

            // Empty handler: the callback is not called for this node and nothing inside it is
            // walked. The same holds for each handler below that has an empty body and no callback
            // call.
            @Override
            public void visit(NextValExpression nextValExpression) {

            }

            @Override
            public void visit(CollateExpression collateExpression) {

            }

            // Binary nodes all follow one pattern: the callback sees the node first, then the left
            // operand's whole subtree is walked before the right operand's.
            @Override
            public void visit(SimilarToExpression similarToExpression) {
                if(!recursionVisitor.visit(similarToExpression)) {
                    visitExpressionRecursion(similarToExpression.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(similarToExpression.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            // Array expressions and constructors get the empty-handler treatment described above,
            // so neither the callback nor any walk reaches their elements.
            @Override
            public void visit(ArrayExpression arrayExpression) {

            }

            @Override
            public void visit(ArrayConstructor arrayConstructor) {

            }

            @Override
            public void visit(VariableAssignment variableAssignment){

            }

            @Override
            public void visit(XMLSerializeExpr xmlSerializeExpr){

            }

            @Override
            public void visit(TimezoneExpression timezoneExpression){

            }

            @Override
            public void visit(JsonAggregateFunction jsonAggregateFunction){

            }

            @Override
            public void visit(JsonFunction jsonFunction){

            }

            @Override
            public void visit(ConnectByRootOperator connectByRootOperator){

            }

            @Override
            public void visit(OracleNamedFunctionParameter oracleNamedFunctionParameter){

            }

            // AllColumns and AllTableColumns (SELECT * and t.*) hold no sub-expressions and are
            // not reported to the callback.
            @Override
            public void visit(AllColumns allColumns){

            }

            @Override
            public void visit(AllTableColumns allTableColumns){

            }

            @Override
            public void visit(AllValue allValue){

            }

            // Leaf-style handler: the node is reported to the callback, but the if body is empty,
            // so nothing beneath it is walked whatever the callback returns. The literal,
            // parameter and variable handlers below work the same way.
            @Override
            public void visit(DateTimeLiteralExpression literal) {
                if(!recursionVisitor.visit(literal)) {

                }
            }

            @Override
            public void visit(TimeKeyExpression timeKeyExpression) {
                if(!recursionVisitor.visit(timeKeyExpression)) {

                }
            }

            @Override
            public void visit(OracleHint hint) {
                if(!recursionVisitor.visit(hint)) {

                }
            }

            // A row value such as (a, b) has its elements walked one by one through
            // visitExpressionList; a null list is ignored there.
            @Override
            public void visit(RowConstructor rowConstructor) {
                if(!recursionVisitor.visit(rowConstructor)) {
                    visitExpressionList(rowConstructor.getExprList(), sqlContext, recursionVisitor);
                }
            }

            // Row field access is neither reported nor walked.
            @Override
            public void visit(RowGetExpression rowGetExpression) {

            }

            // Only the GROUP_CONCAT argument list is walked; no other part of the node is visited.
            @Override
            public void visit(MySQLGroupConcat groupConcat) {
                if(!recursionVisitor.visit(groupConcat)) {
                    visitExpressionList(groupConcat.getExpressionList(), sqlContext, recursionVisitor);
                }
            }

            // Value lists are neither reported to the callback nor walked.
            @Override
            public void visit(ValueListExpression valueListExpression) {

            }

            // The KEEP node is reported, but nothing inside it is walked from here.
            @Override
            public void visit(KeepExpression aexpr){
                if(!recursionVisitor.visit(aexpr)) {

                }
            }

            // Bind variables, user variables and similar placeholders are leaves: reported to the
            // callback, no children.
            @Override
            public void visit(NumericBind bind){
                if(!recursionVisitor.visit(bind)) {

                }
            }

            @Override
            public void visit(UserVariable var){
                if(!recursionVisitor.visit(var)) {

                }
            }

            @Override
            public void visit(RegExpMySQLOperator regExpMySQLOperator){
                if(!recursionVisitor.visit(regExpMySQLOperator)) {
                    visitExpressionRecursion(regExpMySQLOperator.getLeftExpression(),sqlContext, recursionVisitor);
                    visitExpressionRecursion(regExpMySQLOperator.getRightExpression(),sqlContext, recursionVisitor);
                }
            }

            // JSON operators such as -> are treated as ordinary binary nodes: left operand, then
            // right.
            @Override
            public void visit(JsonOperator jsonExpr){
                if(!recursionVisitor.visit(jsonExpr)) {
                    visitExpressionRecursion(jsonExpr.getLeftExpression(),sqlContext, recursionVisitor);
                    visitExpressionRecursion(jsonExpr.getRightExpression(),sqlContext, recursionVisitor);
                }
            }

            // The JSON access expression is reported but its inner column or path parts are not
            // walked.
            @Override
            public void visit(JsonExpression jsonExpr){
                if(!recursionVisitor.visit(jsonExpr)) {

                }
            }

            @Override
            public void visit(RegExpMatchOperator rexpr){
                if(!recursionVisitor.visit(rexpr)) {
                    visitExpressionRecursion(rexpr.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(rexpr.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            // For hierarchical queries the CONNECT BY condition is walked before the START WITH
            // condition. A null part is skipped by the null check at the top of
            // visitExpressionRecursion.
            @Override
            public void visit(OracleHierarchicalExpression oexpr){
                if(!recursionVisitor.visit(oexpr)) {
                    visitExpressionRecursion(oexpr.getConnectExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(oexpr.getStartExpression(), sqlContext, recursionVisitor);
                }
            }

            // An interval literal is reported as a leaf; its inner parameter is not walked.
            @Override
            public void visit(IntervalExpression iexpr){
                if(!recursionVisitor.visit(iexpr)) {

                }
            }

            // Only the source expression of EXTRACT is walked; the field name is not an
            // expression.
            @Override
            public void visit(ExtractExpression eexpr){
                if(!recursionVisitor.visit(eexpr)) {
                    visitExpressionRecursion(eexpr.getExpression(),sqlContext, recursionVisitor);
                }
            }

            // Window functions walk their partition list, then the function argument, offset, KEEP
            // clause and default value, in that order. Each null part is skipped by the null
            // checks in visitExpressionRecursion and visitExpressionList. No other part of the
            // window definition is walked.
            @Override
            public void visit(AnalyticExpression aexpr){
                if(!recursionVisitor.visit(aexpr)) {
                    visitExpressionList(aexpr.getPartitionExpressionList(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(aexpr.getExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(aexpr.getOffset(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(aexpr.getKeep(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(aexpr.getDefaultValue(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(Modulo modulo) {
                if(!recursionVisitor.visit(modulo)) {
                    visitExpressionRecursion(modulo.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(modulo.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            // Only the value being cast is walked; the target type is not an expression node.
            @Override
            public void visit(CastExpression cast) {
                if(!recursionVisitor.visit(cast)) {
                    visitExpressionRecursion(cast.getLeftExpression(), sqlContext, recursionVisitor);
                }
            }

            // TRY_CAST follows the CAST rule: only its value operand is walked.
            @Override
            public void visit(TryCastExpression tryCastExpression){
                if(!recursionVisitor.visit(tryCastExpression)) {
                    visitExpressionRecursion(tryCastExpression.getLeftExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(BitwiseXor bitwiseXor) {
                if(!recursionVisitor.visit(bitwiseXor)) {
                    visitExpressionRecursion(bitwiseXor.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(bitwiseXor.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(BitwiseOr bitwiseOr) {
                if(!recursionVisitor.visit(bitwiseOr)) {
                    visitExpressionRecursion(bitwiseOr.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(bitwiseOr.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(BitwiseAnd bitwiseAnd) {
                if(!recursionVisitor.visit(bitwiseAnd)) {
                    visitExpressionRecursion(bitwiseAnd.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(bitwiseAnd.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(Matches matches) {
                if(!recursionVisitor.visit(matches)) {
                    visitExpressionRecursion(matches.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(matches.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(Concat concat) {
                if(!recursionVisitor.visit(concat)) {
                    visitExpressionRecursion(concat.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(concat.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            // The subquery inside ANY/ALL is not walked here, even when the callback returns
            // false. A callback that needs it must fetch it itself, as filterExpression does.
            @Override
            public void visit(AnyComparisonExpression anyComparisonExpression) {
                if(!recursionVisitor.visit(anyComparisonExpression)) {

                }
            }

            // EXISTS has only a right operand. In filterExpression the EXISTS node returns false,
            // so the walk reaches its SubSelect, whose callback call then filters the subquery.
            @Override
            public void visit(ExistsExpression existsExpression) {
                if(!recursionVisitor.visit(existsExpression)) {
                    visitExpressionRecursion(existsExpression.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            // The WHEN condition is walked before the THEN result.
            @Override
            public void visit(WhenClause whenClause) {
                if(!recursionVisitor.visit(whenClause)) {
                    visitExpressionRecursion(whenClause.getWhenExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(whenClause.getThenExpression(), sqlContext, recursionVisitor);
                }
            }

            // Order here is switch operand, then ELSE, then each WHEN clause. The ELSE branch is
            // therefore visited before the WHEN clauses, which differs from the order in the SQL
            // text.
            @Override
            public void visit(CaseExpression caseExpression) {
                if(!recursionVisitor.visit(caseExpression)) {
                    visitExpressionRecursion(caseExpression.getSwitchExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(caseExpression.getElseExpression(), sqlContext, recursionVisitor);
                    List<WhenClause> exprs = caseExpression.getWhenClauses();
                    if (exprs != null) {
                        // WhenClause is itself an Expression, so each clause goes back through
                        // accept and reaches the WhenClause handler, which asks the callback
                        // before walking its condition and result.
                        for (Expression expr : exprs) {
                            visitExpressionRecursion(expr, sqlContext, recursionVisitor);
                        }
                    }
                }
            }

            // A subquery is a leaf for this walk: it is reported to the callback, but no part of
            // the inner SELECT is walked. Going into the SELECT is left to the callback, which
            // filterExpression does through filterSubSelect.
            @Override
            public void visit(SubSelect subSelect) {
                if(!recursionVisitor.visit(subSelect)) {

                }
            }

            // Column references are leaves; the callback sees them, but they have no
            // sub-expressions to walk.
            @Override
            public void visit(Column tableColumn) {
                if(!recursionVisitor.visit(tableColumn)) {

                }
            }

            @Override
            public void visit(NotEqualsTo notEqualsTo) {
                if(!recursionVisitor.visit(notEqualsTo)) {
                    visitExpressionRecursion(notEqualsTo.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(notEqualsTo.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(MinorThanEquals minorThanEquals) {
                if(!recursionVisitor.visit(minorThanEquals)) {
                    visitExpressionRecursion(minorThanEquals.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(minorThanEquals.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(MinorThan minorThan) {
                if(!recursionVisitor.visit(minorThan)) {
                    visitExpressionRecursion(minorThan.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(minorThan.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(LikeExpression likeExpression) {
                if(!recursionVisitor.visit(likeExpression)) {
                    visitExpressionRecursion(likeExpression.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(likeExpression.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            // IS NULL and IS TRUE/FALSE tests have a single operand, their left expression.
            @Override
            public void visit(IsNullExpression isNullExpression) {
                if(!recursionVisitor.visit(isNullExpression)) {
                    visitExpressionRecursion(isNullExpression.getLeftExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(IsBooleanExpression isBooleanExpression){
                if(!recursionVisitor.visit(isBooleanExpression)) {
                    visitExpressionRecursion(isBooleanExpression.getLeftExpression(), sqlContext, recursionVisitor);
                }
            }

            // Only the left operand of IN is walked. The right list or subquery is never reached
            // from here, so a callback that cares about it must inspect it when the InExpression
            // is reported.
            @Override
            public void visit(InExpression inExpression) {
                if(!recursionVisitor.visit(inExpression)) {
                    visitExpressionRecursion(inExpression.getLeftExpression(), sqlContext, recursionVisitor);
                }
            }

            // Full-text search nodes are neither reported nor walked.
            @Override
            public void visit(FullTextSearch fullTextSearch){

            }

            @Override
            public void visit(GreaterThanEquals greaterThanEquals) {
                if(!recursionVisitor.visit(greaterThanEquals)) {
                    visitExpressionRecursion(greaterThanEquals.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(greaterThanEquals.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(GreaterThan greaterThan) {
                if(!recursionVisitor.visit(greaterThan)) {
                    visitExpressionRecursion(greaterThan.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(greaterThan.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(EqualsTo equalsTo) {
                if(!recursionVisitor.visit(equalsTo)) {
                    visitExpressionRecursion(equalsTo.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(equalsTo.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            // BETWEEN walks three operands: the tested value, then the lower bound, then the upper
            // bound.
            @Override
            public void visit(Between between) {
                if(!recursionVisitor.visit(between)) {
                    visitExpressionRecursion(between.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(between.getBetweenExpressionStart(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(between.getBetweenExpressionEnd(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(OrExpression orExpression) {
                if(!recursionVisitor.visit(orExpression)) {
                    visitExpressionRecursion(orExpression.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(orExpression.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(XorExpression xorExpression) {
                if(!recursionVisitor.visit(xorExpression)) {
                    visitExpressionRecursion(xorExpression.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(xorExpression.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            // Trace for a = 1 AND b IN (SELECT ...): the callback sees AndExpression, EqualsTo,
            // Column a, LongValue 1, InExpression and Column b, in that order. The IN subquery is
            // seen only through the callback's own handling of InExpression.
            @Override
            public void visit(AndExpression andExpression) {
                if(!recursionVisitor.visit(andExpression)) {
                    visitExpressionRecursion(andExpression.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(andExpression.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(Subtraction subtraction) {
                if(!recursionVisitor.visit(subtraction)) {
                    visitExpressionRecursion(subtraction.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(subtraction.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(Multiplication multiplication) {
                if(!recursionVisitor.visit(multiplication)) {
                    visitExpressionRecursion(multiplication.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(multiplication.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(Division division) {
                if(!recursionVisitor.visit(division)) {
                    visitExpressionRecursion(division.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(division.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(IntegerDivision integerDivision) {
                if(!recursionVisitor.visit(integerDivision)) {
                    visitExpressionRecursion(integerDivision.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(integerDivision.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(Addition addition) {
                if(!recursionVisitor.visit(addition)) {
                    visitExpressionRecursion(addition.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(addition.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(StringValue stringValue) {
                if(!recursionVisitor.visit(stringValue)) {

                }
            }

            // Parentheses are reported as a node of their own and then unwrapped, so the callback
            // sees both the Parenthesis and the expression it contains.
            @Override
            public void visit(Parenthesis parenthesis) {
                if(!recursionVisitor.visit(parenthesis)) {
                    visitExpressionRecursion(parenthesis.getExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(TimestampValue timestampValue){
                if(!recursionVisitor.visit(timestampValue)) {

                }
            }

            @Override
            public void visit(TimeValue timeValue){
                if(!recursionVisitor.visit(timeValue)) {

                }
            }

            @Override
            public void visit(DateValue dateValue){
                if(!recursionVisitor.visit(dateValue)) {

                }
            }

            @Override
            public void visit(HexValue hexValue) {
                if(!recursionVisitor.visit(hexValue)) {

                }
            }

            @Override
            public void visit(LongValue longValue) {
                if(!recursionVisitor.visit(longValue)) {

                }
            }

            @Override
            public void visit(DoubleValue doubleValue) {
                if(!recursionVisitor.visit(doubleValue)) {

                }
            }

            @Override
            public void visit(JdbcNamedParameter jdbcNamedParameter) {
                if(!recursionVisitor.visit(jdbcNamedParameter)) {

                }
            }

            @Override
            public void visit(JdbcParameter jdbcParameter) {
                if(!recursionVisitor.visit(jdbcParameter)) {

                }
            }

            // A sign prefix such as -x is reported, then its inner expression is walked.
            @Override
            public void visit(SignedExpression signedExpression) {
                if(!recursionVisitor.visit(signedExpression)) {
                    visitExpressionRecursion(signedExpression.getExpression(), sqlContext, recursionVisitor);
                }
            }

            // For a function call the KEEP clause is walked first, then each argument in order. If
            // getParameters returns null, visitExpressionList returns at once, so a call with no
            // parameter list walks nothing further.
            @Override
            public void visit(Function function) {
                if(!recursionVisitor.visit(function)) {
                    visitExpressionRecursion(function.getKeep(), sqlContext, recursionVisitor);
                    visitExpressionList(function.getParameters(), sqlContext, recursionVisitor);

                }
            }

            // Shift operators follow the same left-then-right pattern as the other binary nodes.
            @Override
            public void visit(BitwiseRightShift bitwiseRightShift) {
                if(!recursionVisitor.visit(bitwiseRightShift)) {
                    visitExpressionRecursion(bitwiseRightShift.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(bitwiseRightShift.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            @Override
            public void visit(BitwiseLeftShift bitwiseLeftShift) {
                if(!recursionVisitor.visit(bitwiseLeftShift)) {
                    visitExpressionRecursion(bitwiseLeftShift.getLeftExpression(), sqlContext, recursionVisitor);
                    visitExpressionRecursion(bitwiseLeftShift.getRightExpression(), sqlContext, recursionVisitor);
                }
            }

            // The NULL literal is a leaf: reported to the callback, nothing beneath it.
            @Override
            public void visit(NullValue nullValue) {
                if(!recursionVisitor.visit(nullValue)) {

                }
            }
        });
    }
}
