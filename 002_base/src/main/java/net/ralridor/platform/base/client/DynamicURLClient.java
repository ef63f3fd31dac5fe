/*
 * Feign client whose target is chosen per call. The unannotated URI argument gives the base
 * address that the /dynamic/client path is sent to.
 */
package net.ralridor.platform.base.client;

import java.net.URI;

import net.ralridor.platform.base.config.FeignLogConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;

@FeignClient(name = "${dynamic.url.client:DynamicURLClient}",
        configuration = FeignLogConfiguration.class,fallback = DynamicURLClientFallback.class)
public interface DynamicURLClient {
    /**
     * @param baseUri
     * @return
     */
    @RequestMapping("/dynamic/client")
    String getInstanceInfo(URI baseUri);




}
