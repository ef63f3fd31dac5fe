/*
 * Holds the DingTalk open API endpoints for access tokens, user lookup by mobile number, user
 * details and asynchronous work messages; the private constructor blocks instantiation.
 */
package net.ralridor.platform.base.constant;

public class DingTalkURLConstants {
	
	public static final String GET_ACCESS_TOKEN = "https://oapi.dingtalk.com/gettoken";
	public static final String GET_BY_MOBILE = "https://oapi.dingtalk.com/user/get_by_mobile";
	public static final String ASYNC_WORK_MSG_SEND = "https://oapi.dingtalk.com/topapi/message/corpconversation/asyncsend_v2";
	public static final String GET_USER_INFO = "https://oapi.dingtalk.com/topapi/v2/user/get";

	private DingTalkURLConstants() {
		// hidden constructor
	}
}
