/*
 * Calls the DingTalk open API for three things: exchanging an app key and secret for an access
 * token, resolving a mobile number to a user id, and resolving a user id to a unionid. The token
 * returned by getAccessToken is the credential passed to the two lookups, and getUnionIdByMobile
 * chains those lookups. Each method builds its own client and caches nothing, so every call is its
 * own remote request.
 */
package net.ralridor.platform.base.toolkit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.DingTalkClient;
import com.dingtalk.api.request.OapiGettokenRequest;
import com.dingtalk.api.request.OapiUserGetByMobileRequest;
import com.dingtalk.api.request.OapiV2UserGetRequest;
import com.dingtalk.api.response.OapiGettokenResponse;
import com.dingtalk.api.response.OapiUserGetByMobileResponse;
import com.dingtalk.api.response.OapiV2UserGetResponse;
import com.taobao.api.ApiException;

import net.ralridor.platform.base.constant.DingTalkURLConstants;
import net.ralridor.platform.core.exception.RalridorBusinessException;
import net.ralridor.platform.core.toolkit.Log;

/**
 * 钉钉工具
 *
 */
public class DingTalkUtils {

    /**
     * 使用appKey和appSecret换取accessToken
     */
    public static String getAccessToken(String appKey, String appSecret) throws ApiException {
        // Two failure paths: transport or client errors surface as ApiException, and a response
        // whose isSuccess() is false becomes a RalridorBusinessException carrying the errcode and
        // errmsg.
        OapiGettokenResponse response = getAccessTokenResponse(appKey, appSecret);
        // 0表示成功
        if (response.isSuccess()) {
            // The token is not stored here. A caller that keeps it must get a new one before the
            // logged expiry passes.
            Log.info(DingTalkUtils.class, String.format("获取钉钉AccessToken成功，expireIn: %d", response.getExpiresIn()));
            return response.getAccessToken();
        }
        throw new RalridorBusinessException(String.format("获取钉钉AccessToken失败, errorCode: %s, errorMsg: %s", response.getErrcode(), response.getErrmsg()));
    }

    /**
     * 获取AccessToken接口的响应
     */
    public static OapiGettokenResponse getAccessTokenResponse(String appKey, String appSecret) throws ApiException {
        // The endpoint comes from DingTalkURLConstants, and the key and secret are sent as
        // parameters of a GET request.
        DefaultDingTalkClient client = new DefaultDingTalkClient(DingTalkURLConstants.GET_ACCESS_TOKEN);
        OapiGettokenRequest request = new OapiGettokenRequest();
        request.setAppkey(appKey);
        request.setAppsecret(appSecret);
        request.setHttpMethod("GET");
        // The response is returned whether or not it succeeded. Direct callers must check
        // isSuccess() or the errcode themselves, as getAccessToken does.
        return client.execute(request);
    }

    /**
     * 钉钉通过手机号获取员工信息
     */
    public static String getUserIdByMobile(String access_token, String mobile) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(DingTalkURLConstants.GET_BY_MOBILE);
        OapiUserGetByMobileRequest req = new OapiUserGetByMobileRequest();
        req.setMobile(mobile);
        req.setHttpMethod("GET");
        // The token goes to execute as its second argument instead of being set on the request.
        OapiUserGetByMobileResponse rsp = client.execute(req, access_token);
        // 0表示成功
        if (rsp.isSuccess()) {
            Log.info(DingTalkUtils.class, String.format("通过手机号获取钉钉用户id成功，mobile: %s, userid: %s", mobile, rsp.getUserid()));
            return rsp.getUserid();
        }
        throw new RalridorBusinessException(String.format("钉钉通过手机号获取人员信息失败，errorCode：%s, errorMsg: %s", rsp.getErrcode(), rsp.getErrmsg()));
    }

    /**
     * 钉钉通过userId获取unionid
     */
    public static String getUnionIdByUserId(String accessToken, String userId) throws ApiException {
        DingTalkClient client = new DefaultDingTalkClient(DingTalkURLConstants.GET_USER_INFO);
        OapiV2UserGetRequest req = new OapiV2UserGetRequest();
        req.setUserid(userId);
        req.setLanguage("zh_CN");
        // Unlike the mobile lookup, this call does not check isSuccess(). The unionid is read
        // straight from the "result" object of the parsed body. If the body has no "result",
        // fastjson's getJSONObject gives null and the next line fails with a NullPointerException.
        OapiV2UserGetResponse rsp = client.execute(req, accessToken);
        JSONObject jsonObject = JSON.parseObject(rsp.getBody());
        JSONObject result = jsonObject.getJSONObject("result");
        return result.getString("unionid");
    }

    /**
     * 钉钉通过手机号获取unionid
     */
    public static String getUnionIdByMobile(String accessToken, String mobile) throws ApiException {
        // Makes two remote calls with the same token. If the mobile lookup fails, its
        // RalridorBusinessException is thrown before the second call is made.
        String userIdByMobile = getUserIdByMobile(accessToken, mobile);
        return getUnionIdByUserId(accessToken, userIdByMobile);
    }
}
