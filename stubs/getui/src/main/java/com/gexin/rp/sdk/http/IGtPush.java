package com.gexin.rp.sdk.http;

import com.gexin.rp.sdk.base.IPushResult;
import com.gexin.rp.sdk.base.impl.ListMessage;
import com.gexin.rp.sdk.base.impl.Target;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN for the Getui push client. The push server commands phones and is not rebuilt: this
 * client keeps the messages it is given, logs what it would send, and accepts a push when every
 * target has an app id and a client id.
 */
public class IGtPush {
    private static final Logger LOG = LoggerFactory.getLogger(IGtPush.class);
    private static final AtomicLong IDS = new AtomicLong();

    private final String url;
    private final Map<String, ListMessage> messages = new ConcurrentHashMap<>();

    public IGtPush(String url, String appKey, String masterSecret) {
        this.url = url;
        LOG.info("push client for {} with app key {}", url, appKey);
    }

    public String getContentId(ListMessage message) {
        String contentId = "OSL-" + IDS.incrementAndGet();
        messages.put(contentId, message);
        return contentId;
    }

    public IPushResult pushMessageToList(String contentId, List<Target> targets) {
        Map<String, Object> response = new HashMap<>();
        ListMessage message = messages.get(contentId);
        if (message == null) {
            response.put("result", "ContentIdError");
        } else if (targets.isEmpty() || targets.stream().anyMatch(t -> isBlank(t.getAppId()) || isBlank(t.getClientId()))) {
            response.put("result", "TargetListIsNullOrSizeIs0");
        } else {
            for (Target target : targets) {
                LOG.info("push to {} via {}: {}", target.getClientId(), url,
                        message.getData() == null ? null : message.getData().getTransmissionContent());
            }
            response.put("result", "ok");
            response.put("taskId", contentId);
        }
        return () -> response;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
