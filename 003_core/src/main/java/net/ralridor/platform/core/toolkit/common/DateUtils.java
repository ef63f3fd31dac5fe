/*
 * Formats a Date and parses text, each with a pattern the caller gives, by delegating to hutool's
 * DateUtil.
 */
package net.ralridor.platform.core.toolkit.common;

import cn.hutool.core.date.DateUtil;

import java.util.Date;

/**
 * 日期的格式化与解析
 */
public class DateUtils {

	public static String format(Date date, String pattern) {
		return DateUtil.format(date, pattern);
	}

	public static Date parse(String date, String pattern) {
		return DateUtil.parse(date, pattern);
	}
}
