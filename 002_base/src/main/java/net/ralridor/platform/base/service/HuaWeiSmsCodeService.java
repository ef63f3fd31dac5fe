/*
 * Sends SMS by a form POST to the configured API, signing each request with a fresh WSSE header,
 * and builds the code flow on top. requestSmsCode draws a six-digit code and sends it with the
 * code template; only once the send succeeds does it store the code in a Redis bucket for codeTtl
 * minutes. verifySmsCode checks that bucket and empties it. sendSmsMessage reuses send with a
 * template the caller picks. Exceptions inside send are logged and become false.
 */
package net.ralridor.platform.base.service;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import net.ralridor.platform.autoconfigure.utils.CommonUtils;
import net.ralridor.platform.base.constant.SmsCodePlatformConstant;

import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * 华为云短信：通过短信API（batchSendSms，WSSE认证）发送验证码与消息；
 * 验证码保存在Redis的 smsCode:手机号 下，有效期内可验证一次
 */
public class HuaWeiSmsCodeService extends SmsCodeService {

    private static final Logger logger = LoggerFactory.getLogger(HuaWeiSmsCodeService.class);

    /**
     * 短信API地址，如 https://smsapi.cn-north-4.myhuaweicloud.com:443
     */
    @Value("${sms.huawei.url}")
    private String url;

    @Value("${sms.huawei.app-key}")
    private String appKey;

    /**
     * Only enters the digest in wsseHeader; the secret itself is never put in a header or the
     * form.
     */
    @Value("${sms.huawei.app-secret}")
    private String appSecret;

    /**
     * 短信通道号
     */
    @Value("${sms.huawei.sender}")
    private String sender;

    /**
     * 验证码模板ID
     */
    @Value("${sms.huawei.code-template-id}")
    private String codeTemplateId;

    /**
     * 签名名称（国内短信通用模板需要）
     */
    @Value("${sms.huawei.signature:}")
    private String signature;

    /**
     * 验证码有效期（分钟）
     */
    @Value("${sms.huawei.code-ttl:5}")
    private long codeTtl;

    @Autowired
    private RedissonClient redissonClient;

    public HuaWeiSmsCodeService() {
    }

    @Override
    public boolean requestSmsCode(JSONObject json) {
        String phone = json.getString(SmsCodePlatformConstant.MOBILE_PHONE_NUMBER);
        // When CommonUtils.isEmpty reports the number empty, the method returns false before any
        // code is drawn or sent.
        if (CommonUtils.isEmpty(phone)) {
            return false;
        }
        // Six digit characters, leading zeros allowed (e.g. 047193), kept as text so those zeros
        // survive.
        String code = RandomUtil.randomNumbers(6);
        if (!send(phone, codeTemplateId, new JSONArray().fluentAdd(code))) {
            return false;
        }
        // Stored only after a successful send, so a failed send leaves any earlier code usable. A
        // new code overwrites the old one and restarts the TTL.
        codeBucket(phone).set(code, codeTtl, TimeUnit.MINUTES);
        return true;
    }

    @Override
    public boolean verifySmsCode(String smscode, String phone) {
        RBucket<String> bucket = codeBucket(phone);
        // The isEmpty check refuses a missing code, so no smscode can match an absent one.
        // compareAndSet clears the bucket atomically and fails if another caller cleared or
        // replaced it first, so two concurrent checks of one code cannot both pass.
        String code = CommonUtils.nullToEmpty(bucket.get());
        // 验证通过后删除，验证码只能使用一次
        return !code.isEmpty() && code.equals(smscode) && bucket.compareAndSet(code, null);
    }

    /**
     * json：mobilePhoneNumber 手机号，templateId 模板ID，templateParas 模板参数（数组）
     */
    @Override
    public boolean sendSmsMessage(JSONObject json) {
        String phone = json.getString(SmsCodePlatformConstant.MOBILE_PHONE_NUMBER);
        // A missing templateParas becomes an empty array; templateId is passed on as given.
        JSONArray paras = json.getJSONArray("templateParas");
        return !CommonUtils.isEmpty(phone) && send(phone, json.getString("templateId"), paras == null ? new JSONArray() : paras);
    }

    private RBucket<String> codeBucket(String phone) {
        // Key is the prefix constant followed by the number, so each phone has one pending code at
        // a time.
        return redissonClient.getBucket(SmsCodePlatformConstant.SMS_CODE_REDIS_NAME + phone);
    }

    private boolean send(String phone, String templateId, JSONArray templateParas) {
        Map<String, Object> form = new HashMap<>();
        form.put("from", sender);
        form.put("to", phone);
        form.put("templateId", templateId);
        // The parameters travel as a JSON array string inside the form, e.g. code 047193 becomes
        // ["047193"].
        form.put("templateParas", templateParas.toJSONString());
        if (!CommonUtils.isEmpty(signature)) {
            form.put("signature", signature);
        }
        try {
            // Each request gets its own header, nonce and creation time, and waits at most 15
            // seconds.
            HttpResponse response = HttpUtil.createPost(url + "/sms/batchSendSms/v1")
                    .header("Authorization", "WSSE realm=\"SDP\",profile=\"UsernameToken\",type=\"Appkey\"")
                    .header("X-WSSE", wsseHeader())
                    .form(form)
                    .timeout(15000)
                    .execute();
            String body = response.body();
            // Success needs both HTTP 200 and the body's code field equal to the fixed success
            // value. A body that does not parse, or lacks that field, ends in the catch or the log
            // line below, and so yields false.
            if (response.getStatus() == 200 && "000000".equals(JSON.parseObject(body).getString("code"))) {
                return true;
            }
            logger.error("华为云短信发送失败：phone:{} status:{} data:{}", phone, response.getStatus(), body);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return false;
    }

    /**
     * WSSE认证头：PasswordDigest = Base64(SHA256(Nonce + Created + AppSecret))
     */
    private String wsseHeader() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // Created must be UTC with a literal Z, hence the explicit zone. A new SimpleDateFormat
        // per call avoids sharing that non-thread-safe class.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String created = format.format(new Date());
        String nonce = RandomUtil.randomString(32);
        // The order nonce, created, secret must match the formula above. The 32 SHA-256 bytes
        // Base64-encode to 44 characters.
        String digest = Base64.getEncoder().encodeToString(SecureUtil.sha256().digest(nonce + created + appSecret));
        return String.format("UsernameToken Username=\"%s\",PasswordDigest=\"%s\",Nonce=\"%s\",Created=\"%s\"",
                appKey, digest, nonce, created);
    }
}
