package net.ralridor.platform.core.toolkit.common;

/**
 * 字符串工具：即commons-lang3的StringUtils
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
