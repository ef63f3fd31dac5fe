/*
 * Numeric error codes grouped by range: 1000s for SMS, 1100s for DingTalk messaging, 1200 for the
 * auth starter, then 1300, 1400 and 2001 for repeated data. The fields are boxed Integer values
 * above 127, so compare them with equals rather than ==.
 */
package net.ralridor.platform.base.constant;

public class ErrorCodeConstants {
	/*
	 * sms start
	 */
	/**
	 * 短信服务异常
	 */
	public static Integer CODE_1000 = 1000;
	/**
	 * 短信发送失败
	 */
	public static Integer CODE_1001 = 1001;
	/**
	 * 短信服务异常
	 */
	public static Integer CODE_1002 = 1002;
	
	public static Integer CODE_1003 = 1003;

	
	public static Integer CODE_1004 = 1004;
	/*
	 * sms end
	 */

	/*
	 * dingTalk start
	 */
	/**
	 * 钉钉开发者应用发送钉钉消息失败
	 */
	public static Integer CODE_1101 = 1101;
	/**
	 * 钉钉开发者应用发送钉钉消息失败
	 */
	public static Integer CODE_1102 = 1102;
	/**
	 * http请求成功,调用第三方失败
	 */
	public static Integer CODE_1103 = 1103;
	
	public static Integer CODE_1104 = 1104;
	
	public static Integer CODE_1105 = 1105;
	
	public static Integer CODE_1106 = 1106;
	
	public static Integer CODE_1107 = 1107;
	/*
	 * dingTalk end
	 */

	/**
	 * auth-starter
	 */
	public static Integer CODE_1200 = 1200;
	
	public static Integer CODE_1300 = 1300;
	
	public static Integer CODE_1400 = 1400;
	
	public static Integer DATA_IS_REPEAT = 2001;
}
