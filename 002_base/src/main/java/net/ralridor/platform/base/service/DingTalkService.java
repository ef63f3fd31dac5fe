/*
 * Sends DingTalk work notifications and creates, deletes and completes DingTalk to-do tasks, using
 * two SDKs. Every public send method builds a Msg through a private factory for its message type.
 * Phone-number variants first resolve the numbers to user ids, and all of them end in
 * asyncSendForUserId. Every call needs the access token from accessTokenResponse. A failed message
 * send deletes the cached token so the next call fetches a fresh one. Each to-do operation has an
 * overload taking an explicit token; the other overload fetches the cached token and delegates to
 * it.
 */
package net.ralridor.platform.base.service;

import com.aliyun.dingtalktodo_1_0.Client;
import com.aliyun.dingtalktodo_1_0.models.CreateTodoTaskHeaders;
import com.aliyun.dingtalktodo_1_0.models.CreateTodoTaskRequest;
import com.aliyun.dingtalktodo_1_0.models.CreateTodoTaskResponse;
import com.aliyun.dingtalktodo_1_0.models.DeleteTodoTaskHeaders;
import com.aliyun.dingtalktodo_1_0.models.DeleteTodoTaskRequest;
import com.aliyun.dingtalktodo_1_0.models.DeleteTodoTaskResponse;
import com.aliyun.dingtalktodo_1_0.models.UpdateTodoTaskHeaders;
import com.aliyun.dingtalktodo_1_0.models.UpdateTodoTaskRequest;
import com.aliyun.dingtalktodo_1_0.models.UpdateTodoTaskResponse;
import com.aliyun.tea.TeaException;
import com.aliyun.teaopenapi.models.Config;
import com.aliyun.teautil.Common;
import com.aliyun.teautil.models.RuntimeOptions;
import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.DingTalkClient;
import com.dingtalk.api.request.OapiMessageCorpconversationAsyncsendV2Request;
import com.dingtalk.api.response.OapiGettokenResponse;
import com.dingtalk.api.response.OapiMessageCorpconversationAsyncsendV2Response;
import com.taobao.api.ApiException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.ralridor.platform.base.constant.DingTalkURLConstants;
import net.ralridor.platform.base.config.DingTalkProperties;
import net.ralridor.platform.base.model.DingTalkToDoParam;
import net.ralridor.platform.base.toolkit.DingTalkUtils;
import net.ralridor.platform.core.exception.RalridorBusinessException;
import net.ralridor.platform.core.toolkit.Log;

import org.apache.commons.lang3.StringUtils;
import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;

/**
 * Sends DingTalk work notifications and manages to-do tasks. One access token per app key is kept
 * in Redis through Redisson and reused by every call. A failed token fetch throws
 * RalridorBusinessException, while the to-do calls return null on failure instead of throwing.
 */
public class DingTalkService {

    /**
     * Supplies the app key, app secret and agent id. The app key also names the Redis bucket that
     * holds the token.
     */
    private DingTalkProperties dingTalkProperties;

    /**
     * Holds the token in Redis, so instances sharing the same Redis reuse one token per app key.
     */
    private RedissonClient redissonClient;

    public DingTalkService(DingTalkProperties dingTalkProperties, RedissonClient redissonClient) {
        this.dingTalkProperties = dingTalkProperties;
        this.redissonClient = redissonClient;
    }

    /**
     * Returns the token stored under the app key while that key exists. Otherwise it requests a
     * new token with the key and secret and stores it. A failed request throws
     * RalridorBusinessException carrying the DingTalk error code and message, so no sending or
     * to-do call goes on without a token.
     */
    private String accessTokenResponse() throws ApiException {
        String appKey = dingTalkProperties.getAppKey();
        RBucket<String> bucket = redissonClient.getBucket(appKey);
        if (bucket.isExists()) {
            return bucket.get();
        }
        OapiGettokenResponse accessTokenResponse = DingTalkUtils
                .getAccessTokenResponse(appKey,
                        dingTalkProperties.getAppSecret());
        if (accessTokenResponse.isSuccess()) {
            String accessToken = accessTokenResponse.getAccessToken();
            // The bucket expires after the lifetime DingTalk reports. For example, expiresIn 7200
            // drops the key after 7200 seconds, and the next call then fetches a new token.
            bucket.set(accessToken, accessTokenResponse.getExpiresIn(), TimeUnit.SECONDS);
            return accessToken;
        } else {
            throw new RalridorBusinessException(String.format("钉钉通过手机号获取人员信息失败，errorCode：%s, errorMsg: %s",
                    accessTokenResponse.getErrcode(), accessTokenResponse.getErrmsg()));
        }
    }

    /**
     * 异步推送消息给一组员工(userid)
     */
    public void asyncSendForUserId(String userIds, OapiMessageCorpconversationAsyncsendV2Request.Msg msg) throws ApiException {
        // The token is fetched before anything is logged or sent, so a token failure throws before
        // any request goes out.
        String accessToken = accessTokenResponse();
        Log.info(getClass(), String.format("推送钉钉消息，消息类型：%s, 推送人员id: %s", msg.getMsgtype(), userIds));
        // A new client is built on every call and sends to the URL held in
        // DingTalkURLConstants.ASYNC_WORK_MSG_SEND.
        DingTalkClient client = new DefaultDingTalkClient(DingTalkURLConstants.ASYNC_WORK_MSG_SEND);
        OapiMessageCorpconversationAsyncsendV2Request request = new OapiMessageCorpconversationAsyncsendV2Request();
        request.setAgentId(dingTalkProperties.getAgentId());
        // userIds is passed on unchanged as a comma-separated string. With toAllUser set to false,
        // only the listed users are targeted.
        request.setUseridList(userIds);
        request.setToAllUser(false);
        request.setMsg(msg);
        // An ApiException from execute propagates to the caller. A response that comes back
        // without an exception is checked below.
        OapiMessageCorpconversationAsyncsendV2Response response = client.execute(request, accessToken);
        Log.info(getClass(), "推送钉钉消息返回：" + response.getBody());
        // Any unsuccessful response clears the cached token, whatever the cause. The message is
        // not resent and nothing is thrown, so the outcome is visible only in the logged body.
        if (!response.isSuccess()) {
            redissonClient.getBucket(dingTalkProperties.getAppKey()).delete();
        }
    }

    /**
     * 推送文本消息给一组员工(userid)
     */
    public void asyncSendTextForUserId(String userIds, String content) throws ApiException {
        // Like each typed sender below, this one only builds the message and hands it to the
        // generic sender for user ids.
        OapiMessageCorpconversationAsyncsendV2Request.Msg textMsg = getTextMsg(content);
        asyncSendForUserId(userIds, textMsg);
    }

    /**
     * 推送图片消息给一组员工(userid)
     */
    public void asyncSendImageForUserId(String userIds, String mediaId) throws ApiException {
        OapiMessageCorpconversationAsyncsendV2Request.Msg imageMsg = getImageMsg(mediaId);
        asyncSendForUserId(userIds, imageMsg);
    }

    /**
     * 推送文件消息给一组员工(userid)
     */
    public void asyncSendFileForUserId(String userIds, String mediaId) throws ApiException {
        OapiMessageCorpconversationAsyncsendV2Request.Msg fileMsg = getFileMsg(mediaId);
        asyncSendForUserId(userIds, fileMsg);
    }

    /**
     * 推送Markdown消息给一组员工(userid)
     */
    public void asyncSendMarkdownForUserId(String userIds, String title, String text) throws ApiException {
        OapiMessageCorpconversationAsyncsendV2Request.Msg markDown = getMarkDown(title, text);
        asyncSendForUserId(userIds, markDown);
    }

    /**
     * 推送链接消息给一组员工(userid)
     */
    public void asyncSendLinkForUserId(String userIds, String title, String text, String messageUrl, String picUrl) throws
            ApiException {
        OapiMessageCorpconversationAsyncsendV2Request.Msg linkMsg = getLinkMsg(title, text, messageUrl, picUrl);
        asyncSendForUserId(userIds, linkMsg);
    }

    /**
     * 推送OA消息给一组员工(userid)
     */
    public void asyncSendOaForUserId(String userIds, String title, String text, String messageUrl, String pcMessageUrl) throws
            ApiException {
        OapiMessageCorpconversationAsyncsendV2Request.Msg oaMsg = getOaMsg(title, text, messageUrl, pcMessageUrl);
        asyncSendForUserId(userIds, oaMsg);
    }

    /**
     * 推送ActionCard消息给一组员工(userid)
     */
    public void asyncSendActionCardForUserId(String userIds, String title, String markdown, String singleTitle,
                                             String singleUrl) throws ApiException {
        OapiMessageCorpconversationAsyncsendV2Request.Msg oaMsg = getActionCardMsg(title, markdown, singleTitle, singleUrl);
        asyncSendForUserId(userIds, oaMsg);
    }

    /**
     * 推送消息给一组手机号
     */
    public void asyncSendForMobile(String mobiles, OapiMessageCorpconversationAsyncsendV2Request.Msg msg) throws ApiException {
        // The phone numbers are logged before resolution, so this line appears even when resolving
        // them throws.
        Log.info(getClass(), String.format("推送钉钉消息，消息类型：%s, 推送人员手机号: %s", msg.getMsgtype(), mobiles));
        // Throws RalridorBusinessException for blank input, and the token fetch can throw, before
        // any message is built into a request.
        String userIds = getUserIdsByMobiles(mobiles);
        asyncSendForUserId(userIds, msg);
    }

    /**
     * 推送文本消息给一组手机号
     */
    public void asyncSendTextForMobile(String mobiles, String content) throws ApiException {
        OapiMessageCorpconversationAsyncsendV2Request.Msg textMsg = getTextMsg(content);
        asyncSendForMobile(mobiles, textMsg);
    }

    /**
     * 推送图片消息给一组手机号
     */
    public void asyncSendImageForMobile(String userIds, String mediaId) throws ApiException {
        // The argument is passed to asyncSendForMobile, so despite its name it is treated as
        // comma-separated phone numbers, not user ids. The same holds for the file variant below.
        OapiMessageCorpconversationAsyncsendV2Request.Msg imageMsg = getImageMsg(mediaId);
        asyncSendForMobile(userIds, imageMsg);
    }

    /**
     * 推送文件消息给一组手机号
     */
    public void asyncSendFileForMobile(String userIds, String mediaId) throws ApiException {
        OapiMessageCorpconversationAsyncsendV2Request.Msg fileMsg = getFileMsg(mediaId);
        asyncSendForMobile(userIds, fileMsg);
    }

    /**
     * 推送Markdown消息给一组手机号
     */
    public void asyncSendMarkdownForMobiles(String mobiles, String title, String content) throws ApiException {
        OapiMessageCorpconversationAsyncsendV2Request.Msg markDown = getMarkDown(title, content);
        asyncSendForMobile(mobiles, markDown);
    }

    /**
     * 推送链接消息给一组手机号
     */
    public void asyncSendLinkForMobile(String mobiles, String title, String text, String messageUrl, String picUrl) throws
            ApiException {
        OapiMessageCorpconversationAsyncsendV2Request.Msg linkMsg = getLinkMsg(title, text, messageUrl, picUrl);
        asyncSendForMobile(mobiles, linkMsg);
    }

    /**
     * 推送OA消息给一组手机号
     */
    public void asyncSendOaForMobile(String mobiles, String title, String text, String messageUrl, String pcMessageUrl) throws
            ApiException {
        OapiMessageCorpconversationAsyncsendV2Request.Msg oaMsg = getOaMsg(title, text, messageUrl, pcMessageUrl);
        asyncSendForMobile(mobiles, oaMsg);
    }

    /**
     * 推送ActionCard消息给一组手机号
     */
    public void asyncSendActionCardForMobile(String mobiles, String title, String markdown, String singleTitle,
                                             String singleUrl) throws ApiException {
        OapiMessageCorpconversationAsyncsendV2Request.Msg oaMsg = getActionCardMsg(title, markdown, singleTitle, singleUrl);
        asyncSendForMobile(mobiles, oaMsg);
    }

    /**
     * 通过多个手机号获取这些人的userid
     */
    private String getUserIdsByMobiles(String mobiles) throws ApiException {
        // Blank input means null, empty or whitespace only. It is rejected here, before any token
        // fetch or remote call.
        if (StringUtils.isBlank(mobiles)) {
            throw new RalridorBusinessException("钉钉消息推送不正确，缺少手机信息");
        }
        // One token serves every lookup in the loop.
        String accessToken = accessTokenResponse();
        // The string is split on commas with no trimming. For example, "a,b" gives two lookups,
        // and " b" would be looked up with its leading space. String.split drops trailing empty
        // pieces but keeps empty ones in the middle.
        String[] mobileArray = mobiles.split(",");
        List<String> userIds = new ArrayList<>(mobileArray.length);
        for (String mobile : mobileArray) {
            // One remote lookup per number, and the results keep the order of the input.
            userIds.add(DingTalkUtils.getUserIdByMobile(accessToken, mobile));
        }
        // Joins the results back into the comma-separated form that setUseridList receives in
        // asyncSendForUserId. For example, ids x and y become "x,y".
        return StringUtils.join(userIds, ",");
    }

    /**
     * 文本消息
     */
    private OapiMessageCorpconversationAsyncsendV2Request.Msg getTextMsg(String content) {
        OapiMessageCorpconversationAsyncsendV2Request.Msg msg = new OapiMessageCorpconversationAsyncsendV2Request.Msg();
        // The msgtype string tells which sub-object carries the content, so it must match the one
        // filled in below. The other factories follow the same pairing.
        msg.setMsgtype("text");
        msg.setText(new OapiMessageCorpconversationAsyncsendV2Request.Text());
        msg.getText().setContent(content);
        return msg;
    }

    /**
     * 图片消息
     *
     * @param mediaId 媒体文件id
     */
    private OapiMessageCorpconversationAsyncsendV2Request.Msg getImageMsg(String mediaId) {
        OapiMessageCorpconversationAsyncsendV2Request.Msg msg = new OapiMessageCorpconversationAsyncsendV2Request.Msg();
        msg.setMsgtype("image");
        msg.setImage(new OapiMessageCorpconversationAsyncsendV2Request.Image());
        msg.getImage().setMediaId(mediaId);
        return msg;
    }

    /**
     * 文件消息
     *
     * @param mediaId 媒体文件id
     */
    private OapiMessageCorpconversationAsyncsendV2Request.Msg getFileMsg(String mediaId) {
        OapiMessageCorpconversationAsyncsendV2Request.Msg msg = new OapiMessageCorpconversationAsyncsendV2Request.Msg();
        msg.setMsgtype("file");
        msg.setFile(new OapiMessageCorpconversationAsyncsendV2Request.File());
        msg.getFile().setMediaId(mediaId);
        return msg;
    }

    /**
     * 连接消息
     *
     * @param title      消息标题
     * @param text       消息描述
     * @param messageUrl 消息点击链接地址
     * @param picUrl     图片Url
     */
    private OapiMessageCorpconversationAsyncsendV2Request.Msg getLinkMsg(String title, String text, String messageUrl,
                                                                         String picUrl) {
        OapiMessageCorpconversationAsyncsendV2Request.Msg msg = new OapiMessageCorpconversationAsyncsendV2Request.Msg();
        msg.setMsgtype("link");
        msg.setLink(new OapiMessageCorpconversationAsyncsendV2Request.Link());
        msg.getLink().setTitle(title);
        msg.getLink().setText(text);
        msg.getLink().setMessageUrl(messageUrl);
        msg.getLink().setPicUrl(picUrl);
        return msg;
    }

    /**
     * markdown消息
     *
     * @param title 消息标题
     * @param text  消息内容
     */
    private OapiMessageCorpconversationAsyncsendV2Request.Msg getMarkDown(String title, String text) {
        OapiMessageCorpconversationAsyncsendV2Request.Msg msg = new OapiMessageCorpconversationAsyncsendV2Request.Msg();
        msg.setMsgtype("markdown");
        msg.setMarkdown(new OapiMessageCorpconversationAsyncsendV2Request.Markdown());
        msg.getMarkdown().setTitle(title);
        msg.getMarkdown().setText(text);
        return msg;
    }

    /**
     * OA消息
     */
    private OapiMessageCorpconversationAsyncsendV2Request.Msg getOaMsg(String title, String text, String messageUrl,
                                                                       String pcMessageUrl) {
        //构建发送消息
        OapiMessageCorpconversationAsyncsendV2Request.Msg msg = new OapiMessageCorpconversationAsyncsendV2Request.Msg();
        msg.setMsgtype("oa");
        msg.setOa(new OapiMessageCorpconversationAsyncsendV2Request.OA());
        msg.getOa().setHead(new OapiMessageCorpconversationAsyncsendV2Request.Head());
        // The title goes into the OA head and the text into the body content.
        msg.getOa().getHead().setText(title);
        msg.getOa().setBody(new OapiMessageCorpconversationAsyncsendV2Request.Body());
        msg.getOa().getBody().setContent(text);
        // Blank URLs are left unset rather than sent as empty strings. The same applies to the PC
        // URL below.
        if (StringUtils.isNotBlank(messageUrl)) {
            msg.getOa().setMessageUrl(messageUrl);
        }
        if (StringUtils.isNotBlank(pcMessageUrl)) {
            msg.getOa().setPcMessageUrl(pcMessageUrl);
        }
        return msg;
    }

    /**
     * ActionCard消息
     */
    private OapiMessageCorpconversationAsyncsendV2Request.Msg getActionCardMsg(String title, String markdown,
                                                                               String singleTitle, String singleUrl) {
        //构建发送消息
        OapiMessageCorpconversationAsyncsendV2Request.Msg msg = new OapiMessageCorpconversationAsyncsendV2Request.Msg();
        // Only the single-button fields are set here: one title and one URL for the card.
        msg.setMsgtype("action_card");
        msg.setActionCard(new OapiMessageCorpconversationAsyncsendV2Request.ActionCard());
        msg.getActionCard().setTitle(title);
        msg.getActionCard().setMarkdown(markdown);
        msg.getActionCard().setSingleTitle(singleTitle);
        msg.getActionCard().setSingleUrl(singleUrl);
        return msg;
    }

    /**
     * 创建钉钉代办
     */
    public CreateTodoTaskResponse createTodo(String operatorId, DingTalkToDoParam dingTalkToDoParam) throws Exception {
        // The token is fetched before delegating, so a token failure throws
        // RalridorBusinessException rather than returning the null that the overload returns on
        // other failures.
        String accessToken = accessTokenResponse();
        Log.info(getClass(), String.format("推送钉钉待办，推送人员列表: %s", dingTalkToDoParam.getCreatorId()));
        return createTodo(accessToken, operatorId, dingTalkToDoParam);
    }

    /**
     * 创建钉钉代办
     */
    public CreateTodoTaskResponse createTodo(String access_token, String operatorId, DingTalkToDoParam dingTalkToDoParam) throws
            Exception {
        // Each to-do call builds its own client over HTTPS with region "central". The delete and
        // update methods repeat this setup.
        Config config = new Config();
        config.protocol = "https";
        config.regionId = "central";
        Client client = new Client(config);
        CreateTodoTaskHeaders createTodoTaskHeaders = new CreateTodoTaskHeaders();
        createTodoTaskHeaders.xAcsDingtalkAccessToken = access_token;
        // DingTalk notification is requested through dingNotify set to "1".
        CreateTodoTaskRequest.CreateTodoTaskRequestNotifyConfigs notifyConfigs = new CreateTodoTaskRequest
                .CreateTodoTaskRequestNotifyConfigs()
                .setDingNotify("1");
        // The content field list carries a single entry with no fields set.
        CreateTodoTaskRequest.CreateTodoTaskRequestContentFieldList contentFieldList0 = new CreateTodoTaskRequest
                .CreateTodoTaskRequestContentFieldList();
        CreateTodoTaskRequest.CreateTodoTaskRequestDetailUrl detailUrl = new CreateTodoTaskRequest
                .CreateTodoTaskRequestDetailUrl()
                .setAppUrl(dingTalkToDoParam.getAppUrl())
                .setPcUrl(dingTalkToDoParam.getPcUrl());
        // participantIds receives the executor ids, so participants always equal executors.
        // sourceId, priority and the other values are copied from the parameter object as they
        // are.
        CreateTodoTaskRequest createTodoTaskRequest = new CreateTodoTaskRequest()
                .setOperatorId(operatorId)
                .setSourceId(dingTalkToDoParam.getSourceId())
                .setSubject(dingTalkToDoParam.getSubject())
                .setCreatorId(dingTalkToDoParam.getCreatorId())
                .setDescription(dingTalkToDoParam.getDescription())
                .setDueTime(dingTalkToDoParam.getDueTime())
                .setExecutorIds(dingTalkToDoParam.getExecutorIds())
                .setParticipantIds(dingTalkToDoParam.getExecutorIds())
                .setDetailUrl(detailUrl)
                .setContentFieldList(Arrays.asList(contentFieldList0))
                .setIsOnlyShowExecutor(dingTalkToDoParam.getOnlyShowExecutor())
                .setPriority(dingTalkToDoParam.getPriority())
                .setNotifyConfigs(notifyConfigs);
        try {
            // The creator id is passed both in the request body and as the user argument of the
            // call.
            return client.createTodoTaskWithOptions(dingTalkToDoParam.getCreatorId(), createTodoTaskRequest,
                    createTodoTaskHeaders, new RuntimeOptions());
        } catch (TeaException err) {
            // Failures never leave this method. A Tea error is logged when both code and message
            // are non-empty, and the method then returns null, so callers must check for null.
            if (!Common.empty(err.code) && !Common.empty(err.message)) {
                // err 中含有 code 和 message 属性，可帮助开发定位问题
                Log.error(getClass(), String.format("创建钉钉待办失败：%s:%s", err.code, err.message));
            }

        } catch (Exception _err) {
            // Other exceptions are wrapped in TeaException. They carry no code, so they are
            // always logged, with their cause.
            TeaException err = new TeaException(_err.getMessage(), _err);
            // err 中含有 code 和 message 属性，可帮助开发定位问题
            Log.error(getClass(), String.format("创建钉钉待办失败：%s:%s", err.code, err.message), _err);

        }
        // Reached only after one of the catches above has run, so a null result always means the
        // task was not created.
        return null;
    }

    /**
     * 删除钉钉代办
     */
    public DeleteTodoTaskResponse deleteTodo(String operatorId, String taskId) throws Exception {
        String accessToken = accessTokenResponse();
        return deleteTodo(accessToken, operatorId, taskId);
    }

    /**
     * 删除钉钉代办
     */
    public DeleteTodoTaskResponse deleteTodo(String accessToken, String operatorId, String taskId) throws Exception {
        // Logged before the client is built, so the attempt is recorded even if the call fails.
        Log.info(getClass(), String.format("删除钉钉待办: operatorId: %s, taskId: %s", operatorId, taskId));
        Config config = new Config();
        config.protocol = "https";
        config.regionId = "central";
        Client client = new Client(config);
        DeleteTodoTaskHeaders deleteTodoTaskHeaders = new DeleteTodoTaskHeaders();
        deleteTodoTaskHeaders.xAcsDingtalkAccessToken = accessToken;
        // The operator id is sent both in the request and as the user argument of the delete call.
        DeleteTodoTaskRequest deleteTodoTaskRequest = new DeleteTodoTaskRequest()
                .setOperatorId(operatorId);
        try {
            return client.deleteTodoTaskWithOptions(operatorId, taskId, deleteTodoTaskRequest, deleteTodoTaskHeaders,
                    new RuntimeOptions());
        } catch (TeaException err) {
            // Same rule as creation: any failure returns null; a Tea error is logged when code and
            // message are both present, any other error always.
            if (!Common.empty(err.code) && !Common.empty(err.message)) {
                // err 中含有 code 和 message 属性，可帮助开发定位问题
                Log.error(getClass(), err.message, err);
            }
        } catch (Exception _err) {
            // Wrapping only supplies a message for the log. The original exception is logged as
            // the cause.
            TeaException err = new TeaException(_err.getMessage(), _err);
            // err 中含有 code 和 message 属性，可帮助开发定位问题
            Log.error(getClass(), String.valueOf(err.message), _err);
        }
        // Null is returned after either catch, so callers must check for it.
        return null;
    }

    /**
     * 修改待办状态
     */
    public UpdateTodoTaskResponse updateTodoState(String operatorId, String taskId, boolean toDoState) throws Exception {
        String accessToken = accessTokenResponse();
        return updateTodoState(accessToken, operatorId, taskId, toDoState);
    }

    /**
     * 修改待办状态
     */
    public UpdateTodoTaskResponse updateTodoState(String accessToken, String operatorId, String taskId, boolean todoState) throws
            Exception {
        // Logged before the request, including the target state.
        Log.info(getClass(), String.format("更新待办状态: operatorId: %s, taskId: %s, todoState: %s", operatorId, taskId, todoState));
        Config config = new Config();
        config.protocol = "https";
        config.regionId = "central";
        Client client = new Client(config);
        UpdateTodoTaskHeaders updateTodoTaskHeaders = new UpdateTodoTaskHeaders();
        updateTodoTaskHeaders.xAcsDingtalkAccessToken = accessToken;
        UpdateTodoTaskRequest updateTodoTaskRequest = new UpdateTodoTaskRequest()
                .setOperatorId(operatorId)
                .setDone(todoState);
        try {
            return client.updateTodoTaskWithOptions(operatorId, taskId, updateTodoTaskRequest, updateTodoTaskHeaders,
                    new RuntimeOptions());
        } catch (TeaException err) {
            // Any failure returns null instead of throwing; a Tea error is logged when code and
            // message are both present, any other error always.
            if (!Common.empty(err.code) && !Common.empty(err.message)) {
                // err 中含有 code 和 message 属性，可帮助开发定位问题
                Log.error(getClass(), err.message, err);
            }
        } catch (Exception _err) {
            // Same wrapping as in deleteTodo, logging the original exception as the cause.
            TeaException err = new TeaException(_err.getMessage(), _err);
            // err 中含有 code 和 message 属性，可帮助开发定位问题
            Log.error(getClass(), String.valueOf(err.message), _err);
        }
        // Null here means the state change was not applied, so callers need a null check.
        return null;
    }
}
