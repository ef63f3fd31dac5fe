package net.ralridor.platform.base.client;

import net.ralridor.platform.base.config.FeignLogConfiguration;
import net.ralridor.platform.core.message.RestResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Uses socket.client.name, which defaults to ralridor-socket, so this client can point at a
 * different service than the system clients.
 */
@FeignClient(value = "${socket.client.name:ralridor-socket}",
        configuration = FeignLogConfiguration.class,
        fallback = RalridorSocketClientCallBack.class)
public interface RalridorSocketClient {

    @GetMapping("/rest/socket/msg/push")
    RestResult pushMessage(@RequestParam("id") String id, @RequestParam("data") String data);
}
