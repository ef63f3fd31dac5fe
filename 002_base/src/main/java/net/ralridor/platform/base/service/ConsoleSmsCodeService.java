/*
 * Stands in for a real SMS gateway. requestSmsCode draws a six-digit code, prints it with the
 * request JSON to standard output, and stores it in a static in-memory cache keyed by phone
 * number. verifySmsCode checks against that cache.
 */
package net.ralridor.platform.base.service;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Random;

import net.ralridor.platform.autoconfigure.model.Cache;
import net.ralridor.platform.autoconfigure.utils.CommonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 控制台输出模拟实现
 **/
public class ConsoleSmsCodeService extends SmsCodeService {

    private static final Logger logger = LoggerFactory.getLogger(ConsoleSmsCodeService.class);

    /**
     * Static, so every instance reads and writes the same codes.
     */
    static Cache<String, String> smsLocalCache = new Cache<>();

    /**
     * 模拟短信
     */
    @Override
    public boolean requestSmsCode(JSONObject json) {
        try {
            Random random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                // Each pass appends one digit from 0 to 9, so codes such as "004271" keep their
                // leading zeros.
                sb.append(random.nextInt(10));
            }
            String code = sb.toString();
            System.out.println("模拟发送短信,json:" + json + " code:" + code);
            // A later request for the same number overwrites the earlier code. A null json throws
            // here and ends in the catch, returning false.
            smsLocalCache.put(json.getString("mobilePhoneNumber"), code);
            return true;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return false;
        }
    }

    /**
     * 检查验证码
     */
    @Override
    public boolean verifySmsCode(String smscode, String phone) {
        // A phone with no stored code yields "", which the check below rejects even if smscode is
        // empty.
        String code = CommonUtils.nullToEmpty(smsLocalCache.get(phone));
        // 没有发送过验证码时不能通过校验
        if (!code.isEmpty() && CommonUtils.nullToEmpty(smscode).equals(code)) {
            // Removing on success makes each code pass only once.
            smsLocalCache.remove(phone);
            return true;
        }
        return false;
    }

    @Override
    public boolean sendSmsMessage(JSONObject json) {
        logger.info("发送的消息信息为：{}", json.toJSONString());
        return true;
    }
}
