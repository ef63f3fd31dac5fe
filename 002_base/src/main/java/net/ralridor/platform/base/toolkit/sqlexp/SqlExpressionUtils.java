/*
 * Runtime helpers for an evaluator of SQL-style expressions parsed by JSqlParser: a
 * name-to-function registry, arithmetic and comparison on operand values a caller has already
 * computed, LIKE and regex matching, CAST, IN-list evaluation, and translation of SQL date and
 * number masks into Java formatter patterns. Apart from the function registry the methods keep no
 * state, and the Expression argument they take is used only to build error messages. Arithmetic
 * and ordering raise SqlExpressionSkipException on a null operand, while equality, LIKE, CAST and
 * isNull give null a defined result. getValueList calls back into SqlExpression.evalExpression for
 * each list item with the caller's object and context.
 */
package net.ralridor.platform.base.toolkit.sqlexp;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.ItemsList;
import net.sf.jsqlparser.expression.operators.relational.ItemsListVisitor;
import net.sf.jsqlparser.expression.operators.relational.MultiExpressionList;
import net.sf.jsqlparser.expression.operators.relational.NamedExpressionList;
import net.sf.jsqlparser.expression.operators.relational.RegExpMatchOperatorType;
import net.sf.jsqlparser.statement.select.SubSelect;
import net.ralridor.platform.base.toolkit.sqlexp.func.BaseFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.DateEpochFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.DateNowFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.DigestFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.MathAbsFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.MathAsinFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.MathCosFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.MathCoshFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.MathExpFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.MathFloorFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.MathLogFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.MathModFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.MathPowerFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.MathSinFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.MathSinhFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.MathTanFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.MathTanhFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.RandomFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.RandomUUIDFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.SqlDecodeFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.SqlNvlFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.SqlToCharFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.SqlToDateFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.SqlToNumberFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.StrConcatFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.StrEndswithFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.StrJoinArrFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.StrLengthFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.StrLowerFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.StrLpadFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.StrReplaceFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.StrRpadFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.StrSplitFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.StrStartswithFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.StrSubStrFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.StrTrimFunc;
import net.ralridor.platform.base.toolkit.sqlexp.func.StrUpperFunc;

public class SqlExpressionUtils {
	
	/**
	 * Keys are exact lower-case names and lookups are case-sensitive, so getFunc("NOW") finds
	 * nothing unless the name was lowercased first. ConcurrentHashMap allows registerFunc to run
	 * while other threads read, and it rejects a null name or function with NullPointerException.
	 */
	private static final Map<String, BaseFunc> funcMap = new ConcurrentHashMap<>();
	
	static {
		//签名函数
		funcMap.put("digest", new DigestFunc());
		
		//数学函数
		funcMap.put("abs", new MathAbsFunc());
		funcMap.put("asin", new MathAsinFunc());
		funcMap.put("cos", new MathCosFunc());
		funcMap.put("cosh", new MathCoshFunc());
		funcMap.put("exp", new MathExpFunc());
		funcMap.put("floor", new MathFloorFunc());
		funcMap.put("log", new MathLogFunc());
		funcMap.put("mod", new MathModFunc());
		funcMap.put("power", new MathPowerFunc());
		funcMap.put("sin", new MathSinFunc());
		funcMap.put("sinh", new MathSinhFunc());
		funcMap.put("tan", new MathTanFunc());
		funcMap.put("tanh", new MathTanhFunc());
		
		//随机数函数
		funcMap.put("rand", new RandomFunc());
		funcMap.put("randuuid", new RandomUUIDFunc());
		
		//时间函数
		funcMap.put("epoch",new DateEpochFunc());
		funcMap.put("now",new DateNowFunc());
		
		//SQL函数
		funcMap.put("decode",new SqlDecodeFunc());
		funcMap.put("nvl",new SqlNvlFunc());
		funcMap.put("to_char",new SqlToCharFunc());
		funcMap.put("to_date",new SqlToDateFunc());
		funcMap.put("to_number",new SqlToNumberFunc());
		
		//文本函数
		funcMap.put("startswith",new StrStartswithFunc());
		funcMap.put("concat",new StrConcatFunc());
		funcMap.put("endswith",new StrEndswithFunc());
		funcMap.put("joinarr",new StrJoinArrFunc());
		funcMap.put("length",new StrLengthFunc());
		funcMap.put("lower",new StrLowerFunc());
		funcMap.put("lpad",new StrLpadFunc());
		funcMap.put("replace",new StrReplaceFunc());
		funcMap.put("rpad",new StrRpadFunc());
		funcMap.put("split",new StrSplitFunc());
		funcMap.put("substr",new StrSubStrFunc());
		funcMap.put("trim",new StrTrimFunc());
		funcMap.put("upper",new StrUpperFunc());
		
	}
	
	/**
	 * 注册函数
	 * @param funcName
	 * @param func
	 */
	public static void registerFunc(String funcName, BaseFunc func) {
		// Replaces any function already stored under the same name, built-ins included, for all
		// later lookups.
		funcMap.put(funcName, func);
	}
	
	public static BaseFunc getFunc(String funcName) {
		// Returns null for an unregistered name; the caller decides how to report an unknown
		// function.
		return funcMap.get(funcName);
	}
	
	/**
	 * 模运算
	 * @param leftResult
	 * @param rightResult
	 * @return
	 */
	public static BigDecimal mod(Object leftResult,Object rightResult,Expression exp) {
		if(leftResult==null) {
			throw new SqlExpressionSkipException("求模运算失败，模数的值为null！"+exp);
		}else if(rightResult==null) {
			throw new SqlExpressionSkipException("求模运算失败，被模数的值为null！"+exp);
		}else {
			// A non-null operand that is not a BigDecimal, such as a String, fails here with
			// ClassCastException rather than a skip exception.
			BigDecimal leftNum = (BigDecimal) leftResult;
			BigDecimal rightNum = (BigDecimal) rightResult;
			
			// Checked before divideAndRemainder, which would throw ArithmeticException; a zero of
			// any scale, such as 0.00, also has signum 0.
			if(rightNum.signum() == 0) {
				throw new SqlExpressionSkipException("求模运算失败，被模数的值为0！"+exp);
			}
			// The remainder takes the sign of the dividend: -7 mod 3 gives -1 and 7 mod -3 gives
			// 1.
			BigDecimal result = leftNum.divideAndRemainder(rightNum)[1];
			return result;
		}
	}
	
	/**
	 * 减法运算
	 * @param leftResult
	 * @param rightResult
	 * @return
	 */
	public static BigDecimal sub(Object leftResult,Object rightResult,Expression exp) {
		if(leftResult==null) {
			throw new SqlExpressionSkipException("减法运算失败，左边表达式的值为null！"+exp);
		}else if(rightResult==null) {
			throw new SqlExpressionSkipException("减法运算失败，右边表达式的值为null！"+exp);
		}else {
			BigDecimal leftNum = (BigDecimal) leftResult;
			BigDecimal rightNum = (BigDecimal) rightResult;
			// Exact subtraction whose scale is the larger operand scale: 1.10 - 0.1 gives 1.00.
			return leftNum.subtract(rightNum);
		}
	}
	
	/**
	 * 加法运算
	 * @param leftResult
	 * @param rightResult
	 * @return
	 */
	public static BigDecimal add(Object leftResult,Object rightResult,Expression exp) {
		if(leftResult==null) {
			throw new SqlExpressionSkipException("加法运算失败，左边表达式的值为null！"+exp);
		}else if(rightResult==null) {
			throw new SqlExpressionSkipException("加法运算失败，右边表达式的值为null！"+exp);
		}else {
			BigDecimal leftNum = (BigDecimal) leftResult;
			BigDecimal rightNum = (BigDecimal) rightResult;
			// Exact, so 0.1 + 0.2 gives exactly 0.3, unlike double arithmetic.
			return leftNum.add(rightNum);
		}
	}
	
	/**
	 * 除法运算
	 * @param leftResult
	 * @param rightResult
	 * @return
	 */
	public static BigDecimal div(Object leftResult,Object rightResult,Expression exp) {
		if(leftResult==null) {
			throw new SqlExpressionSkipException("除法运算失败，除数的值为null！"+exp);
		}else if(rightResult==null) {
			throw new SqlExpressionSkipException("除法运算失败，被除数的值为null！"+exp);
		}else {
			BigDecimal leftNum = (BigDecimal) leftResult;
			BigDecimal rightNum = (BigDecimal) rightResult;
			// Checked first because BigDecimal.divide throws ArithmeticException on a zero
			// divisor.
			if(rightNum.signum() == 0) {
				throw new SqlExpressionSkipException("除法运算失败，被除数的值为0！"+exp);
			}
			// This int overload is divide(divisor, roundingMode): it keeps the dividend's scale
			// and rounds with mode 4, ROUND_HALF_UP, so precision follows the left operand: 10 / 3
			// gives 3, 2 / 3 gives 1, and 10.00 / 3 gives 3.33.
			return leftNum.divide(rightNum, 4);
		}
	}
	
	/**
	 * 乘法运算
	 * @param leftResult
	 * @param rightResult
	 * @return
	 */
	public static BigDecimal mul(Object leftResult,Object rightResult,Expression exp) {
		if(leftResult==null) {
			throw new SqlExpressionSkipException("乘法运算失败，左边表达式的值为null！"+exp);
		}else if(rightResult==null) {
			throw new SqlExpressionSkipException("乘法运算失败，右边表达式的值为null！"+exp);
		}else {
			BigDecimal leftNum = (BigDecimal) leftResult;
			BigDecimal rightNum = (BigDecimal) rightResult;
			// Exact product whose scale is the sum of the operand scales: 1.5 * 2.00 gives 3.000.
			return leftNum.multiply(rightNum);
		}
	}
	
	/**
	 * 相等比较
	 * @param leftResult
	 * @param rightResult
	 * @return
	 */
	public static boolean isEquals(Object leftResult,Object rightResult,Expression exp) {
		// Unlike the arithmetic methods, null is an ordinary value here: two nulls are equal and
		// null never equals a non-null value.
		if(leftResult==null) {
			if(rightResult==null) {
				return true;
			}else {
				return false;
			}
		}else if(rightResult==null) {
			return false;
		}else {
			// If either side is a String both are compared as text, so the number 1.0 equals "1.0"
			// but not "1".
			if(leftResult instanceof String || rightResult instanceof String) {
				leftResult = leftResult.toString();
				rightResult = rightResult.toString();
			}
			// For two BigDecimals this is BigDecimal.equals, which also compares scale: 1.0 and
			// 1.00 are unequal here although compare returns 0 for them.
			if(leftResult.equals(rightResult)) {
				return true;
			}else {
				if(leftResult instanceof BigDecimal) {
					if(rightResult instanceof CharSequence) {
						if(leftResult.toString().equals(rightResult)) {
							return true;
						}
					}
				}
				return false;
			}
		}
	}
	
	/**
	 * [a,b]区间比较
	 * @param leftResult
	 * @param start
	 * @param end
	 * @return
	 */
	public static boolean between(Object leftResult,Object start,Object end,Expression exp) {
		// Both bounds are inclusive and each is compared on its own, so 5 between 9 and 1 is
		// false; a null value or bound throws from compare.
		int comp1 = compare(leftResult, start,exp);
		int comp2 = compare(leftResult, end,exp);
		if(comp1>=0 && comp2<=0) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 两边表达式大小比较
	 * @param leftResult
	 * @param rightResult
	 * @return
	 */
	public static int compare(Object leftResult,Object rightResult,Expression exp) {
		if(leftResult==null) {
			throw new SqlExpressionSkipException("比较失败,左边表达式值为null！"+exp);
		}else if(rightResult==null) {
			throw new SqlExpressionSkipException("比较失败,右边表达式值为null！"+exp);
		}else {
			// The left operand's type picks the comparison, and the right side is coerced to that
			// type.
			if(leftResult instanceof BigDecimal) {
				BigDecimal leftNum = (BigDecimal) leftResult;
				BigDecimal rightNum;
				if(rightResult instanceof BigDecimal) {
					rightNum = (BigDecimal)rightResult;
				}else {
					// Right-hand text that is not numeric, such as "abc", makes the BigDecimal
					// constructor throw NumberFormatException.
					rightNum = new BigDecimal(rightResult.toString());
				}
				// compareTo ignores scale, so 2.0 and 2.00 compare as 0.
				return leftNum.compareTo(rightNum);
			}else if(leftResult instanceof Date) {
				Date leftDate = (Date) leftResult;
				// The right side must also be a Date; any other type throws ClassCastException.
				Date rightDate = (Date) rightResult;
				return leftDate.compareTo(rightDate);
			}else if(leftResult instanceof String) {
				String leftStr = (String) leftResult;
				String rightStr;
				if(rightResult instanceof String) {
					rightStr = (String) rightResult;
				}else {
					rightStr = rightResult.toString();
				}
				// Lexicographic UTF-16 order, not numeric: "10" sorts before "9", and a number on
				// the right is compared by its toString text.
				return leftStr.compareTo(rightStr);
			}else {
				// A Boolean or any type other than BigDecimal, Date or String ends here as a
				// runtime exception rather than a skip.
				throw new SqlExpressionRuntimeException("比较失败,表达式的值是无法比较的类型！"+exp);
			}
		}
	}
	
	/**
	 * 模糊匹配
	 * @param leftResult
	 * @param rightResult
	 * @param exp
	 * @return
	 */
	public static boolean like(boolean caseInsensitive,Object leftResult,Object rightResult,Expression exp) {
		// Null handling matches isEquals: null LIKE null is true, and null against a non-null
		// pattern is false.
		if(leftResult==null) {
			if(rightResult==null) {
				return true;
			}else {
				return false;
			}
		}else if(rightResult==null) {
			return false;
		}else {
			// A non-string value is matched through its toString text, so the number 12.50 is
			// tested as "12.50".
			String leftStr = leftResult.toString();
			// % becomes any run of characters and _ becomes exactly one character, newlines
			// included. All other characters are matched literally.
			StringBuilder rightPattern = new StringBuilder();
			// There is no escape character, so a backslash before % is itself literal and the %
			// still matches any run. Example: "a_c%" matches "abc" and "abcxyz" but not "ac".
			for (char c : rightResult.toString().toCharArray()) {
				rightPattern.append(c == '%' ? "[\\s\\S]*" : c == '_' ? "[\\s\\S]" : Pattern.quote(String.valueOf(c)));
			}
			Pattern pattern;
			// CASE_INSENSITIVE without UNICODE_CASE folds only US-ASCII letters, so "É" does not
			// match "é".
			if(caseInsensitive) {
				pattern = Pattern.compile(rightPattern.toString(), Pattern.CASE_INSENSITIVE);
			}else {
				pattern = Pattern.compile(rightPattern.toString());
			}
			// matches() must cover the whole input, so "abc" LIKE "b" is false.
			return pattern.matcher(leftStr).matches();
		}
	}

	/**
	 * 正则表达式匹配
	 * @param leftResult
	 * @param rightResult
	 * @param exp
	 * @return
	 */
	public static boolean regexMatch(RegExpMatchOperatorType operatorType,Object leftResult, Object rightResult, Expression exp) {
		// No null check here: a null operand throws NullPointerException from toString, unlike
		// like.
		String inputStr = leftResult.toString();
		String patternStr = rightResult.toString();
		boolean match = false;
		if(RegExpMatchOperatorType.MATCH_CASESENSITIVE.equals(operatorType)) {
			// The pattern is compiled on every call, and an invalid pattern throws
			// PatternSyntaxException.
			Pattern pattern = Pattern.compile(patternStr);
			// find() succeeds on any matching substring, so the pattern is unanchored: "b" matches
			// "abc" unless written as "^b$".
			match = pattern.matcher(inputStr).find();
		}else if(RegExpMatchOperatorType.MATCH_CASEINSENSITIVE.equals(operatorType)) {
			Pattern pattern = Pattern.compile(patternStr,Pattern.CASE_INSENSITIVE);
			match = pattern.matcher(inputStr).find();
		}else if(RegExpMatchOperatorType.NOT_MATCH_CASESENSITIVE.equals(operatorType)) {
			Pattern pattern = Pattern.compile(patternStr);
			match = !pattern.matcher(inputStr).find();
		}else if(RegExpMatchOperatorType.NOT_MATCH_CASEINSENSITIVE.equals(operatorType)) {
			Pattern pattern = Pattern.compile(patternStr,Pattern.CASE_INSENSITIVE);
			match = !pattern.matcher(inputStr).find();
		}
		// An operator type outside the four handled cases leaves the result false.
		return match;
	}
	
	/**
	 * 类型转换
	 * @param dataType
	 * @param leftResult
	 * @param exp
	 * @return
	 */
	public static Object cast(String dataType,Object leftResult, Expression exp) {
		// Null is returned before the type name is checked, so null never throws, even for an
		// unsupported type name.
		if(leftResult==null) {
			return null;
		}else {
			if("varchar".equalsIgnoreCase(dataType) || "char".equalsIgnoreCase(dataType) || "text".equalsIgnoreCase(dataType)) {
				return leftResult.toString();
				
			}else if("bigint".equalsIgnoreCase(dataType) || "integer".equalsIgnoreCase(dataType)
					|| "smallint".equalsIgnoreCase(dataType) || "tinyint".equalsIgnoreCase(dataType)
					|| "decimal".equalsIgnoreCase(dataType) || "numeric".equalsIgnoreCase(dataType)
					|| "float".equalsIgnoreCase(dataType) || "double".equalsIgnoreCase(dataType)
					|| "real".equalsIgnoreCase(dataType)) {
				//数字类型
				if("bigint".equalsIgnoreCase(dataType)) {
					long value;
					if(leftResult instanceof Number) {
						// Number narrowing truncates fractions and wraps on overflow: 1.9 becomes
						// 1.
						value = ((Number) leftResult).longValue();
					}else {
						// Text must be a plain integer; "1.5" or " 7" with a leading space throws
						// NumberFormatException.
						value = Long.valueOf(leftResult.toString());
					}
					return new BigDecimal(value);
				}else if("integer".equalsIgnoreCase(dataType)) {
					int value;
					if(leftResult instanceof Number) {
						value = ((Number) leftResult).intValue();
					}else {
						value = Integer.valueOf(leftResult.toString());
					}
					return new BigDecimal(value);
				}else if("smallint".equalsIgnoreCase(dataType)) {
					short value;
					if(leftResult instanceof Number) {
						value = ((Number) leftResult).shortValue();
					}else {
						value = Short.valueOf(leftResult.toString());
					}
					return new BigDecimal(value);
				}else if("tinyint".equalsIgnoreCase(dataType)) {
					// For tinyint, 300 as a Number wraps to 44, while the text "300" is rejected
					// by Byte.valueOf with NumberFormatException.
					byte value;
					if(leftResult instanceof Number) {
						value = ((Number) leftResult).byteValue();
					}else {
						value = Byte.valueOf(leftResult.toString());
					}
					return new BigDecimal(value);
				}else if("decimal".equalsIgnoreCase(dataType)  || "numeric".equalsIgnoreCase(dataType)
						|| "float".equalsIgnoreCase(dataType) || "double".equalsIgnoreCase(dataType)
						|| "real".equalsIgnoreCase(dataType)) {
					BigDecimal value;
					// float, double and real are kept as exact BigDecimal too, with no binary
					// rounding; text such as "1e3" parses to 1E+3.
					if(leftResult instanceof BigDecimal) {
						value = (BigDecimal)leftResult;
					}else {
						value = new BigDecimal(leftResult.toString());
					}
					return value;
				}else {
					throw new SqlExpressionRuntimeException("不支持CAST的数字串格式:"+exp);
				}
			}else if("timestamp".equalsIgnoreCase(dataType) || "date".equalsIgnoreCase(dataType)
					|| "time".equalsIgnoreCase(dataType)) {
				String pattern = "yyyy-MM-dd HH:mm:ss";
				if("timestamp".equalsIgnoreCase(dataType)) {
					pattern = "yyyy-MM-dd HH:mm:ss";
				}else if("date".equalsIgnoreCase(dataType)) {
					pattern = "yyyy-MM-dd";
				}else {
					pattern = "HH:mm:ss";
				}
				// A new formatter per call keeps this static method usable from several threads,
				// since SimpleDateFormat is not thread-safe. It is lenient, uses the default time
				// zone, and parse(String) reads only a leading match, so casting a full timestamp
				// string to date keeps the day and drops the time; time yields a Date on the epoch
				// day.
				SimpleDateFormat sdf = new SimpleDateFormat(pattern);
				try {
					Date date = sdf.parse(leftResult.toString());
					return date;
				} catch (ParseException e) {
					throw new SqlExpressionRuntimeException("不支持CAST的日期字符串格式:"+exp,e);
				}
			}else if("bool".equalsIgnoreCase(dataType) || "boolean".equalsIgnoreCase(dataType)) {
				// Only the empty string maps to false; every other string, including "false" and
				// "0", reaches the last branch and becomes true.
				if(leftResult instanceof String && "".equals(leftResult)) {
					if("".equals(leftResult)) {
						return false;
					}else {
						return true;
					}
				}else if(leftResult instanceof BigDecimal) {
					BigDecimal zero = new BigDecimal(0);
					// compareTo rather than equals, so 0, 0.0 and 0.00 all count as false.
					if(zero.compareTo((BigDecimal) leftResult) == 0) {
						return false;
					}else {
						return true;
					}
				}else if(leftResult instanceof Boolean) {
					return leftResult;
				}else {
					return true;
				}
			}
			else {
				// Unknown type names throw SqlExpressionUnsupportedException, distinct from the
				// runtime exception used for values that cannot be converted.
				throw new SqlExpressionUnsupportedException("不支持这种CAST类型:"+exp);
			}
		}
	}

	/**
	 * 判断是否为空
	 * @param leftResult
	 * @param exp
	 * @return
	 */
	public static boolean isNull(Object leftResult, Expression exp) {
		// The empty string counts as null; whitespace-only text such as " " does not.
		if(leftResult==null) {
			return true;
		}else if(leftResult.equals("")) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 根据列表类型获取值
	 * @param itemsList
	 * @param obj
	 * @return
	 */
	public static List<Object> getValueList(ItemsList itemsList,Object obj,Expression exp,SqlExpressionContext context) {
		// The anonymous visitor cannot assign a local variable, so the AtomicReference holds its
		// result; it is local and not shared between threads.
		AtomicReference<List<Object>> objectHolder = new AtomicReference<>();
		itemsList.accept(new ItemsListVisitor() {

			@Override
			public void visit(SubSelect subSelect) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:"+exp);
			}

			@Override
			public void visit(ExpressionList expressionList) {
				List<Expression> exps = expressionList.getExpressions();
				List<Object> list = new ArrayList<Object>();
				if(exps!=null) {
					for(Expression itemExp:exps) {
						// Items are evaluated in order against the same object and context, and
						// null results are kept, so the list has one entry per item.
						Object value = SqlExpression.evalExpression(itemExp, obj, context);
						list.add(value);
					}
				}
				objectHolder.set(list);
			}

			// Leaves the holder unset, so getValueList returns null for this list kind.
			@Override
			public void visit(NamedExpressionList namedExpressionList) {
			}

			@Override
			public void visit(MultiExpressionList multiExprList) {
				throw new SqlExpressionUnsupportedException("不支持这种SQL语法:"+exp);
			}
		});
		return objectHolder.get();
	}

	/**
	 * 避免空指针的字符工具
	 * @param obj
	 * @return
	 */
	public static String safeToString(Object obj) {
		if(obj == null) {
			// Returns the text "null", so a null and the string "null" print the same.
			return "null";
		}else {
			return obj.toString();
		}
	}

	/**
	 * 解析SQL中的字段字符串，去除首尾的双引号或反引号
	 * @param columnName
	 * @return
	 */
	public static String trimSqlQuote(String columnName) {
		int bidx = 0;
		int eidx = columnName.length();
		
		// Each end is checked on its own and at most one character is removed per end, so a
		// leading backquote with a trailing double quote is also stripped.
		if(columnName.startsWith("\"") || columnName.startsWith("`")) {
			bidx = 1;
		}
		if(columnName.endsWith("\"") || columnName.endsWith("`")) {
			eidx = columnName.length() - 1;
		}
		// A lone quote character gives bidx 1 and eidx 0, so substring throws
		// StringIndexOutOfBoundsException; a null name throws NullPointerException at length().
		columnName = columnName.substring(bidx, eidx);
		return columnName;
	}

	/**
	 * SQl的日期字符串转换
	 * @param format
	 * @return
	 */
	public static String tranSqlToDatePattern(String format) {
		// Replacements run in sequence, so order matters: HH12 and bare HH become 12-hour hh
		// before HH24 becomes HH, and the digit lookahead keeps HH24 out of the first step; MS
		// becomes SSS after SS becomes ss, so the new SSS stays upper-case; MONTH and DAY run
		// before MON and DY. Traced: YYYY-MM-DD HH24:MI:SS becomes yyyy-MM-dd HH:mm:ss.
		String pattern = format.replaceAll("(?:HH12|HH(?!\\d))","hh")
				.replace("HH24", "HH")
				.replace("MI", "mm")
				.replace("SS", "ss")
				.replace("MS", "SSS")
				.replace("US", "")
				.replace("AM", "a")
				.replace("MONTH", "LLL")
				.replace("Month", "LLL")
				.replace("MON", "MMM")
				.replace("Mon", "MMM")
				.replace("mon", "MMM")
				.replace("DAY", "EEEEEEE")
				.replace("Day", "EEEEEEE")
				.replace("day", "EEEEEEE")
				.replace("DY", "EEE")
				.replace("Dy", "EEE")
				.replace("dy", "EEE")
				.replaceAll("(?<!D)D(?!D)", "F")
				.replaceAll("(?<!D)DD(?!D)", "dd")
				.replace("WW", "w")
				.replace("Y", "y");
		// Tokens not listed, such as MM and PM, pass through unchanged, and US is removed
		// entirely.
		return pattern;
	}

	/**
	 * SQl的数字字符串转换
	 * @param format
	 * @return
	 */
	public static String tranSqlToNumberPattern(String format) {
		// Produces a DecimalFormat pattern: 9 becomes #, D the decimal point, G the grouping comma
		// and L the currency sign, so 9G999D99 becomes #,###.##; 0 and other characters are left
		// as they are.
		String pattern = format.replace("9", "#").replace("D", ".").replace("G", ",").replace("L", "¤");
		return pattern;
	}
	
}
