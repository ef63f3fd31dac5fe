/*
 * Fallback for GetDeviceClient that returns null without logging.
 */
package net.ralridor.platform.base.client;

import org.springframework.stereotype.Component;

@Component
public class GetDeviceClientFallback implements GetDeviceClient {
    @Override
    public String list(String fxelcNo) {
        return null;
    }
}
