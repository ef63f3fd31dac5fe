/*
 * Reads typed, checked values from the current request's JSON body and turns a missing or
 * malformed required value into ParameterException, ResourceNotExistException or
 * EnumNotExistException. The static readers take an explicit JSONObject and convert the value at a
 * key to a String, a number, a Boolean, a list, a map or a nested object; each getNotNull or
 * getNotEmpty variant wraps one of them and throws when it yields null. The overloads that take
 * only a key go through getNotNullParameter, which takes the body from the inherited getParameter
 * or falls back to an empty object, so a missing body reads as if every key were absent. The
 * phone, hotline and email getters add a whole-string regex check on top of getString, and the
 * resource and enum getters pass the string to a mapper the caller supplies. getPageInfo reads
 * paging from query parameters rather than from the JSON body.
 */
package net.ralridor.platform.core.extension.controller;

import cn.hutool.json.JSONNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import net.ralridor.platform.core.enums.DefaultExceptionMsgType;
import net.ralridor.platform.core.exception.EnumNotExistException;
import net.ralridor.platform.core.exception.InternalServerException;
import net.ralridor.platform.core.exception.PageInfoParseException;
import net.ralridor.platform.core.exception.ParameterException;
import net.ralridor.platform.core.exception.ParameterParseException;
import net.ralridor.platform.core.exception.ResourceNotExistException;
import net.ralridor.platform.core.extension.entity.BaseEntity;
import net.ralridor.platform.core.service.EnumEngine;
import net.ralridor.platform.core.toolkit.MapUtil;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * rest风格基类
 */
@SuppressWarnings("all")
public class BaseRestController extends BaseController {

	/**
	 * 之前分页插件的变量
	 */
	private static final String ORIGINAL_PAGE_INFO_INDEX = "page";
	/**
	 * getPageInfo checks this pair before the pageIndex/pageSize pair, and uses it only when both
	 * names are present in the query string.
	 */
	private static final String ORIGINAL_PAGE_INFO_SIZE = "limit";

	/**
	 * 之后分页插件的变量
	 */
	private static final String NEW_PAGE_INFO_INDEX = "pageIndex";
	/**
	 * Read only when the page/limit pair is incomplete; if this pair is also incomplete,
	 * getPageInfo falls back to page 1 with size 10.
	 */
	private static final String NEW_PAGE_INFO_SIZE = "pageSize";
	
	/** 匹配邮箱 */
	private static final Pattern EMAIL_PATTERN = Pattern.compile("^([A-Za-z0-9_\\-\\.])+\\@([A-Za-z0-9_\\-\\.])+\\.([A-Za-z]{2,4})$");

	/** 匹配手机号码 */
	private static final Pattern MOBILE_PHONE_PATTERN = Pattern.compile("^((13[0-9])|(14[0,1,4-9])|(15[0-3,5-9])|(16[2,5,6,7])|(17[0-9])|(18[0-9])|(19[0-3,5-9]))\\d{8}$");
	
	/** 匹配固定电话 */
	private static final Pattern FIXED_PHONE_PATTERN_ONE = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");
	/**
	 * Pattern one accepts 6 to 9 digits not starting with 0, e.g. 12345678. Pattern two needs a
	 * leading 0, a digit from 1 to 9 and one or two more digits, a hyphen and 5 to 10 digits, e.g.
	 * 021-12345678 or 010-12345678.
	 */
	private static final Pattern FIXED_PHONE_PATTERN_TWO = Pattern.compile("^[0][1-9][0-9]{1,2}-[0-9]{5,10}$");

	/** 客服热线 */
	private static final Pattern HOT_LINE_PATTERN_ONE =  Pattern.compile("^400[016789]\\d{6}$");
	/**
	 * Checked with matches(), so the whole value must fit: 400-812-3456 passes, while 400-212-3456
	 * fails because the digit after the first hyphen must be 0, 1, 6, 7, 8 or 9.
	 */
	private static final Pattern HOT_LINE_PATTERN_TWO =  Pattern.compile("^400-[016789]\\d{2}-\\d{4}$");
	
	private static final Logger logger = LoggerFactory.getLogger(BaseRestController.class);

	/**
	 * Protected, so only subclasses and classes in this package can call it.
	 */
	protected BaseRestController() {}
	
	/**
	 * The container resolves this field through the bean named enumEngineImpl rather than by type.
	 */
	@Resource(name="enumEngineImpl")
	private EnumEngine enumEngine;
	
    /**
     * 获取字符串类型的值
     */
    protected static String getString(JSONObject jsonObject, String key) {
    	// An absent key yields null. A present key is dispatched on the runtime type of its value,
    	// so the branch order matters: String first, then nested object and array, then the
    	// specific number boxes, and the general Number fallback last.
    	if(jsonObject.containsKey(key)) {
    		if(jsonObject.get(key) instanceof String) {
    			// Blank text such as "  " is returned as null, so callers cannot tell an empty
    			// field from a missing one.
    			return Optional.ofNullable(jsonObject.getString(key)).filter(StringUtils::isNotBlank).orElse(null);
    		} else if(jsonObject.get(key) instanceof JSONObject) {
            	// Nested objects and arrays come back as their JSON text, e.g. {"a":1} for an
            	// object value, not as Java structures.
            	if(jsonObject.getString(key) == null) {
					return null;
				} else {
					return jsonObject.getString(key);
				}
            } else if(jsonObject.get(key) instanceof JSONArray) {
            	return jsonObject.getString(key);
            } else if(jsonObject.get(key) instanceof Long) {
            	// Integral values become decimal text, e.g. 12 becomes "12" and 3000000000 becomes
            	// "3000000000".
            	return String.valueOf(jsonObject.getLong(key));
            } else if(jsonObject.get(key) instanceof Integer) {
            	return String.valueOf(jsonObject.getInteger(key));
            } else if(jsonObject.get(key) instanceof Double) {
            	// String.valueOf on a Double switches to scientific form outside the range 10^-3
            	// to 10^7, e.g. 12345678.0 becomes "1.2345678E7".
            	return String.valueOf(jsonObject.getDouble(key));
            } else if(jsonObject.get(key) instanceof Number) {
            	// Decimals are parsed as BigDecimal, and very large integers as BigInteger.
            	return jsonObject.getBigDecimal(key).toPlainString();
            } else {
            	// Any other value, such as a boolean or a key mapped to JSON null, ends here and
            	// throws ParameterParseException instead of returning null.
            	throw new ParameterParseException();
            }
    	} else {
    		return null;
    	}
    }
    
    /**
     * 获取不为空的字符串类型的值
     * @param exceptionMessage 参数为空的错误提示
     */
    protected static String getNotBlankString(JSONObject jsonObject, String key, String exceptionMessage) {
    	// getString does the conversion; this method throws ParameterException with the caller's
    	// message when the key is absent or its text is blank. A value of an unsupported type
    	// still throws ParameterParseException from getString first.
    	return Optional.ofNullable(getString(jsonObject, key)).filter(StringUtils::isNotBlank).orElseThrow(() -> {
    		return new ParameterException(exceptionMessage);
    	});
    }
    
    /**
     * 获取Integer类型
     */
    protected static Integer getInteger(JSONObject jsonObject, String key) {
    	// An absent key gives null. Numbers go through fastjson's own conversion and text is
    	// parsed strictly; any other value type, including a key mapped to JSON null, throws
    	// ParameterParseException.
    	if(jsonObject.containsKey(key)) {
    		if(jsonObject.get(key) instanceof Number) {
    			return jsonObject.getInteger(key);
    		} else if(jsonObject.get(key) instanceof String) {
    			try {
    				// Integer.valueOf accepts only plain decimal text: "42" gives 42, while "4.2",
    				// " 42" and "3000000000" (beyond int range) all throw NumberFormatException,
    				// which the catch turns into null.
    				return Optional.ofNullable(key).map(jsonObject::getString).filter(StringUtils::isNotBlank).map(Integer::valueOf).orElse(null);
    			} catch (NumberFormatException e) {
    				return null;
    			}
    		} else if(jsonObject.get(key) instanceof JSONNull) {
    			return null;
    		} else {
    			throw new ParameterParseException();
    		}
    	} else {
    		return null;
    	}
    }
    
    /**
     * 获得不为空的整型数值
     */
    protected static Integer getNotNullInteger(JSONObject jsonObject, String key, String exceptionMessage) {
    	// Throws ParameterException whenever getInteger yields null, which covers absent keys,
    	// blank text and text that is not a valid int.
    	return Optional.ofNullable(getInteger(jsonObject, key)).orElseThrow(() -> new ParameterException(exceptionMessage));
    }

    /**
     * 获取Long类型
     */
    protected static Long getLong(JSONObject jsonObject, String key) {
    	if(jsonObject.containsKey(key)) {
    		if(jsonObject.get(key) instanceof Number) {
    			return jsonObject.getLong(key);
    		} else if(jsonObject.get(key) instanceof String) {
    			try {
    				// Parsed the same way as in getInteger but with Long.valueOf, so "3000000000"
    				// gives 3000000000 here, where getInteger returns null; "12abc" still becomes
    				// null.
    				return Optional.ofNullable(key).map(jsonObject::getString).filter(StringUtils::isNotBlank).map(Long::valueOf).orElse(null);
    			} catch (NumberFormatException e) {
    				return null;
    			}
    		} else if(jsonObject.get(key) instanceof JSONNull) {
    			return null;
    		} else {
    			throw new ParameterParseException();
    		}
    	} else {
    		return null;
    	}
    }

    /**
     * 获得不为空的长整型数值
	 */
    protected static Long getNotNullLong(JSONObject jsonObject, String key, String exceptionMessage) {
    	// Unparseable or out-of-range text reaches the caller as this ParameterException, because
    	// getLong has already turned it into null.
    	return Optional.ofNullable(getLong(jsonObject, key)).orElseThrow(() -> new ParameterException(exceptionMessage));
    }
    
    /**
     * 获取Double类型
     */
    protected static Double getDouble(JSONObject jsonObject, String key) {
    	if(jsonObject.containsKey(key)) {
    		if(jsonObject.get(key) instanceof Number) {
    			return jsonObject.getDouble(key);
    		} else if(jsonObject.get(key) instanceof String) {
    			try {
    				// Double.valueOf also accepts forms such as "1e3" (1000.0); text that is not a
    				// number, e.g. "abc", is caught and returned as null.
    				return Optional.ofNullable(key).map(jsonObject::getString).filter(StringUtils::isNotBlank).map(Double::valueOf).orElse(null);
    			} catch (NumberFormatException e) {
    				return null;
    			}
    		} else if(jsonObject.get(key) instanceof JSONNull) {
    			return null;
    		} else {
    			throw new ParameterParseException();
    		}
    	} else {
    		return null;
    	}
    }

    /**
     * 获得不为空的浮点型数值
	 */
    protected static Double getNotNullDouble(JSONObject jsonObject, String key, String exceptionMessage) {
    	// Throws ParameterException with the caller's message for an absent key, blank text, or
    	// text that does not parse as a double.
    	return Optional.ofNullable(getDouble(jsonObject, key)).orElseThrow(() -> new ParameterException(exceptionMessage));
    }

    /**
     * 获取Boolean类型
     */
    protected static Boolean getBoolean(JSONObject jsonObject, String key) {
    	// Unlike the numeric readers, this method returns null rather than throwing for an
    	// unsupported value type, e.g. the number 1 or a key mapped to JSON null.
    	if(jsonObject.containsKey(key)) {
    		if(jsonObject.get(key) instanceof JSONNull) {
    			return null;
    		} else if(jsonObject.get(key) instanceof Boolean) {
    			return jsonObject.getBoolean(key);
    		} else if(jsonObject.get(key) instanceof String) {
    			String string = jsonObject.getString(key);
    			// Boolean.valueOf is true only for "true" in any letter case; any other non-blank
    			// text, such as "yes" or "1", gives false, not null.
    			return StringUtils.isBlank(string) ? null : Boolean.valueOf(string);
    		} else {
    			return null;
    		}
    	} else {
    		return null;
    	}
    }
    
    /**
     * 获得不为空的布尔类型数值
     * @param exceptionMessage 参数为空的错误提示
	 */
    protected static Boolean getNotNullBoolean(JSONObject jsonObject, String key, String exceptionMessage) {
    	// Because getBoolean maps unsupported types to null, a numeric or object value here fails
    	// as missing with the caller's message.
    	return Optional.ofNullable(getBoolean(jsonObject, key)).orElseThrow(() -> new ParameterException(exceptionMessage));
    }

    /**
     * 获取字符串集合
     */
    protected static List<String> getJsonStringList(JSONObject jsonObject, String key) {
    	// Only a present array value is read; an absent key or any non-array value gives null
    	// without error.
    	if(jsonObject.containsKey(key) && !(jsonObject.get(key) instanceof JSONNull) && jsonObject.get(key) instanceof JSONArray) {
        	JSONArray jsonArray = jsonObject.getJSONArray(key);
        	// An empty array also gives null. Every element must already be a String: ["a", 1]
        	// throws InternalServerException at the second element, since numbers are not
        	// converted to text.
        	return (jsonArray.size() == 0) ? null : jsonArray.stream()
    				.map(v -> Optional.of(v).filter((Object o) -> o instanceof String).map((Object o) -> (String)o)
    				.orElseThrow(() -> new InternalServerException("exception.internalServerException.invalidDataType"))).collect(Collectors.toList());
    	}
    	return null;
    }
    
    /**
     * 获取不为空的字符串集合
     * @param exceptionMessage 参数为空的错误提示
	 */
    protected static List<String> getNotEmptyJsonStringList(JSONObject jsonObject, String key, String exceptionMessage) {
    	// The empty-list filter is a second guard; getJsonStringList already returns null for an
    	// empty array, so absent, non-array and empty values all end in ParameterException.
    	return Optional.ofNullable(getJsonStringList(jsonObject, key)).filter(ids -> !ids.isEmpty())
    			.orElseThrow(() -> new ParameterException(exceptionMessage));
    }

    /**
     * 获取长整型集合
     */
    protected static List<Long> getJsonLongList(JSONObject jsonObject, String key) {
    	// The element type is chosen from the first element alone, and every later element must
    	// have that same type.
    	if(jsonObject.containsKey(key) && !(jsonObject.get(key) instanceof JSONNull) && jsonObject.get(key) instanceof JSONArray) {
        	JSONArray jsonArray = jsonObject.getJSONArray(key);
        	// An empty array gives null, as in getJsonStringList.
        	if(jsonArray.size() == 0) {
    			return null;
    		} else if(jsonArray.stream().findFirst().filter((Object o) -> o instanceof Integer).isPresent()) {
    			// With an Integer first, each element is widened to Long. A mixed array like [1,
    			// 3000000000] fails with InternalServerException when the parser stores 1 as
    			// Integer and 3000000000 as Long, because the second element is not an Integer.
    			return jsonObject.getJSONArray(key).stream()
    					.map(v -> Optional.of(v).filter((Object o) -> o instanceof Integer)
    					.map((Object i) -> Long.valueOf((Integer)i)).orElseThrow(() -> new InternalServerException("exception.internalServerException.invalidDataType")))
    					.collect(Collectors.toList());
    		} else if(jsonArray.stream().findFirst().filter((Object o) -> o instanceof Long).isPresent()) {
    			// Arrays that start with a Long must be all Long, so a small value stored as
    			// Integer after a large first value, e.g. [3000000000, 1], fails the same way.
    			return jsonObject.getJSONArray(key).stream()
        				.map(v -> Optional.of(v).filter((Object o) -> o instanceof Long).map((Object i) -> (Long)i)
        				.orElseThrow(() -> new InternalServerException("exception.internalServerException.invalidDataType")))
    					.collect(Collectors.toList());
    		} else if(jsonArray.stream().findFirst().filter((Object o) -> o instanceof String).isPresent()) {
    			// Text elements are type-checked first and then parsed with Long.valueOf: ["12",
    			// "34"] gives [12, 34], but a non-numeric element such as "x" throws
    			// NumberFormatException, which is not caught here.
    			return jsonObject.getJSONArray(key).stream()
    					.map(v -> Optional.of(v).filter((Object o) -> o instanceof String)
    					.orElseThrow(() -> new InternalServerException("exception.internalServerException.invalidDataType")))
    					.map((Object o) -> Long.valueOf((String)o)).collect(Collectors.toList());
    		} else {
    			// A first element of any other type, e.g. a decimal or a nested object, throws
    			// ParameterParseException.
    			throw new ParameterParseException();
    		}
    	}
    	return null;
    }
    
    /**
     * 获取不为空的长整型集合
     * @param exceptionMessage 参数为空的错误提示
	 */
    protected static List<Long> getNotEmptyJsonLongList(JSONObject jsonObject, String key, String exceptionMessage) {
    	// Absent keys, non-array values and empty arrays all reach ParameterException, since
    	// getJsonLongList returns null for each of them.
    	return Optional.ofNullable(getJsonLongList(jsonObject, key)).filter(ids -> !ids.isEmpty())
    			.orElseThrow(() -> new ParameterException(exceptionMessage));
    }
    
    /**
     * 获取Json集合
     */
    protected static Map<String, Object> getJsonMap(JSONObject jsonObject, String key) {
    	// Only an object value is converted through MapUtil.toMap; an absent key or an array,
    	// string or number value gives null.
    	return jsonObject.containsKey(key) && !(jsonObject.get(key) instanceof JSONNull) && jsonObject.get(key) instanceof JSONObject ? MapUtil.toMap(jsonObject.getJSONObject(key)) : null;
    }

    /**
     * 获取不为空的Json集合
     * @param exceptionMessage 参数为空的错误提示
	 */
    protected static Map<String, Object> getNotNullJsonMap(JSONObject jsonObject, String key, String exceptionMessage) {
    	// Throws only when getJsonMap returns null, that is when the key is absent or its value is
    	// not an object.
    	return Optional.ofNullable(getJsonMap(jsonObject, key)).orElseThrow(() -> new ParameterException(exceptionMessage));
    }
    
    /**
     * 获取Json集合类型
     */
    protected static List<Map<String, Object>> getJsonMapList(JSONObject jsonObject, String key) {
    	// Only an array value is handed to MapUtil.toMapList; other value types and absent keys
    	// give null.
    	return jsonObject.containsKey(key) && !(jsonObject.get(key) instanceof JSONNull) && jsonObject.get(key) instanceof JSONArray ? MapUtil.toMapList(jsonObject.getJSONArray(key)) : null;
    }

    /**
     * 获取不为空的Json集合类型
	 */
    protected static List<Map<String, Object>> getNotNullJsonMapList(JSONObject jsonObject, String key, String exceptionMessage) {
    	return Optional.ofNullable(getJsonMapList(jsonObject, key)).orElseThrow(() -> new ParameterException(exceptionMessage));
    }
    
    /**
     * 获取Json对象
     */
    protected static JSONObject getJsonObject(JSONObject jsonObject, String key) {
    	// Unlike getJsonMap, this returns the nested value as a JSONObject with no MapUtil
    	// conversion; absent keys and non-object values give null.
    	return jsonObject.containsKey(key) && !(jsonObject.get(key) instanceof JSONNull) && jsonObject.get(key) instanceof JSONObject ? jsonObject.getJSONObject(key) : null;
    }
    
    /**
     * 获取不为空的Json对象
     * @param exceptionMessage 参数为空的错误提示
	 */
    protected static JSONObject getNotNullJsonObject(JSONObject jsonObject, String key, String exceptionMessage) {
    	return Optional.ofNullable(getJsonObject(jsonObject, key)).orElseThrow(() -> new ParameterException(exceptionMessage));
    }
    
    /**
     * 获取Json对象集合类型
     */
    protected static List<JSONObject> getJsonObjectList(JSONObject jsonObject, String key) {
    	// Elements that are not objects are dropped without error, so [{"a":1}, 5, "x"] yields a
    	// one-element list, and an empty array yields an empty list rather than null.
    	return jsonObject.containsKey(key) && !(jsonObject.get(key) instanceof JSONNull) && jsonObject.get(key) instanceof JSONArray ? 
    			(List) jsonObject.getJSONArray(key).stream().filter(item -> (item instanceof JSONObject)).collect(Collectors.toList()) : null;
    }

    /**
     * 获取不为空的Json对象集合类型
	 */
    protected static List<JSONObject> getNotNullJsonObjectList(JSONObject jsonObject, String key, String exceptionMessage) {
    	// Only null is rejected, so an empty array, or one whose elements are all dropped as
    	// non-objects, passes as an empty list.
    	return Optional.ofNullable(getJsonObjectList(jsonObject, key)).orElseThrow(() -> new ParameterException(exceptionMessage));
    }
    
    /**
     * @see {@link #getNotBlankString(JSONObject, String, String)}
     */
    protected String getNotBlankString(JSONObject jsonObject, String key) {
    	// Uses the shared missing-field message key. The check is written out inline rather than
    	// delegated, but it behaves like the static three-argument version.
    	String exceptionMessage = "Exception.ParameterException.FieldNotFound";
    	return Optional.ofNullable(getString(jsonObject, key)).filter(StringUtils::isNotBlank).orElseThrow(() -> new ParameterException(exceptionMessage));
    }
    
    /**
     * @see {@link #getNotNullInteger(JSONObject, String, String)}
     */
    protected Integer getNotNullInteger(JSONObject jsonObject, String key) {
    	// Same shared message key; the inline check matches getNotNullInteger(jsonObject, key,
    	// exceptionMessage).
    	String exceptionMessage = "Exception.ParameterException.FieldNotFound";
    	return Optional.ofNullable(getInteger(jsonObject, key)).orElseThrow(() -> new ParameterException(exceptionMessage));
    }
    
    /**
     * @see {@link #getNotNullLong(JSONObject, String, String)}
     */
    protected Long getNotNullLong(JSONObject jsonObject, String key) {
    	String exceptionMessage = "Exception.ParameterException.FieldNotFound";
    	// The extra message argument makes overload resolution pick the static three-argument
    	// method, so this call does not recurse.
    	return getNotNullLong(jsonObject, key, exceptionMessage);
    }
    
    /**
     * @see {@link #getNotNullDouble(JSONObject, String, String)}
     */
    protected Double getNotNullDouble(JSONObject jsonObject, String key) {
    	String exceptionMessage = "Exception.ParameterException.FieldNotFound";
    	return getNotNullDouble(jsonObject, key, exceptionMessage);
    }
    
    /**
     * @see {@link #getNotNullBoolean(JSONObject, String, String)}
     */
    protected Boolean getNotNullBoolean(JSONObject jsonObject, String key) {
    	String exceptionMessage = "Exception.ParameterException.FieldNotFound";
    	return getNotNullBoolean(jsonObject, key, exceptionMessage);
    }
    
    /**
     * @see {@link #getNotEmptyJsonStringList(JSONObject, String, String)}
     */
    protected List<String> getNotEmptyJsonStringList(JSONObject jsonObject, String key) {
    	String exceptionMessage = "Exception.ParameterException.FieldNotFound";
    	return getNotEmptyJsonStringList(jsonObject, key, exceptionMessage);
    }
    
    /**
     * @see {@link #getNotEmptyJsonLongList(JSONObject, String, String)}
     */
    protected List<Long> getNotEmptyJsonLongList(JSONObject jsonObject, String key) {
    	String exceptionMessage = "Exception.ParameterException.FieldNotFound";
    	return getNotEmptyJsonLongList(jsonObject, key, exceptionMessage);
    }
    
    /**
     * @see {@link #getNotNullJsonMap(JSONObject, String, String)}
     */
    protected Map<String, Object> getNotNullJsonMap(JSONObject jsonObject, String key) {
    	String exceptionMessage = "Exception.ParameterException.FieldNotFound";
    	// Like the neighbouring two-argument wrappers, this one only supplies the shared
    	// missing-field message key; all checking happens in the static method it calls.
    	return getNotNullJsonMap(jsonObject, key, exceptionMessage);
    }
    
    /**
     * @see {@link #getNotNullJsonMapList(JSONObject, String, String)}
     */
    protected List<Map<String, Object>> getNotNullJsonMapList(JSONObject jsonObject, String key) {
    	String exceptionMessage = "Exception.ParameterException.FieldNotFound";
    	return getNotNullJsonMapList(jsonObject, key, exceptionMessage);
    }
    
    /**
     * @see {@link #getNotNullJsonObject(JSONObject, String, String)}
     */
    protected JSONObject getNotNullJsonObject(JSONObject jsonObject, String key) {
    	String exceptionMessage = "Exception.ParameterException.FieldNotFound";
    	return getNotNullJsonObject(jsonObject, key, exceptionMessage);
    }
    
    /**
     * @see {@link #getNotNullJsonObjectList(JSONObject, String, String)}
     */
    protected List<JSONObject> getNotNullJsonObjectList(JSONObject jsonObject, String key) {
    	String exceptionMessage = "Exception.ParameterException.FieldNotFound";
    	return getNotNullJsonObjectList(jsonObject, key, exceptionMessage);
    }
    
    /**
     * 获取分页信息
     */
    protected <T> Page<T> getPageInfo() {
    	// getRequest comes from BaseController. A null request fails the Assert with
    	// IllegalArgumentException before the try block, so it is not turned into
    	// PageInfoParseException.
    	HttpServletRequest request = getRequest();
    	Assert.notNull(request, "http请求异常");
		try {
			String pageIndex = request.getParameter(ORIGINAL_PAGE_INFO_INDEX);
			String pageSize = request.getParameter(ORIGINAL_PAGE_INFO_SIZE);
			// Both names of a pair must be present: ?page=2&limit=20 gives page 2 with size 20,
			// while ?page=2 on its own is ignored and the next pair is tried.
			if (pageIndex != null && pageSize != null) {
				return new Page<>(Long.parseLong(pageIndex), Long.parseLong(pageSize));
			}
			// Reached when the first pair is incomplete, e.g. ?page=2&pageIndex=3&pageSize=5 gives
			// page 3 with size 5.
			pageIndex = request.getParameter(NEW_PAGE_INFO_INDEX);
			pageSize = request.getParameter(NEW_PAGE_INFO_SIZE);
			if (pageIndex != null && pageSize != null) {
				return new Page<>(Long.parseLong(pageIndex), Long.parseLong(pageSize));
			}
		} catch (Exception e) {
			// Non-numeric values such as limit=abc throw NumberFormatException from
			// Long.parseLong, which is reported as PageInfoParseException. The values are not
			// range-checked, so page=0 is passed to Page unchanged.
			e.printStackTrace();
			throw new PageInfoParseException();
		}
		// Used when neither pair is complete: page 1 with 10 rows.
		return new Page<>(1, 10);
	}
    
    /**
     * 获取Json字符串，调用getString(getNotNullParameter(), key)方法，方便编辑
     */
    protected String getString(String key) {
		// Reads from the request body JSON; with no body, getNotNullParameter supplies an empty
		// object and the result is null.
		return getString(getNotNullParameter(), key);
	}

    /**
     * 获取不为空白符的字符串，调用getNotBlankString(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     */
    protected String getNotBlankString(String key) {
		// Same as getNotBlankString(key, exceptionMessage), but with the shared missing-field
		// message key.
		String exceptionMessage = "Exception.ParameterException.FieldNotFound";
		return getNotBlankString(getNotNullParameter(), key, exceptionMessage);
	}
    
    /**
     * 获取不为空白符且匹配正则的字符串，调用getNotBlankString(key, pattern, notPatternMsg)方法，方便编辑
     */
	protected String getNotBlankString(String key, Pattern pattern) {
		// Builds the mismatch message from the rule-mismatch template, the key and a fixed rule
		// label, then defers to the three-argument overload.
		String exceptionMsg = ParameterException.exceptionMsg(DefaultExceptionMsgType.param_not_matching_rule.getMsg(), key, "自定义正则");
		return getNotBlankString(key, pattern, exceptionMsg);
    }

    /**
     * 获取不为空白符且匹配正则的字符串，不匹配时抛出notPatternMsg提示
     */
	protected String getNotBlankString(String key, Pattern pattern, String notPatternMsg) {
		String exceptionMessage = "Exception.ParameterException.FieldNotFound";
		// Missing or blank values fail here with the missing-field message before the pattern is
		// tried, so the pattern message is used only for values that are present.
		String notBlankString = getNotBlankString(getNotNullParameter(), key, exceptionMessage);
		// matches() requires the whole string to fit the pattern: with \d+ the value "12a" is
		// rejected even though it starts with digits.
		Matcher matcher = pattern.matcher(notBlankString);
		if (matcher.matches()) {
			return notBlankString;
		} else {
			throw new ParameterException(notPatternMsg);
		}
	}

    /**
     * 获取不为空白符的字符串，调用getNotBlankString(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     */
    protected String getNotBlankString(String key, String exceptionMessage) {
		return getNotBlankString(getNotNullParameter(), key, exceptionMessage);
	}
    
    /**
     * 获取Integer类型，调用getInteger(getNotNullParameter(), key)方法，方便编辑
     */
    protected Integer getInteger(String key) {
		return getInteger(getNotNullParameter(), key);
	}
    
    /**
     * 获得不为空的整型数，调用getNotNullInteger(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     */
    protected Integer getNotNullInteger(String key) {
    	String exceptionMessage = "Exception.ParameterException.FieldNotFound";
		return getNotNullInteger(getNotNullParameter(), key, exceptionMessage);
    }

    /**
     * 获得不为空的整型数，调用getNotNullInteger(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     */
    protected Integer getNotNullInteger(String key, String exceptionMessage) {
		return getNotNullInteger(getNotNullParameter(), key, exceptionMessage);
	}

    /**
     * 获取Long类型，调用getLong(getNotNullParameter(), key)方法，方便编辑
     */
    protected Long getLong(String key) {
		return getLong(getNotNullParameter(), key);
	}
    
    /**
     * 获得不为空的长整型数，调用getNotNullLong(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     */
    protected Long getNotNullLong(String key) {
    	String exceptionMessage = "Exception.ParameterException.FieldNotFound";
		return getNotNullLong(getNotNullParameter(), key, exceptionMessage);
    }
    
    /**
     * 获得不为空的长整型数，调用getNotNullLong(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     */
    protected Long getNotNullLong(String key, String exceptionMessage) {
		return getNotNullLong(getNotNullParameter(), key, exceptionMessage);
	}

    /**
     * 获取Double类型，调用getDouble(getNotNullParameter(), key)方法，方便编辑
     */
    protected Double getDouble(String key) {
		return getDouble(getNotNullParameter(), key);
	}
    
    /**
     * 获得不为空的长浮点数，调用getNotNullDouble(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     */
    protected Double getNotNullDouble(String key) {
    	String exceptionMessage = "Exception.ParameterException.FieldNotFound";
		return getNotNullDouble(getNotNullParameter(), key, exceptionMessage);
    }

    /**
     * 获得不为空的长浮点数，调用getNotNullDouble(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     */
    protected Double getNotNullDouble(String key, String exceptionMessage) {
		return getNotNullDouble(getNotNullParameter(), key, exceptionMessage);
	}
	
    /**
     * 获取Boolean类型，调用getBoolean(getNotNullParameter(), key)方法，方便编辑
     */
    protected Boolean getBoolean(String key) {
		// Reads from the body; an unsupported value type, such as a number, gives null rather than
		// an exception.
		return getBoolean(getNotNullParameter(), key);
	}
    
    /**
     * 获得不为空的布尔类型数，调用getNotNullBoolean(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     */
    protected Boolean getNotNullBoolean(String key) {
    	String exceptionMessage = "Exception.ParameterException.FieldNotFound";
		return getNotNullBoolean(getNotNullParameter(), key, exceptionMessage);
    }

    /**
     * 获得不为空的布尔类型数，调用getNotNullBoolean(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     */
    protected Boolean getNotNullBoolean(String key, String exceptionMessage) {
		return getNotNullBoolean(getNotNullParameter(), key, exceptionMessage);
	}

    /**
     * 获得手机号码
     */
    protected String getMobilePhone(String key) {
    	// A body value sent as a JSON number, such as 13812345678, reaches this method as the text
    	// "13812345678" via getString, so it is checked in the same way.
    	String mobilePhone = getString(key);
    	// A missing or blank value is optional here and yields null; only values that are present
    	// are checked.
    	if(mobilePhone == null || "".equals(mobilePhone.trim())) {
			return null;
		} else {
			Matcher matcher = MOBILE_PHONE_PATTERN.matcher(mobilePhone);
			// The value must be eleven digits: a three-digit prefix from the allowed ranges plus
			// eight more digits. 13812345678 passes, while 12345678901 throws ParameterException
			// with the rule-mismatch message.
			if(matcher.matches()) {
				return mobilePhone;
			} else {
				throw new ParameterException(DefaultExceptionMsgType.param_not_matching_rule.getMsg(), key, "手机号码规则");
			}
		}
    }
    
    /**
     * 获得不为空的手机号码
     */
    protected String getNotNullMobilePhone(String key) {
    	// Only absence is reported here, with the not-exist template and the key; a value that is
    	// present but malformed already throws from getMobilePhone with the rule-mismatch message.
    	return Optional.ofNullable(getMobilePhone(key)).orElseThrow(() -> new ParameterException(DefaultExceptionMsgType.param_not_exist_invalid_key.getMsg(), key));
    }

    /**
     * 获得不为空的手机号码
     * @param key 获取的值
     * @param exceptionMessage 参数为空的错误提示
     */
    protected String getNotNullMobilePhone(String key, String exceptionMessage) {
    	// Same split as the one-argument overload: the caller's message applies only when the
    	// value is absent.
    	return Optional.ofNullable(getMobilePhone(key)).orElseThrow(() -> new ParameterException(exceptionMessage));
    }
    
    /**
     * 获取固定电话
     */
    protected String getFixedPhone(String key) {
    	String fixedPHone = getString(key);
    	if(fixedPHone == null || "".equals(fixedPHone.trim())) {
    		return null;
    	} else {
    		Matcher matcherOne = FIXED_PHONE_PATTERN_ONE.matcher(fixedPHone);
    		Matcher matcherTwo = FIXED_PHONE_PATTERN_TWO.matcher(fixedPHone);
    		// Either form is accepted, but 02112345678 fits neither: the first pattern forbids a
    		// leading 0, and the second needs the hyphen.
    		if(matcherOne.matches() || matcherTwo.matches()) {
    			return fixedPHone;
    		} else {
    			throw new ParameterException(DefaultExceptionMsgType.param_not_matching_rule.getMsg(), key, "固定号码规则");
    		}
    	}
    }

    /**
     * 获取不为空的固定电话
     */
    protected String getNotNullFixedPhone(String key) {
    	return Optional.ofNullable(getFixedPhone(key)).orElseThrow(() -> new ParameterException(DefaultExceptionMsgType.param_not_exist_invalid_key.getMsg(), key));
	}

    /**
     * 获取不为空的固定电话
     * @param key 获取的值
     * @param exceptionMessage 参数为空的错误提示
     */
    protected String getNotNullFixedPhone(String key, String exceptionMessage) {
    	return Optional.ofNullable(getFixedPhone(key)).orElseThrow(() -> new ParameterException(exceptionMessage));
	}

    /**
     * 获取客服热线
     */
    protected String getHotLinePhone(String key) {
    	String hotLine = getString(key);
    	if(hotLine == null || "".equals(hotLine.trim())) {
    		return null;
    	} else {
    		Matcher matcherOne = HOT_LINE_PATTERN_ONE.matcher(hotLine);
    		Matcher matcherTwo = HOT_LINE_PATTERN_TWO.matcher(hotLine);
    		// 4008123456 fits the first pattern and 400-812-3456 the second; the dashed and
    		// undashed forms cannot be mixed, so 400-8123456 is rejected.
    		if(matcherOne.matches() || matcherTwo.matches()) {
    			return hotLine;
    		} else {
    			throw new ParameterException(DefaultExceptionMsgType.param_not_matching_rule.getMsg(), key, "热线电话规则");
    		}
    	}
    }

    /**
     * 获取不为空的客服热线
     */
    protected String getNotNullHotLinePhone(String key) {
    	return Optional.ofNullable(getHotLinePhone(key)).orElseThrow(() -> new ParameterException(DefaultExceptionMsgType.param_not_exist_invalid_key.getMsg(), key));
	}
    
    /**
     * 获取不为空的客服热线
     * @param key 获取的值
     * @param exceptionMessage 参数为空的错误提示
     */
    protected String getNotNullHotLinePhone(String key, String exceptionMessage) {
    	return Optional.ofNullable(getHotLinePhone(key)).orElseThrow(() -> new ParameterException(exceptionMessage));
	}

    /**
     * 获取邮箱
     */
    protected String getEmail(String key) {
    	String email = getString(key);
    	if(email == null || "".equals(email.trim())) {
    		return null;
    	} else {
    		Matcher matcher = EMAIL_PATTERN.matcher(email);
    		if(matcher.matches()) {
    			return email;
    		} else {
    			throw new ParameterException(DefaultExceptionMsgType.param_not_matching_rule.getMsg(), key, "邮箱规则");
    		}
    	}
    }

    /**
     * 获取不为空的邮箱
     */
    protected String getNotNullEmail(String key) {
    	// Only a missing or blank email raises this; a malformed one fails inside getEmail with
    	// the rule-mismatch message.
    	return Optional.ofNullable(getEmail(key)).orElseThrow(() -> new ParameterException(DefaultExceptionMsgType.param_not_exist_invalid_key.getMsg(), key));
	}

    /**
     * 获取不为空的邮箱
     */
    protected String getNotNullEmail(String key, String exceptionMessage) {
    	return Optional.ofNullable(getEmail(key)).orElseThrow(() -> new ParameterException(exceptionMessage));
	}
    
    /**
     * 获取字符串集合，调用getJsonStringList(getNotNullParameter(), key)方法，方便编辑
     */
    protected List<String> getJsonStringList(String key) {
    	return getJsonStringList(getNotNullParameter(), key);
    }

    /**
     * 获取不为空的字符串集合，调用getNotEmptyJsonStringList(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     */
    protected List<String> getNotEmptyJsonStringList(String key) {
    	String exceptionMessage = "Exception.ParameterException.FieldNotFound";
		// Empty arrays count as missing here, so [] in the body raises the missing-field
		// ParameterException.
		return getNotEmptyJsonStringList(getNotNullParameter(), key, exceptionMessage);
	}
    
    /**
     * 获取不为空的字符串集合，调用getNotEmptyJsonStringList(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     * @param exceptionMessage 参数为空的错误提示
     */
    protected List<String> getNotEmptyJsonStringList(String key, String exceptionMessage) {
		return getNotEmptyJsonStringList(getNotNullParameter(), key, exceptionMessage);
	}

    /**
     * 获取长整型集合，调用getJsonLongList(getNotNullParameter(), key)方法，方便编辑
     */
    protected List<Long> getJsonLongList(String key) {
    	return getJsonLongList(getNotNullParameter(), key);
    }

    /**
     * 获取不为空的长整型集合，调用getNotEmptyJsonLongList(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     */
    protected List<Long> getNotEmptyJsonLongList(String key) {
		String exceptionMessage = "Exception.ParameterException.FieldNotFound";
		// Mixed element types or non-numeric text fail with InternalServerException or
		// NumberFormatException before the emptiness check runs.
		return getNotEmptyJsonLongList(getNotNullParameter(), key, exceptionMessage);
	}
    
    /**
     * 获取不为空的长整型集合，调用getNotEmptyJsonLongList(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     * @param exceptionMessage 参数为空的错误提示
     */
    protected List<Long> getNotEmptyJsonLongList(String key, String exceptionMessage) {
		return getNotEmptyJsonLongList(getNotNullParameter(), key, exceptionMessage);
	}

    /**
     * 获取Json集合，调用getJsonMap(getNotNullParameter(), key)方法，方便编辑
     */
    protected Map<String, Object> getJsonMap(String key) {
    	return getJsonMap(getNotNullParameter(), key);
    }

    /**
     * 获取不为空的Json集合，调用getNotNullJsonMap(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     */
    protected Map<String, Object> getNotNullJsonMap(String key) {
		String exceptionMessage = "Exception.ParameterException.FieldNotFound";
    	return getNotNullJsonMap(getNotNullParameter(), key, exceptionMessage);
	}    
    
    /**
     * 获取不为空的Json集合，调用getNotNullJsonMap(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     * @param exceptionMessage 参数为空的错误提示
     */
    protected Map<String, Object> getNotNullJsonMap(String key, String exceptionMessage) {
    	return getNotNullJsonMap(getNotNullParameter(), key, exceptionMessage);
	}

    /**
     * 获取Json集合类型，调用getJsonMapList(getNotNullParameter(), key)方法，方便编辑
     */
    protected List<Map<String, Object>> getJsonMapList(String key) {
    	return getJsonMapList(getNotNullParameter(), key);
    }

    /**
     * 获取不为空的Json集合类型，调用getNotNullJsonMapList(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     */
    protected List<Map<String, Object>> getNotNullJsonMapList(String key) {
		String exceptionMessage = "Exception.ParameterException.FieldNotFound";
    	return getNotNullJsonMapList(getNotNullParameter(), key, exceptionMessage);
	}
    
    /**
     * 获取不为空的Json集合类型，调用getNotNullJsonMapList(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     * @param exceptionMessage 参数为空的错误提示
     */
    protected List<Map<String, Object>> getNotNullJsonMapList(String key, String exceptionMessage) {
    	return getNotNullJsonMapList(getNotNullParameter(), key, exceptionMessage);
	}
    
    /**
     * 获取Json对象，调用getJsonObject(getNotNullParameter(), key)方法，方便编辑
     */
    protected JSONObject getJsonObject(String key) {
    	return getJsonObject(getNotNullParameter(), key);
    }
    
    /**
     * 获取不为空的Json对象，调用getNotNullJsonObject(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     */
    protected JSONObject getNotNullJsonObject(String key) {
		String exceptionMessage = "Exception.ParameterException.FieldNotFound";
    	return getNotNullJsonObject(getNotNullParameter(), key, exceptionMessage);
	}
    
    /**
     * 获取不为空的Json对象，调用getNotNullJsonObject(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     */
    protected JSONObject getNotNullJsonObject(String key, String exceptionMessage) {
    	return getNotNullJsonObject(getNotNullParameter(), key, exceptionMessage);
	}
   
    /**
     * 获取Json对象集合类型，调用getJsonObjectList(getNotNullParameter(), key)方法，方便编辑
     */
    protected List<JSONObject> getJsonObjectList(String key) {
    	return getJsonObjectList(getNotNullParameter(), key);
    }
    
    /**
     * 获取不为空的Json对象集合类型，调用getNotNullJsonObjectList(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     */
    protected List<JSONObject> getNotNullJsonObjectList(String key) {
		String exceptionMessage = "Exception.ParameterException.FieldNotFound";
    	return getNotNullJsonObjectList(getNotNullParameter(), key, exceptionMessage);
	}
    
    /**
     * 获取不为空的Json对象集合类型，调用getNotNullJsonObjectList(getNotNullParameter(), key, exceptionMessage)方法，方便编辑
     * @param exceptionMessage 参数为空的错误提示
     */
    protected List<JSONObject> getNotNullJsonObjectList(String key, String exceptionMessage) {
    	return getNotNullJsonObjectList(getNotNullParameter(), key, exceptionMessage);
	}

    /**
     * 获取Json请求参数
     */
    protected JSONObject getNotNullParameter() {
		// The cast assumes an object body: a null parameter becomes a new empty JSONObject, so
		// every key reads as absent, while an array body fails the cast with ClassCastException.
		return Optional.ofNullable((JSONObject)getParameter()).orElseGet(JSONObject::new);
	}
    
    /**
     * 获取Json数组请求参数
     */
    protected JSONArray getNotNullArrayParameter() {
    	// Counterpart for array bodies: null becomes an empty JSONArray, and an object body fails
    	// the cast.
    	return Optional.ofNullable((JSONArray) getParameter()).orElseGet(JSONArray::new);
    }
    
	/**
	 * 获取值
	 * @param resourceId 值的id
	 * @param mapper 返回一个值的方法，如果获取值出错，则该方法抛出RuntimeException异常
	 * @param <R> 获得的数据的类型
	 * @return 返回获得的资源
	 */
	protected <R> R getResource(String resourceId, Function<String, R> mapper) {
		String exceptionMessage = DefaultExceptionMsgType.resource_not_exist_invalid_id.getMsg();
		// A null id gives null without calling the mapper. A result is kept only if it is a
		// BaseEntity whose getDeleted() is 0; a null result, a non-BaseEntity result, or an entity
		// with any other deleted value such as 1 all give null.
		return Optional.ofNullable(resourceId).map(ids -> {
			try {
				// Any exception from the mapper is printed and rethrown as
				// ResourceNotExistException with the invalid-id message and the id, so a failed
				// lookup is reported as a missing resource.
				return mapper.apply(ids);
			} catch (Exception e) {
				e.printStackTrace();
				throw new ResourceNotExistException(exceptionMessage, resourceId);
			}
		}).map(obj -> Optional.of(obj).filter(o -> (o instanceof BaseEntity && ((BaseEntity)o).getDeleted() == 0)).orElse(null)).orElse(null);
	}

	/**
	 * 获取不为空的资源，调用getNotNullResource(resourceId, mapper, exceptionMessage)方法，方便编辑
	 * @param resourceId 资源的值id
	 * @param mapper 匹配返回一个值的方法，如果获取值出错，则该方法抛出RuntimeException异常
	 * @param <R> 获得的数据的类型
	 * @return 返回获得的资源
	 */
	protected <R> R getNotNullResource(String resourceId, Function<String, R> mapper) {
		String exceptionMessage = "Exception.ResourceNotExistException.Default";
		return getNotNullResource(resourceId, mapper, exceptionMessage);
	}
	
	/**
	 * 获取不为空的资源
	 * @param resourceId 资源的值id
	 * @param mapper 匹配返回一个值的方法，如果获取值出错，则该方法抛出RuntimeException异常
	 * @param <R> 获得的数据的类型
	 * @return 返回获得的资源
	 */
	protected <R> R getNotNullResource(String resourceId, Function<String, R> mapper, String exceptionMessage) {
		// A null id, a null result or a filtered-out result throws with the caller's message,
		// while a mapper exception keeps getResource's invalid-id message.
		return Optional.ofNullable(resourceId).map(id -> getResource(id, mapper)).orElseThrow(
				() -> new ResourceNotExistException(exceptionMessage));
	}
	
	/**
	 * 获取请求参数key值对应的资源
	 * @param key 请求参数的key值
	 * @param <R> 获得的数据的类型
	 * @return 返回获得的资源
	 */
	protected <R> R getResourceWithKey(String key, Function<String, R> mapper) {
		// this::getString binds the instance getString(String), so the id is read from the request
		// body at that key; an absent or blank value gives null before the mapper is called.
		return Optional.ofNullable(key).map(this::getString).map(id -> getResource(id, mapper)).orElse(null);
	}
	
	/**
	 * 获取不为空的资源对应的实体数据，调用getNotNullResourceWithKey(key, mapper, exceptionMessage)方法，方便编辑
	 * @param key 请求参数的key值
	 * @param mapper 匹配返回一个值的方法，如果获取值出错，则该方法抛出RuntimeException异常
	 * @param <R> 获得的数据的类型
	 * @return 返回获得的资源
	 */
	protected <R> R getNotNullResourceWithKey(String key, Function<String, R> mapper) {
		String exceptionMessage = "Exception.ResourceNotExistException.InvalidKey";
		return getNotNullResourceWithKey(key, mapper, exceptionMessage);
	}

	/**
	 * 获取不为空的资源对应的实体数据，调用getResourceWithKey(key, mapper)，方便编辑
	 * @param key 请求参数的key值
	 * @param mapper 匹配返回一个值的方法，如果获取值出错，则该方法抛出RuntimeException异常
	 * @param exceptionMessage 获取资源不为空的错误提示
	 * @param <R> 获得的数据的类型
	 * @return 返回获得的资源
	 */
	protected <R> R getNotNullResourceWithKey(String key, Function<String, R> mapper, String exceptionMessage) {
		// Throws the caller's ResourceNotExistException alike for an absent key, an entity not
		// found, or a deleted entity.
		return Optional.ofNullable(getResourceWithKey(key, mapper)).orElseThrow(() -> new ResourceNotExistException(exceptionMessage));
	}
	
	/**
	 * 获取请求体参数，方便编辑
	 */
	protected <R> R getRequestBody(Class<R> clazz) {
		try {
			// Binds the whole body object onto clazz with fastjson; any conversion failure is
			// printed and reported as ParameterException.
			return JSON.toJavaObject(getNotNullParameter(), clazz);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ParameterException("请求参数处理有误");
		}
	}
	
	/**
	 * 获取不为空的请求体参数，方便编辑
	 * @param <R> 获得得到的数据类型
	 * @param clazz 数据对应的类
	 */
	protected <R> R getNotNullRequestBody(Class<R> clazz) {
		return getNotNullRequestBody(clazz, "请求参数有误");
	}
	
	/**
	 * 获取不为空的请求体参数，方便编辑
	 */
	protected <R> R getNotNullRequestBody(Class<R> clazz, String exceptionMessage) {
		// Rejects only a null binding result, using the caller's message; binding failures have
		// already thrown in getRequestBody.
		return Optional.ofNullable(getRequestBody(clazz)).orElseThrow(() -> new ParameterException(exceptionMessage));
	}
	
	/**
	 * 获取json对象中key值对应的资源
	 * @param key 请求参数的key值
	 * @param <R> 获得的数据的类型
	 * @return 返回获得的资源
	 */
	protected <R> R getResourceWithKey(JSONObject jsonObject, String key, Function<String, R> mapper) {
		// Same as the body-based getResourceWithKey, but reads the id from the given object
		// through the static getString.
		return Optional.ofNullable(key).map(s -> getString(jsonObject, s)).map(id -> getResource(id, mapper)).orElse(null);
	}
	
	/**
	 * 获取不为空的资源对应的实体数据，调用getNotNullResourceWithKey(jsonObject, key, mapper, exceptionMessage)方法，方便编辑
	 * @param key 请求参数的key值
	 * @param mapper 匹配返回一个值的方法，如果获取值出错，则该方法抛出RuntimeException异常
	 * @param jsonObject 请求参数的json对象
	 * @param <R> 获得的数据的类型
	 * @return 返回id对应的实体数据
	 */
	protected <R> R getNotNullResourceWithKey(JSONObject jsonObject, String key, Function<String, R> mapper) {
		String exceptionMessage = "Exception.ResourceNotExistException.InvalidKey";
		return getNotNullResourceWithKey(jsonObject, key, mapper, exceptionMessage);
	}

	/**
	 * 获取不为空的资源对应的实体数据
	 * @param key 请求参数的key值
	 * @param jsonObject 请求参数的json对象
	 * @param mapper 匹配返回一个值的方法，如果获取值出错，则该方法抛出RuntimeException异常
	 * @param exceptionMessage 获取资源不为空的错误提示
	 * @param <R> 获得的数据的类型
	 * @return 返回id对应的实体数据
	 */
	protected <R> R getNotNullResourceWithKey(JSONObject jsonObject, String key, Function<String, R> mapper, String exceptionMessage) {
		return Optional.ofNullable(getResourceWithKey(jsonObject, key, mapper)).orElseThrow(() -> new ResourceNotExistException(exceptionMessage));
	}
	
	/**
	 * 获得枚举
	 * @param key 请求参数的key值
	 * @param mapper 匹配返回一个值的方法，如果获取值出错，则返回null
	 * @param <R> 获得的数据的类型
	 * @return 返回对应的枚举
	 */
	protected <R> R getEnum(String key, Function<String, R> mapper) {
		// Reads from the request body; the handling of mapper failures is in the JSONObject
		// overload.
		return getEnum(getNotNullParameter(), key, mapper);
	}
	
	/**
	 * 获得不为空的枚举，调用getEnum(key, mapper)方法，方便编辑
	 * @param key 请求参数的key值
	 * @param mapper 匹配返回一个值的方法，如果获取值出错，则返回null
	 * @param <R> 获得的数据的类型
	 * @return 返回对应的枚举
	 */
	protected <R> R getNotNullEnum(String key, Function<String, R> mapper) {
		String exceptionMessage = "Exception.EnumNotExistException.InvalidKey";
		// An absent key, blank text, a mapper that throws and a mapper that returns null all end
		// in the same EnumNotExistException.
		return Optional.ofNullable(getEnum(key, mapper)).orElseThrow(() -> new EnumNotExistException(exceptionMessage));
	}

	/**
	 * 获得不为空的枚举，调用getEnum(key, mapper)方法，方便编辑
	 * @param key 请求参数的key值
	 * @param mapper 匹配返回一个值的方法，如果获取值出错，则返回null
	 * @param exceptionMessage 获取枚举类不为空的错误提示
	 * @param <R> 获得的数据的类型
	 * @return 返回对应的枚举
	 */
	protected <R> R getNotNullEnum(String key, Function<String, R> mapper, String exceptionMessage) {
		return Optional.ofNullable(getEnum(key, mapper)).orElseThrow(() -> new EnumNotExistException(exceptionMessage));
	}
	
	/**
	 * 获得枚举
	 * @param key 请求参数的key值
	 * @param jsonObject 请求参数的json对象
	 * @param mapper 匹配返回一个值的方法，如果获取值出错，则返回null
	 * @param <R> 获得的数据的类型
	 * @return 返回对应的枚举
	 */
	protected <R> R getEnum(JSONObject jsonObject, String key, Function<String, R> mapper) {
		// getString runs before the mapper, so an unsupported value type such as a boolean throws
		// ParameterParseException here instead of being treated as a missing enum.
		String keyStr = getString(jsonObject, key);
		return Optional.ofNullable(keyStr).filter(StringUtils::isNotBlank).map(s -> {
			try {
				// Exceptions from the mapper are caught and become null; for example, an
				// Enum.valueOf-style mapper throws IllegalArgumentException for an unknown name,
				// which ends as null.
				return mapper.apply(s);
			} catch (Exception e) {
				return null;
			}
		}).orElse(null);
	}
	
	/**
	 * 获得不为空的枚举，调用getNotNullEnum(jsonObject, key, mapper, exceptionMessage)方法，方便编辑
	 * @param key 请求参数的key值
	 * @param jsonObject 请求参数的json对象
	 * @param mapper 匹配返回一个值的方法，如果获取值出错，则返回null
	 * @param <R> 获得的数据的类型
	 * @return 返回对应的枚举
	 */
	protected <R> R getNotNullEnum(JSONObject jsonObject, String key, Function<String, R> mapper) {
		String exceptionMessage = "Exception.EnumNotExistException.InvalidKey";
		return getNotNullEnum(jsonObject, key, mapper, exceptionMessage);
	}

	/**
	 * 获取不为空的枚举，调用getEnum(jsonObject, key, mapper)方法，方便编辑
	 * @param key 请求参数的key值
	 * @param jsonObject 请求参数的json对象
	 * @param mapper 匹配返回一个值的方法，如果获取值出错，则返回null
	 * @param exceptionMessage 获取枚举类不为空的错误提示
	 * @param <R> 获得的数据的类型
	 * @return 返回对应的枚举
	 */
	protected <R> R getNotNullEnum(JSONObject jsonObject, String key, Function<String, R> mapper, String exceptionMessage) {
		// Throws with the caller's message in every case where getEnum yields null.
		return Optional.ofNullable(getEnum(jsonObject, key, mapper)).orElseThrow(() -> new EnumNotExistException(exceptionMessage));
	}
	
	/**
	 * 获取对象数组
	 */
	protected <R> List<R> getNotNullObjectArray(Class<R> clazz) {
		// Serializes the array body back to text and parses it into a list of clazz. With no body
		// the text is "[]" and the result is an empty list; an object body fails the cast in
		// getNotNullArrayParameter.
		return JSON.parseArray(getNotNullArrayParameter().toJSONString(), clazz);
	}


}
