/*
 * Sends a notification to a list of client ids through the IGtPush SDK client. sendMessage creates
 * the client from AppPushProperties on first use. It then builds a transmission template that
 * carries the whole Message as JSON, along with an iOS APNs payload and an Android intent-style
 * vendor notification. The template is uploaded once to get a content id, which is then pushed to
 * one Target per client id. Only the list push itself is guarded: its failures are logged and
 * turned into false, while earlier errors propagate.
 */
package net.ralridor.platform.autoconfigure.service;

import com.alibaba.fastjson.JSON;
import com.gexin.rp.sdk.base.IPushResult;
import com.gexin.rp.sdk.base.impl.ListMessage;
import com.gexin.rp.sdk.base.impl.Target;
import com.gexin.rp.sdk.base.notify.Notify;
import com.gexin.rp.sdk.base.payload.APNPayload;
import com.gexin.rp.sdk.dto.GtReq;
import com.gexin.rp.sdk.http.IGtPush;
import com.gexin.rp.sdk.template.TransmissionTemplate;
import com.gexin.rp.sdk.template.style.Style0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralridor.platform.autoconfigure.model.Message;
import net.ralridor.platform.autoconfigure.properties.AppPushProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppPush {

    private static final Logger logger = LoggerFactory.getLogger(AppPush.class);

    private AppPushProperties properties;

    /**
     * Null until the first sendMessage call.
     */
    private IGtPush push;

    public AppPush(AppPushProperties properties) {
        this.properties = properties;
    }

    /**
     * Synchronized so that concurrent first sends create a single client; the url, key and secret
     * are read only at creation, so later property changes do not reach an existing client.
     */
    private synchronized void initPushClient() {
        if (null == push) {
            logger.info("url={}\nappKey={}", properties.getUrl(), properties.getAppKey());
            push = new IGtPush(properties.getUrl(), properties.getAppKey(), properties.getSecret());
        }
    }


    public boolean sendMessage(final Message message, List<String> clientIds) {
        logger.info("======sendMessage begin ！=================");
        //1.get push client
        initPushClient();

        Style0 style = new Style0();
        // 设置通知栏标题与内容
        style.setTitle(message.getTitle());
        style.setText(message.getContent());
        // 设置通知是否响铃，震动
        style.setRing(true);
        style.setVibrate(true);

        TransmissionTemplate template = getTransmissionTemplate(message);

        ListMessage appMsg = new ListMessage();
        appMsg.setData(template);
        // 用户当前不在线时，是否离线存储,可选
        appMsg.setOffline(true);
        // 离线有效时间，单位为毫秒，可选
        appMsg.setOfflineExpireTime(1000 * properties.getExpireTime());
        // 将消息进行进行缓存，返回消息id
        String contentId = push.getContentId(appMsg);

        // 3. 构建push-targets
        List<Target> targets = new ArrayList<Target>();
        // clientIds must not be null; an empty list still reaches pushMessageToList with no
        // targets.
        for (String clientId : clientIds) {
            logger.info("clientId={}", clientId);
            Target target = new Target();
            target.setAppId(properties.getAppId());
            target.setClientId(clientId);
            targets.add(target);
        }

        // 2.send to app
        try {
            IPushResult result = push.pushMessageToList(contentId, targets);
            // Success requires the response's "result" entry to equal "ok"; any other value logs
            // the full response and returns false, and an exception here is caught below.
            if ("ok".equals(result.getResponse().get("result"))) {
                logger.info("sendMessage to {} success!", JSON.toJSONString(targets));
                return true;
            } else {
                logger.info("sendMessage to {} failed. response error code:{}", JSON.toJSONString(targets), result.getResponse().toString());
            }
        } catch (Exception e) {
            logger.info("sendMessage failed!", e);
        }
        return false;
    }

    /**
     * Public, so callers can build the template without sending it; every field comes from
     * properties and the given message.
     */
    public TransmissionTemplate getTransmissionTemplate(Message message) {
        final TransmissionTemplate template = new TransmissionTemplate();
        template.setAppId(properties.getAppId());
        template.setAppkey(properties.getAppKey());
        // 透传消息设置，1为强制启动应用，客户端接收到消息后就会立即启动应用；2为等待应用启动
        template.setTransmissionType(2);
        // The whole Message is serialized, so the client receives all its fields, not just title
        // and content.
        template.setTransmissionContent(JSON.toJSONString(message));
        //APNPayload –> iOS 消息，强烈建议给 iOS 系统设置 APNS 字段
        template.setAPNInfo(getAPNPayload(message));

        //定制厂商(ios、小米、华为)通知栏消息
        Notify notify = new Notify();
        notify.setTitle(message.getTitle());
        notify.setContent(message.getContent());

        //启动页，注意替换
        StringBuilder sb = new StringBuilder();
        // Builds an Android intent URI whose S. string extras carry the title, the content and the
        // payload as JSON, aimed at the configured package's io.dcloud.PandoraEntry component.
        sb.append("intent:#Intent");
        sb.append(";action=android.intent.action.oppopush");
        sb.append(";launchFlags=0x14000000");
        sb.append(";component=").append(properties.getPackageName()).append("/io.dcloud.PandoraEntry");
        sb.append(";S.UP-OL-SU=true");
        sb.append(";S.title=").append(message.getTitle());
        sb.append(";S.content=").append(message.getContent());
        sb.append(";S.payload=").append(JSON.toJSONString(message.getPayload()));
        sb.append(";end");

        notify.setIntent(sb.toString());
        // The _intent type makes the vendor notification use the intent string set above.
        notify.setType(GtReq.NotifyInfo.Type._intent);
        template.set3rdNotifyInfo(notify);

        return template;
    }

    private APNPayload getAPNPayload(Message message) {
        APNPayload payload = new APNPayload();
        // The badge rises by one per message, content-available is 1 and the default sound plays;
        // a null payload simply adds no custom fields.
        payload.setAutoBadge("+1");
        payload.setContentAvailable(1);
        payload.setSound("default");
        if (message.getPayload() != null) {
            Iterator<Map.Entry<String, String>> iter = message.getPayload().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                payload.addCustomMsg(entry.getKey(), entry.getValue());
            }
        }
        APNPayload.DictionaryAlertMsg alertMsg =
                new APNPayload.DictionaryAlertMsg();
        alertMsg.setTitle(message.getTitle());
        alertMsg.setBody(message.getContent());
        payload.setAlertMsg(alertMsg);
        return payload;
    }


}
