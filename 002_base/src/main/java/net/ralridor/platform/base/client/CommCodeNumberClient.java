/*
 * Feign client for the system service, whose name comes from system.client.name with
 * ralridor-system as the default. It exposes one GET call that asks for the next value of a named
 * sequence.
 */
package net.ralridor.platform.base.client;

import net.ralridor.platform.base.config.FeignLogConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * ClassName: CommCodeNumberClient
 *
 */
@FeignClient(value = "${system.client.name:ralridor-system}",
        configuration = FeignLogConfiguration.class, fallback = CommCodeNumberClientFallback.class)
public interface CommCodeNumberClient {

    /**
     * sequenceName travels as a query parameter.
     */
    @RequestMapping(value = "/rest/system/api/commCodeNumber/nextValue", method = RequestMethod.GET)
    public String nextValue(@RequestParam(value = "sequenceName") String sequenceName);
}
