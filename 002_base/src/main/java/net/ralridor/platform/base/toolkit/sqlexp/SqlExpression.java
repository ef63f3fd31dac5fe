/*
 * Runs one SQL SELECT over in-memory Java objects: the WHERE clause filters each data item and the
 * select list turns each matching item into an ordered map. getList passes every item to the
 * String getValue, which parses the SQL with JSqlParser; the Statement getValue then requires a
 * plain SELECT, evaluates WHERE and builds the result map. evalExpression walks the expression
 * tree with a visitor that evaluates child nodes by calling itself and leaves each node's value in
 * a per-call holder. Column values are looked up in the data item by path, and integer and decimal
 * literals and numeric column values become BigDecimal before SqlExpressionUtils compares or
 * computes with them. A missing column raises SqlExpressionSkipException, which drops only that
 * item; unsupported syntax raises SqlExpressionUnsupportedException, which ends the whole call.
 */
package net.ralridor.platform.base.toolkit.sqlexp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.Alias;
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
import net.sf.jsqlparser.expression.operators.relational.ItemsList;
import net.sf.jsqlparser.expression.operators.relational.JsonOperator;
import net.sf.jsqlparser.expression.operators.relational.LikeExpression;
import net.sf.jsqlparser.expression.operators.relational.Matches;
import net.sf.jsqlparser.expression.operators.relational.MinorThan;
import net.sf.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.sf.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.sf.jsqlparser.expression.operators.relational.RegExpMatchOperator;
import net.sf.jsqlparser.expression.operators.relational.RegExpMatchOperatorType;
import net.sf.jsqlparser.expression.operators.relational.RegExpMySQLOperator;
import net.sf.jsqlparser.expression.operators.relational.SimilarToExpression;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.create.table.ColDataType;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.AllTableColumns;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SelectItemVisitor;
import net.sf.jsqlparser.statement.select.SubSelect;
import net.ralridor.platform.base.toolkit.sqlexp.func.BaseFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.FuncArg;
import net.ralridor.platform.core.toolkit.CommonUtils;

import org.springframework.cglib.beans.BeanMap;
import org.springframework.expression.spel.SpelEvaluationException;

/**
 * 将sql语句的where, 查询列和别名换成java代码执行。
 */
public class SqlExpression {

	/**
	 * Creates one new SqlExpressionContext, and every item in the list is evaluated with that same
	 * context.
	 */
	public static List<Map<String, Object>> getList(String sql, Iterable<?> dataItemList) {
		SqlExpressionContext context = new SqlExpressionContext();
		return getList(sql, dataItemList, context);
	}

	/**
	 * Returns the matching items' maps in the iterable's order and omits any item for which
	 * getValue returns null: a false WHERE or a missing column. An empty iterable gives an empty
	 * list. A SqlExpressionUnsupportedException from any item aborts the loop, and no partial list
	 * is returned.
	 */
	public static List<Map<String, Object>> getList(String sql, Iterable<?> dataItemList, SqlExpressionContext context) {
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		// The String getValue parses the SQL again for each item. Callers that already hold a
		// parsed Statement can call the Statement overload to avoid repeated parsing.
		for (Object dataItem : dataItemList) {
			Map<String, Object> result = getValue(sql, dataItem, context);
			if (result != null) {
				resultList.add(result);
			}
		}
		return resultList;
	}

	/**
	 * Single-item form with a new context. Returns null when the item does not match or is
	 * skipped.
	 */
	public static Map<String, Object> getValue(String sql, Object dataItem) {
		SqlExpressionContext context = new SqlExpressionContext();
		return getValue(sql, dataItem, context);
	}

	/**
	 * Parses the SQL on every call. A syntax error comes back as
	 * SqlExpressionUnsupportedException, with the SQL text in the message and the parser exception
	 * as the cause.
	 */
	public static Map<String, Object> getValue(String sql, Object dataItem, SqlExpressionContext context) {
		Statement statement;
		try {
			statement = CCJSqlParserUtil.parse(sql);
		} catch (JSQLParserException e) {
			throw new SqlExpressionUnsupportedException("SQL语法错误:" + sql, e);
		}
		return getValue(statement, dataItem, context);
	}

	/**
	 * Only a Select whose body is a PlainSelect is accepted, so UNION and other set operations are
	 * rejected. Returns null when the WHERE is false or a column is missing. Otherwise it returns
	 * a LinkedHashMap whose keys follow the select-list order.
	 */
	public static Map<String, Object> getValue(Statement statement, Object dataItem, SqlExpressionContext context) {
		try {
			// These unsupported-syntax exceptions are thrown inside the try, but only
			// SqlExpressionSkipException is caught below, so they reach the caller.
			if (!(statement instanceof Select)) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + statement);
			}
			Select select = (Select) statement;
			if (!(select.getSelectBody() instanceof PlainSelect)) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + statement);
			}
			PlainSelect plainSelect = (PlainSelect) (select.getSelectBody());
			boolean dataItemMatched = false;
			Expression whereExp = plainSelect.getWhere();
			if (whereExp != null) {
				// The WHERE must evaluate to a non-null Boolean. Any other result makes the cast
				// or the unboxing throw. The exception is not caught here.
				dataItemMatched = (Boolean) evalExpression(whereExp, dataItem, context);
			} else {
				// Without a WHERE clause, every item matches.
				dataItemMatched = true;
			}
			if (!dataItemMatched) {
				// Null is the "no match" signal; getList drops these items.
				return null;
			}
			// put overwrites keys, so a later select item with the same key replaces an earlier
			// value. For example, in "SELECT *, price * 2 AS price" the computed price replaces
			// the copied one.
			Map<String, Object> resultMap = new LinkedHashMap<String, Object>();
			List<SelectItem> selectItems = plainSelect.getSelectItems();
			for (SelectItem selectItem : selectItems) {
				// Each visit writes into resultMap. dataItem and context are captured by the
				// anonymous visitor, which is why they must stay effectively final.
				selectItem.accept(new SelectItemVisitor() {

					@Override
					public void visit(SelectExpressionItem selectExpressionItem) {
						Expression exp = selectExpressionItem.getExpression();
						Object value = evalExpression(exp, dataItem, context);

						Alias alias = selectExpressionItem.getAlias();
						String key;
						if (alias == null) {
							// Without an alias, the key is the expression's SQL text with spaces,
							// single quotes and double quotes removed. For example, CONCAT(a, 'x')
							// prints as "CONCAT(a, 'x')" and becomes the key "CONCAT(a,x)". A
							// plain column such as user.name keeps the key "user.name".
							key = exp.toString().replaceAll("[ '\"]", "");
						} else {
							key = alias.getName();
						}
						resultMap.put(key, value);
					}

					@Override
					public void visit(AllTableColumns allTableColumns) {
						// t.* behaves exactly like *: the table name is ignored and the whole item
						// is copied. A Map item contributes all of its entries. Any other object
						// is read through a cglib BeanMap, which exposes its bean properties as
						// entries.
						if (dataItem instanceof Map) {
							resultMap.putAll((Map) dataItem);
						} else {
							BeanMap beanMap = BeanMap.create(dataItem);
							resultMap.putAll(beanMap);
						}
					}

					@Override
					public void visit(AllColumns allColumns) {
						// Same copy as t.*. Keys already in resultMap with the same name are
						// overwritten by the item's values, and later select items can overwrite
						// these entries in turn.
						if (dataItem instanceof Map) {
							resultMap.putAll((Map) dataItem);
						} else {
							BeanMap beanMap = BeanMap.create(dataItem);
							resultMap.putAll(beanMap);
						}
					}
				});
			}
			return resultMap;
		} catch (SqlExpressionSkipException e) {
			// The try covers both the WHERE and the select list, so a missing column anywhere in
			// either drops the item rather than producing a partial map.
			return null;
		}
	}

	/**
	 * Evaluates one expression node for one data item. The visit method that matches the node's
	 * runtime type stores the value, and nested nodes are evaluated by recursive calls. Results
	 * are BigDecimal for numbers, Boolean for conditions, or whatever the column lookup, literal
	 * or function yields.
	 */
	public static Object evalExpression(final Expression expression, final Object dataItem, final SqlExpressionContext context) {
		// The anonymous visitor cannot assign a local variable, so the result goes through this
		// holder. Each call creates its own holder, so recursive calls do not overwrite each
		// other's results.
		final AtomicReference<Object> resultHolder = new AtomicReference<Object>();
		expression.accept(new ExpressionVisitor() {

			@Override
			public void visit(NotExpression exp) {
				// NOT applied to a whole expression is rejected. Negation is available only
				// through the isNot flags of LIKE, IN, IS NULL and BETWEEN handled below, and
				// through <>. Every visit that throws SqlExpressionUnsupportedException fails the
				// whole getValue or getList call; it does not skip the item.
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(NextValExpression nextValExpression) {

			}

			@Override
			public void visit(CollateExpression collateExpression) {

			}

			@Override
			public void visit(SimilarToExpression similarToExpression) {

			}

			@Override
			public void visit(ArrayExpression arrayExpression) {

			}

			@Override
			public void visit(ArrayConstructor arrayConstructor) {

			}

			@Override
			public void visit(VariableAssignment variableAssignment) {

			}

			@Override
			public void visit(XMLSerializeExpr xmlSerializeExpr) {

			}

			@Override
			public void visit(TimezoneExpression timezoneExpression) {

			}

			@Override
			public void visit(JsonAggregateFunction jsonAggregateFunction) {

			}

			@Override
			public void visit(JsonFunction jsonFunction) {

			}

			@Override
			public void visit(ConnectByRootOperator connectByRootOperator) {

			}

			@Override
			public void visit(OracleNamedFunctionParameter oracleNamedFunctionParameter) {

			}

			@Override
			public void visit(AllColumns allColumns) {

			}

			@Override
			public void visit(AllTableColumns allTableColumns) {

			}

			@Override
			public void visit(AllValue allValue) {

			}

			@Override
			public void visit(DateTimeLiteralExpression exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(TimeKeyExpression exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(OracleHint exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(RowConstructor exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(RowGetExpression rowGetExpression) {

			}

			@Override
			public void visit(MySQLGroupConcat exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(ValueListExpression valueListExpression) {

			}

			@Override
			public void visit(KeepExpression exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(NumericBind exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(UserVariable exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(RegExpMySQLOperator exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(JsonOperator exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(JsonExpression exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			// Both sides are evaluated before the null check, so a missing column on the right
			// still skips the item even when the left side is null. A null left side gives false.
			// Otherwise the operator type is passed unchanged to SqlExpressionUtils.regexMatch,
			// which chooses the match variant.
			@Override
			public void visit(RegExpMatchOperator exp) {
				Expression left = exp.getLeftExpression();
				Expression right = exp.getRightExpression();
				RegExpMatchOperatorType operatorType = exp.getOperatorType();
				Object leftResult = evalExpression(left, dataItem, context);
				Object rightResult = evalExpression(right, dataItem, context);
				if (leftResult == null) {
					resultHolder.set(false);
					return;
				}
				boolean match = SqlExpressionUtils.regexMatch(operatorType, leftResult, rightResult, exp);
				resultHolder.set(match);
			}

			@Override
			public void visit(OracleHierarchicalExpression exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(IntervalExpression exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(ExtractExpression exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(AnalyticExpression exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			// Evaluates both operands and leaves the arithmetic and its null and zero handling to
			// SqlExpressionUtils.mod.
			@Override
			public void visit(Modulo exp) {
				Expression left = exp.getLeftExpression();
				Expression right = exp.getRightExpression();
				Object leftResult = evalExpression(left, dataItem, context);
				Object rightResult = evalExpression(right, dataItem, context);
				Object result = SqlExpressionUtils.mod(leftResult, rightResult, exp);
				resultHolder.set(result);
			}

			// Only the type name from the CAST is passed; SqlExpressionUtils.cast decides how the
			// value is converted. In CAST(x AS DECIMAL), for example, cast receives "DECIMAL" and
			// the evaluated x.
			@Override
			public void visit(CastExpression exp) {
				Expression leftExpression = exp.getLeftExpression();
				ColDataType colDataType = exp.getType();
				String dataType = colDataType.getDataType();
				Object leftResult = evalExpression(leftExpression, dataItem, context);
				Object result = SqlExpressionUtils.cast(dataType, leftResult, exp);
				resultHolder.set(result);
			}

			@Override
			public void visit(TryCastExpression tryCastExpression) {

			}

			@Override
			public void visit(BitwiseXor exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(BitwiseOr exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(BitwiseAnd exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(Matches exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			// Evaluates a || b by joining the two sides as strings. How a null side is rendered is
			// decided by safeToString.
			@Override
			public void visit(Concat exp) {
				Expression left = exp.getLeftExpression();
				Expression right = exp.getRightExpression();
				Object leftResult = evalExpression(left, dataItem, context);
				Object rightResult = evalExpression(right, dataItem, context);
				resultHolder.set(SqlExpressionUtils.safeToString(leftResult) + SqlExpressionUtils.safeToString(rightResult));
			}

			@Override
			public void visit(AnyComparisonExpression exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(ExistsExpression exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(WhenClause exp) {

			}

			// Handles both CASE forms. In the simple form, CASE x WHEN v, x is evaluated once and
			// compared with each WHEN value through isEquals. In the searched form, CASE WHEN
			// cond, each condition must give a non-null Boolean or the unboxing throws. The first
			// match wins. For example, CASE WHEN age > 60 THEN 'old' WHEN age > 18 THEN 'adult'
			// END gives 'adult' for age 30. For age 10 it gives null, because there is no ELSE.
			@Override
			public void visit(CaseExpression exp) {
				Expression switchExp = exp.getSwitchExpression();
				Object switchResult = null;
				if (switchExp != null) {
					switchResult = evalExpression(switchExp, dataItem, context);
				}
				List<WhenClause> whenClauses = exp.getWhenClauses();
				boolean matchWhen = false;
				Object thenResult = null;
				for (Expression whenClauseExp : whenClauses) {
					WhenClause whenClause = (WhenClause) (whenClauseExp);
					Expression whenExp = whenClause.getWhenExpression();
					if (switchExp == null) {
						Boolean whenResult = (Boolean) evalExpression(whenExp, dataItem, context);
						if (whenResult) {
							matchWhen = true;
						}
					} else {
						Object whenResult = evalExpression(whenExp, dataItem, context);
						if (SqlExpressionUtils.isEquals(switchResult, whenResult, exp)) {
							matchWhen = true;
						}
					}
					// The loop stops at the first match, so later WHEN and THEN expressions are
					// never evaluated. A column missing only from those later clauses therefore
					// does not skip the item.
					if (matchWhen) {
						Expression thenExp = whenClause.getThenExpression();
						thenResult = evalExpression(thenExp, dataItem, context);
						break;
					}
				}
				if (matchWhen) {
					resultHolder.set(thenResult);
				} else {
					Expression elseExp = exp.getElseExpression();
					if (elseExp != null) {
						Object elseResult = evalExpression(elseExp, dataItem, context);
						resultHolder.set(elseResult);
					} else {
						resultHolder.set(null);
					}
				}
			}

			@Override
			public void visit(SubSelect exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			// The context turns the column node into the path that getValueByJsonPath reads from
			// the item, whether the item is a Map or a bean. A column that exists but holds null
			// gives null. Only a SpelEvaluationException from the lookup counts as a missing
			// column.
			@Override
			public void visit(Column exp) {
				String columnName = context.getColumnName(exp);
				try {
					Object result = CommonUtils.getValueByJsonPath(dataItem, columnName);
					if (result == null) {
						resultHolder.set(result);
						return;
					}
					//将所有Number转成BigDecimal处理
					if (result instanceof Number) {
						// Long, Integer, Short and Byte convert exactly. Float and Double go
						// through the double constructor, which keeps the binary expansion: 0.1d
						// becomes 0.1000000000000000055511151231257827021181583404541015625, and
						// 0.1f becomes 0.100000001490116119384765625, so the two are not equal.
						// Other Number types, including BigDecimal, go through doubleValue and
						// keep only double precision.
						BigDecimal num;
						if (result instanceof Long) {
							num = new BigDecimal(((Long) result).longValue());
						} else if (result instanceof Integer) {
							num = new BigDecimal(((Integer) result).intValue());
						} else if (result instanceof Short) {
							num = new BigDecimal(((Short) result).shortValue());
						} else if (result instanceof Byte) {
							num = new BigDecimal(((Byte) result).byteValue());
						} else if (result instanceof Float) {
							num = new BigDecimal(((Float) result).floatValue());
						} else if (result instanceof Double) {
							num = new BigDecimal(((Double) result).doubleValue());
						} else {
							num = new BigDecimal(((Number) result).doubleValue());
						}
						resultHolder.set(num);
					} else {
						resultHolder.set(result);
					}
				} catch (SpelEvaluationException e) {
					// 数据项中没有这个列时跳过该数据项
					throw new SqlExpressionSkipException("没有找到相应的列:" + exp, e);
				}
			}

			// This is the exact negation of isEquals, so any special handling of null operands
			// comes from isEquals.
			@Override
			public void visit(NotEqualsTo exp) {
				Expression left = exp.getLeftExpression();
				Expression right = exp.getRightExpression();
				Object leftResult = evalExpression(left, dataItem, context);
				Object rightResult = evalExpression(right, dataItem, context);
				boolean result = SqlExpressionUtils.isEquals(leftResult, rightResult, exp);
				resultHolder.set(!result);
			}

			// The result depends only on the sign from SqlExpressionUtils.compare. This method is
			// true when the sign is zero or negative. The <, >= and > methods below follow the
			// same pattern with their own sign tests.
			@Override
			public void visit(MinorThanEquals exp) {
				Expression left = exp.getLeftExpression();
				Expression right = exp.getRightExpression();
				Object leftResult = evalExpression(left, dataItem, context);
				Object rightResult = evalExpression(right, dataItem, context);
				int compResult = SqlExpressionUtils.compare(leftResult, rightResult, exp);
				if (compResult <= 0) {
					resultHolder.set(true);
				} else {
					resultHolder.set(false);
				}
			}

			@Override
			public void visit(MinorThan exp) {
				Expression left = exp.getLeftExpression();
				Expression right = exp.getRightExpression();
				Object leftResult = evalExpression(left, dataItem, context);
				Object rightResult = evalExpression(right, dataItem, context);
				int compResult = SqlExpressionUtils.compare(leftResult, rightResult, exp);
				if (compResult < 0) {
					resultHolder.set(true);
				} else {
					resultHolder.set(false);
				}
			}

			// The case-insensitive flag, which the parser sets for ILIKE, is passed to
			// SqlExpressionUtils.like. NOT LIKE inverts the result afterwards.
			@Override
			public void visit(LikeExpression exp) {
				Expression left = exp.getLeftExpression();
				Expression right = exp.getRightExpression();
				Object leftResult = evalExpression(left, dataItem, context);
				Object rightResult = evalExpression(right, dataItem, context);
				boolean result = SqlExpressionUtils.like(exp.isCaseInsensitive(), leftResult, rightResult, exp);
				if (exp.isNot()) {
					resultHolder.set(!result);
				} else {
					resultHolder.set(result);
				}
			}

			// SqlExpressionUtils.isNull decides what counts as null; IS NOT NULL inverts its
			// answer.
			@Override
			public void visit(IsNullExpression exp) {
				Expression left = exp.getLeftExpression();
				Object leftResult = evalExpression(left, dataItem, context);
				boolean result = SqlExpressionUtils.isNull(leftResult, exp);
				if (exp.isNot()) {
					resultHolder.set(!result);
				} else {
					resultHolder.set(result);
				}
			}

			@Override
			public void visit(IsBooleanExpression isBooleanExpression) {

			}

			// When the left value is a number and the first list element is a string, every
			// element is rebuilt as new BigDecimal(toString()). Only the first element is checked,
			// and a non-numeric string then throws NumberFormatException. Membership uses equals,
			// and BigDecimal.equals compares scale: Integer 18 becomes 18 (scale 0), which matches
			// '18' but not '18.0'. An empty list gives false for IN and true for NOT IN.
			@Override
			public void visit(InExpression exp) {
				Expression left = exp.getLeftExpression();
				ItemsList right = exp.getRightItemsList();
				Object leftResult = evalExpression(left, dataItem, context);
				List<Object> rightResult = SqlExpressionUtils.getValueList(right, dataItem, exp, context);
				if (leftResult instanceof Number && rightResult.size() > 0 && rightResult.get(0) instanceof CharSequence) {
					List<Object> rightNumResult = new ArrayList<Object>();
					for (Object str : rightResult) {
						rightNumResult.add(new BigDecimal(str.toString()));
					}
					rightResult = rightNumResult;
				}
				boolean result = rightResult.contains(leftResult);
				if (exp.isNot()) {
					resultHolder.set(!result);
				} else {
					resultHolder.set(result);
				}
			}

			@Override
			public void visit(FullTextSearch fullTextSearch) {

			}

			@Override
			public void visit(GreaterThanEquals exp) {
				Expression left = exp.getLeftExpression();
				Expression right = exp.getRightExpression();
				Object leftResult = evalExpression(left, dataItem, context);
				Object rightResult = evalExpression(right, dataItem, context);
				int compResult = SqlExpressionUtils.compare(leftResult, rightResult, exp);
				if (compResult >= 0) {
					resultHolder.set(true);
				} else {
					resultHolder.set(false);
				}
			}

			@Override
			public void visit(GreaterThan exp) {
				Expression left = exp.getLeftExpression();
				Expression right = exp.getRightExpression();
				Object leftResult = evalExpression(left, dataItem, context);
				Object rightResult = evalExpression(right, dataItem, context);
				int compResult = SqlExpressionUtils.compare(leftResult, rightResult, exp);
				if (compResult > 0) {
					resultHolder.set(true);
				} else {
					resultHolder.set(false);
				}
			}

			@Override
			public void visit(EqualsTo exp) {
				Expression left = exp.getLeftExpression();
				Expression right = exp.getRightExpression();
				Object leftResult = evalExpression(left, dataItem, context);
				Object rightResult = evalExpression(right, dataItem, context);
				boolean result = SqlExpressionUtils.isEquals(leftResult, rightResult, exp);
				resultHolder.set(result);
			}

			// All three operands are evaluated before SqlExpressionUtils.between runs. NOT BETWEEN
			// inverts the result.
			@Override
			public void visit(Between exp) {
				Expression left = exp.getLeftExpression();
				Object leftResult = evalExpression(left, dataItem, context);
				Expression start = exp.getBetweenExpressionStart();
				Object startResult = evalExpression(start, dataItem, context);
				Expression end = exp.getBetweenExpressionEnd();
				Object endResult = evalExpression(end, dataItem, context);
				boolean result = SqlExpressionUtils.between(leftResult, startResult, endResult, exp);
				if (exp.isNot()) {
					resultHolder.set(!result);
				} else {
					resultHolder.set(result);
				}
			}

			// Short-circuits: when the left side is true, the right side is never evaluated, so a
			// column missing only from the right side does not skip the item. Each side that is
			// evaluated must give a non-null Boolean.
			@Override
			public void visit(OrExpression exp) {
				Expression left = exp.getLeftExpression();
				Expression right = exp.getRightExpression();
				boolean leftResult = (Boolean) evalExpression(left, dataItem, context);
				if (leftResult) {
					resultHolder.set(true);
				} else {
					boolean rightResult = (Boolean) evalExpression(right, dataItem, context);
					if (rightResult) {
						resultHolder.set(true);
					} else {
						resultHolder.set(false);
					}
				}
			}

			@Override
			public void visit(XorExpression xorExpression) {

			}

			// Short-circuits the other way: a false left side gives false without evaluating the
			// right side. Each side that is evaluated must give a non-null Boolean.
			@Override
			public void visit(AndExpression exp) {
				Expression left = exp.getLeftExpression();
				Expression right = exp.getRightExpression();
				boolean leftResult = (Boolean) evalExpression(left, dataItem, context);
				if (leftResult) {
					boolean rightResult = (Boolean) evalExpression(right, dataItem, context);
					if (rightResult) {
						resultHolder.set(true);
					} else {
						resultHolder.set(false);
					}
				} else {
					resultHolder.set(false);
				}
			}

			// Subtraction, multiplication, division and addition all evaluate both operands first.
			// Number handling, null handling and division by zero are left to the matching
			// SqlExpressionUtils method.
			@Override
			public void visit(Subtraction exp) {
				Expression left = exp.getLeftExpression();
				Expression right = exp.getRightExpression();
				Object leftResult = evalExpression(left, dataItem, context);
				Object rightResult = evalExpression(right, dataItem, context);
				resultHolder.set(SqlExpressionUtils.sub(leftResult, rightResult, exp));
			}

			@Override
			public void visit(Multiplication exp) {
				Expression left = exp.getLeftExpression();
				Expression right = exp.getRightExpression();
				Object leftResult = evalExpression(left, dataItem, context);
				Object rightResult = evalExpression(right, dataItem, context);
				resultHolder.set(SqlExpressionUtils.mul(leftResult, rightResult, exp));
			}

			@Override
			public void visit(Division exp) {
				Expression left = exp.getLeftExpression();
				Expression right = exp.getRightExpression();
				Object leftResult = evalExpression(left, dataItem, context);
				Object rightResult = evalExpression(right, dataItem, context);
				resultHolder.set(SqlExpressionUtils.div(leftResult, rightResult, exp));
			}

			@Override
			public void visit(IntegerDivision integerDivision) {

			}

			@Override
			public void visit(Addition exp) {
				Expression left = exp.getLeftExpression();
				Expression right = exp.getRightExpression();
				Object leftResult = evalExpression(left, dataItem, context);
				Object rightResult = evalExpression(right, dataItem, context);
				resultHolder.set(SqlExpressionUtils.add(leftResult, rightResult, exp));
			}

			// Gives the literal text without its surrounding quotes, as a String.
			@Override
			public void visit(StringValue exp) {
				resultHolder.set(exp.getValue());
			}

			@Override
			public void visit(Parenthesis exp) {
				Expression innerExp = exp.getExpression();
				Object innerResult = evalExpression(innerExp, dataItem, context);
				// A parenthesised expression has the value of the expression inside, null included.
				resultHolder.set(innerResult);
			}

			// The parsed java.sql value of the literal is returned as is; it is not converted to a
			// string or a number.
			@Override
			public void visit(TimestampValue exp) {
				resultHolder.set(exp.getValue());
			}

			@Override
			public void visit(TimeValue exp) {
				resultHolder.set(exp.getValue());
			}

			@Override
			public void visit(DateValue exp) {
				resultHolder.set(exp.getValue());
			}

			@Override
			public void visit(HexValue exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			// new BigDecimal(long) is exact, so 42 becomes 42 with scale 0, which equals an
			// Integer column holding 42 after its own conversion.
			@Override
			public void visit(LongValue exp) {
				//将所有的Number转成BigDecimal处理
				resultHolder.set(new BigDecimal(exp.getValue()));
			}

			// The literal's double value goes through the double constructor, just as Double
			// column values do. A Double column holding 0.1 and the literal 0.1 therefore produce
			// the same BigDecimal.
			@Override
			public void visit(DoubleValue exp) {
				//将所有的Number转成BigDecimal处理
				resultHolder.set(new BigDecimal(exp.getValue()));
			}

			@Override
			public void visit(JdbcNamedParameter exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(JdbcParameter exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			@Override
			public void visit(SignedExpression exp) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:" + exp);
			}

			// Functions are looked up by name through SqlExpressionUtils.getFunc, and an unknown
			// name throws. No argument is evaluated here: each FuncArg receives the argument
			// expression with the item and context, and the function decides how to use them. A
			// call with a null or empty parameter list receives an empty array.
			@Override
			public void visit(Function exp) {
				String name = exp.getName();
				BaseFunc func = SqlExpressionUtils.getFunc(name);
				if (func == null) {
					throw new SqlExpressionUnsupportedException("不支持这个函数,funcName:" + name + ",所在表达式:" + exp);
				}

				ExpressionList parameters = exp.getParameters();
				Object result = null;
				if (parameters == null || parameters.getExpressions() == null || parameters.getExpressions().size() <= 0) {
					//没有参数
					result = func.exec(context, dataItem, new FuncArg[0]);
				} else {
					//有参数
					List<Expression> argExps = parameters.getExpressions();
					FuncArg[] arguments = new FuncArg[argExps.size()];
					int i = 0;
					for (Expression argExp : argExps) {
						arguments[i] = new FuncArg(argExp, dataItem, context);
						i++;
					}
					result = func.exec(context, dataItem, arguments);
				}
				resultHolder.set(result);
			}

			@Override
			public void visit(BitwiseRightShift bitwiseRightShift) {

			}

			@Override
			public void visit(BitwiseLeftShift bitwiseLeftShift) {

			}

			// An explicit NULL literal evaluates to Java null.
			@Override
			public void visit(NullValue exp) {
				resultHolder.set(null);
			}

		});
		// Returns whatever the matching visit stored. The holder starts empty, so a visit that
		// stores nothing yields null.
		return resultHolder.get();
	}
}
