package net.ralridor.platform.base.client;

import java.net.URI;

import org.springframework.stereotype.Component;

/*
 * 调用失败时返回空
 */
@Component
public class DynamicURLClientFallback implements DynamicURLClient {

    @Override
    public String getInstanceInfo(URI baseUri) {
        // Returns null without logging, unlike most other fallbacks.
        return null;
    }
}
