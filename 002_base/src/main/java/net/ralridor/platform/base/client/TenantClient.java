/*
 * Feign client for tenant data on the system service: one tenant by number, or every tenant as a
 * list, with TenantClientFallback standing in on failure.
 */
package net.ralridor.platform.base.client;

import java.util.List;

import net.ralridor.platform.base.config.FeignLogConfiguration;
import net.ralridor.platform.base.dto.TenantDto;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(value = "${system.client.name:ralridor-system}",
        configuration = FeignLogConfiguration.class,
        fallback = TenantClientFallback.class)
public interface TenantClient {

    /**
     * Spring caching stores replies in tenantCache keyed by the single tenantNo argument, so a
     * repeated lookup for the same tenant can be served without a remote call.
     */
    @RequestMapping(value = "/rest/system/api/tenant/info/{tenantNo}", method = RequestMethod.GET)
    @Cacheable(value = "tenantCache")
    TenantDto getTenant(@PathVariable(value = "tenantNo") String tenantNo);

    @RequestMapping(value = "/rest/system/api/tenant/list", method = RequestMethod.GET)
    List<TenantDto> listAllTenants();
}
