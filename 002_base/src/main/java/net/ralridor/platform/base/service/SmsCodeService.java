package net.ralridor.platform.base.service;

import com.alibaba.fastjson.JSONObject;

/**
 * Base class for SMS providers. The fields of each json argument depend on the provider, and
 * outcomes are reported as true or false.
 */
public abstract class SmsCodeService {
    protected SmsCodeService() {
    }

    /**
     * 发送短信验证码
     * @param json
     * @return 成功返回true，失败返回false
     */
    public abstract boolean requestSmsCode(JSONObject json);

    /**
     * 验证短信验证码
     * @param smscode 短信验证码
     * @param phone 手机号
     * @return 成功返回true，失败返回false
     */
    public abstract boolean verifySmsCode(String smscode, String phone);

    /**
     * 发送短信消息
     * @param json
     * @return 成功返回true，失败返回false
     */
    public abstract boolean sendSmsMessage(JSONObject json);
}
