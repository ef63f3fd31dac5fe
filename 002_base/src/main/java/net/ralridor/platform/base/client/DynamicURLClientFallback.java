package net.ralridor.platform.base.client;

import java.net.URI;

import net.ralridor.platform.core.toolkit.Log;

import org.springframework.stereotype.Component;

/*
 * 调用失败时返回空
 */
@Component
public class DynamicURLClientFallback implements DynamicURLClient {

    @Override
    public String getInstanceInfo(URI baseUri) {
        // Logs the failed call and returns null, like the other fallbacks.
        Log.error(getClass(), String.format("DynamicURLClientFallback.getInstanceInfo is error, baseUri = %s", baseUri));
        return null;
    }
}
