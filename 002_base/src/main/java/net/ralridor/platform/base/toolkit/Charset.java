/*
 * Null-safe conversions of objects and strings to display values and booleans, with an empty
 * string, null or "0" as the defaults.
 */
package net.ralridor.platform.base.toolkit;

public class Charset {

	/**
	 * 如果对象是 Null 则返回空字符串, 否则返回其字符串表示.
	 */
	public static final String nullToEmpty(Object str) {
		// The overload is chosen by the argument's compile-time type. A String argument goes to
		// the String version, which also blanks out whitespace-only text, while this version keeps
		// "  " as it is.
		if(str == null) {
			return "";
		}
		return str.toString();
	}

	/**
	 * 如果字符串是 Null 或全是空格则返回空字符串, 否则返回字符串本身.
	 */
	public static final String nullToEmpty(String str) {
		return (str == null || str.trim().equals("")) ? "" : str;
	}

	/**
	 * 如果字符串是 Null 或全是空格则返回Null字符串, 否则返回字符串本身.
	 */
	public static final String emptyToNull(String str) {
		return (str == null || str.trim().equals("")) ? null : str;
	}

	public static final String ObjToString(Object o) {
		if(o == null) {
			return "";
		}
		try {
			// Any exception thrown by toString becomes an empty string.
			return o.toString();
		}catch (Exception e) {
			return "";
		}
	}

	/**
	 * 如果对象是 Null 或其字符串表示为空则返回0字符串, 否则返回其字符串表示.
	 */
	public static final String nullTo0(Object str) {
		// Both null and an object whose toString is empty give "0"; whitespace is not trimmed
		// here.
		return (str == null || Charset.ObjToString(str).equals("")) ? "0" : Charset.ObjToString(str);
	}

	/**
	 * 如果字符串是 Null 或全是空格则返回0字符串, 否则返回字符串本身.
	 */
	public static final String nullTo0(String str) {
		return (str == null || str.trim().equals("")) ? "0" : str;
	}

	public static final boolean toBoolean(String str) {
		return  toBoolean(str,false);
	}

	public static final boolean toBoolean(String str, boolean defaultValue) {
		if(str == null) return defaultValue;
		// The default decides which word counts. With true, only "false" gives false; with false,
		// only "true" gives true, both trimmed and case-insensitive. So toBoolean("yes") is false
		// but toBoolean("yes", true) is true.
		if(defaultValue) {
			return ((str.toLowerCase().trim().equals("false")) ? false : true);
		}else {
			return ((str.toLowerCase().trim().equals("true")) ? true : false);
		}
	}

}
