/*
 * Names the mobile number request parameter and the smsCode: prefix that begins Redis key names
 * for SMS codes.
 */
package net.ralridor.platform.base.constant;

public final class SmsCodePlatformConstant {
	/**
	 * 手机号码参数
	 */
	public final static String MOBILE_PHONE_NUMBER = "mobilePhoneNumber";
	
	/**
	 * sms code redis 前缀
	 */
	public final static String SMS_CODE_REDIS_NAME = "smsCode:";
}
