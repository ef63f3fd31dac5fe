/*
 * Stands in for TenantClient on failure. Both methods log one error line through Log and return
 * null rather than an empty tenant or an empty list.
 */
package net.ralridor.platform.base.client;

import java.util.List;

import net.ralridor.platform.base.dto.TenantDto;
import net.ralridor.platform.core.toolkit.Log;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PathVariable;

@Component
public class TenantClientFallback implements TenantClient{

    @Override
    public TenantDto getTenant(@PathVariable(value = "tenantNo") String tenantNo) {
        Log.error(getClass(), String.format("TenantClient.getTenant is error, tenantNo = %s",tenantNo));
        return null;
    }

    @Override
    public List<TenantDto> listAllTenants() {
        Log.error(getClass(), "TenantClient.listAllTenants is error");
        return null;
    }
}
