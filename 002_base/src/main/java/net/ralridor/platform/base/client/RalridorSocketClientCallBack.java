/*
 * Fallback for RalridorSocketClient that turns any failed push into a RalridorBusinessException,
 * so the failure reaches the caller instead of a null result.
 */
package net.ralridor.platform.base.client;

import net.ralridor.platform.core.exception.RalridorBusinessException;
import net.ralridor.platform.core.message.RestResult;

import org.springframework.stereotype.Component;

@Component
class RalridorSocketClientCallBack implements RalridorSocketClient {

    @Override
    public RestResult pushMessage(String id, String data) {
        throw new RalridorBusinessException("消息推送失败");
    }


}
