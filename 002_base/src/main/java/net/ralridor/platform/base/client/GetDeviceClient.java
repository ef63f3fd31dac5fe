/*
 * Feign client to the system service with one call that fetches a device list as a raw String,
 * passing the optional BJ_STA query parameter. Failures go to GetDeviceClientFallback.
 */
package net.ralridor.platform.base.client;

import net.ralridor.platform.base.config.FeignLogConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * ClassName: GetDeviceClient
 *
 */
@FeignClient(value = "${system.client.name:ralridor-system}",
        configuration = FeignLogConfiguration.class, fallback = GetDeviceClientFallback.class)
public interface GetDeviceClient {

    /**
     * No method is set, so Spring Cloud OpenFeign sends it as GET.
     */
    @RequestMapping("/rest/system/api/getDeviceController/list")
    String list(@RequestParam(name = "BJ_STA", required = false) String fxelcNo);
}
