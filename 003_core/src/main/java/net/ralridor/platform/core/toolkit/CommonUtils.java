/*
 * Static helpers for empty checks and defaults, reflective field reads, and SpEL path reads over
 * objects and maps. They also split lists, normalise paths and build a HashMap from alternating
 * keys and values. The SpEL parser is created once and shared by every call.
 */
package net.ralridor.platform.core.toolkit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.expression.MapAccessor;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;
import org.springframework.util.StringUtils;

/**
 * 通用工具方法
 */
public class CommonUtils {

	private static final SpelExpressionParser PARSER = new SpelExpressionParser();

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String val) {
		return StringUtils.isEmpty(val);
	}

	public static boolean isNotEmpty(String val) {
		return !isEmpty(val);
	}

	/**
	 * @param val
	 * @param def 当val 为null或"" 时返回 def,否则返回 val
	 */
	public static <T> T emptyDefault(T val, T def) {
		// Only null and the empty String fall back to def. emptyDefault("", "x") gives "x", but
		// emptyDefault(" ", "x") and emptyDefault(0, 5) return the value itself.
		if (val == null) {
			return def;
		} else if (val instanceof String && "".equals(val)) {
			return def;
		}
		return val;
	}

	public static String nullSafe(String val) {
		return null == val ? "" : val;
	}

	/**
	 * 读取对象的字段值（含父类的私有字段），失败时返回null
	 */
	public static Object getFieldValue(Object obj, String fieldName) {
		// Walks from the object's own class up through its superclasses, and the first class
		// declaring fieldName wins, so a subclass field hides a same-named parent field. If no
		// class declares the field, or another reflection error occurs, the result is null. A null
		// obj throws NullPointerException.
		for (Class<?> cls = obj.getClass(); cls != null; cls = cls.getSuperclass()) {
			try {
				Field field = cls.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field.get(obj);
			} catch (NoSuchFieldException e) {
				// 继续查找父类
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * 以SpEL路径（如 a.b）读取对象或Map中的值；Map中没有该键时抛出SpelEvaluationException
	 */
	public static Object getValueByJsonPath(Object obj, String path) {
		// MapAccessor lets a.b read key b of the map under key a, alongside plain bean properties.
		// The expression is parsed anew on each call.
		StandardEvaluationContext context = new StandardEvaluationContext(obj);
		context.addPropertyAccessor(new MapAccessor());
		return PARSER.parseExpression(path).getValue(context);
	}

	/**
	 * 按指定大小把列表拆分成连续的若干段
	 */
	public static <P> List<List<P>> splitArray(int size, List<P> list) {
		List<List<P>> result = new ArrayList<>();
		// Each piece is a copy, not a view of the list. Size 2 on [1,2,3,4,5] gives
		// [[1,2],[3,4],[5]], and an empty list gives an empty result. size must be above zero for
		// i to advance.
		for (int i = 0; i < list.size(); i += size) {
			result.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
		}
		return result;
	}

	/**
	 * 规范url路径：分隔符统一为/，并按需保证以/开头、以/结尾
	 */
	public static String fixedUrlPath(String path, boolean leading, boolean trailing) {
		return fixed(path, "/", leading, trailing);
	}

	/**
	 * 规范磁盘路径：分隔符统一为系统分隔符，并按需保证以分隔符开头、结尾
	 */
	public static String fixedPath(String path, boolean leading, boolean trailing) {
		return fixed(path, java.io.File.separator, leading, trailing);
	}

	private static String fixed(String path, String separator, boolean leading, boolean trailing) {
		// Backslashes become slashes first so mixed runs collapse together, then runs of slashes
		// shrink to one, then slashes become the separator. For URLs, "a\\b//c" gives "a/b/c". A
		// null path becomes "", which with both leading and trailing set ends as a single
		// separator.
		String result = nullSafe(path).replace("\\", "/").replaceAll("/{2,}", "/").replace("/", separator);
		if (leading && !result.startsWith(separator)) {
			result = separator + result;
		}
		if (trailing && !result.endsWith(separator)) {
			result = result + separator;
		}
		return result;
	}

	/**
	 * 以交替的键、值创建HashMap
	 */
	@SuppressWarnings("unchecked")
	public static <K, V> Map<K, V> newHashMap(Object... keyValues) {
		Map<K, V> map = new HashMap<>();
		// The loop condition i + 1 < length drops a trailing key without a value: ("a", 1, "b")
		// gives {a=1}. The casts are unchecked, so a wrongly typed entry fails only when it is
		// read.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put((K) keyValues[i], (V) keyValues[i + 1]);
		}
		return map;
	}
}
