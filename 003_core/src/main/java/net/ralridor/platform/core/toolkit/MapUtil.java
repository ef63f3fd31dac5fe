/*
 * Converts fastjson objects and arrays into plain maps and lists of maps.
 */
package net.ralridor.platform.core.toolkit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * fastjson对象与Map之间的转换
 */
public class MapUtil {

	public static Map<String, Object> toMap(JSONObject jsonObject) {
		// Makes a shallow copy that keeps the JSONObject's iteration order. Nested objects or
		// arrays are copied as they are, not converted.
		return new LinkedHashMap<>(jsonObject);
	}

	public static List<Map<String, Object>> toMapList(JSONArray jsonArray) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = 0; i < jsonArray.size(); i++) {
			// Gives one map per array element, in array order.
			list.add(toMap(jsonArray.getJSONObject(i)));
		}
		return list;
	}
}
