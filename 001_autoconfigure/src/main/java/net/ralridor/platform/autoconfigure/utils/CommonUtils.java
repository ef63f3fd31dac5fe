/*
 * Static string helpers that substitute defaults for null or empty values and test emptiness
 * through Spring's StringUtils.
 */
package net.ralridor.platform.autoconfigure.utils;

import org.springframework.util.StringUtils;

public class CommonUtils {
	public static String nullToEmpty(String val) {
		return null == val ? "" : val;
	}
	
	/**
	 * @param val
	 * @param def 当val 为null或"" 时返回 def,否则返回 val 
	 */
	public static  <T> T emptyDefault(T val, T def) {
		if (val == null) {
			return def;
		}else if(val instanceof String && "".equals(val)){
			return def;
		}
		return val;
	}
	
	public static boolean isEmpty(String val) {
		return StringUtils.isEmpty(val);
	}

}
