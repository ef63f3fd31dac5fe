package net.ralridor.platform.base.client;

import java.util.List;

import net.ralridor.platform.base.model.OrganizationDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The Organization client.
 */
@FeignClient("${system.client.name:ralridor-system}")
public interface OrganizationClient {

    /**
     * The consumes value is sent as the request's Content-Type header, even though these GET calls
     * carry only query parameters.
     */
    @GetMapping(value = "/rest/system/api/organ/getOrganInfo", consumes = MediaType.APPLICATION_JSON_VALUE)
    OrganizationDto getOrganizationInfo(@RequestParam("orgNo") String orgNo);

    @GetMapping(value = "/rest/system/api/organ/getOrganInfoForLiems", consumes = MediaType.APPLICATION_JSON_VALUE)
    OrganizationDto getOrganizationInfoForLiemsOrgNo(@RequestParam("liemsOrgNo") String liemsOrgNo);


    /**
     * 获取组织是否组织及其子组织的组织
     */
    @Deprecated
    @GetMapping(value = "/rest/system/api/organ/getGroupFlgAndChilds", consumes = MediaType.APPLICATION_JSON_VALUE)
    OrganizationDto getGroupFlgAndChilds(@RequestParam("orgNo") String orgNo);

    /**
     * 获取组织架构信息
     * @param validSta  有效状态
     * @param usrId 用户id
     * @param tenantNo 租户号
     */
    @GetMapping(value = "/rest/system/api/organ/getOgorgmsts", consumes = MediaType.APPLICATION_JSON_VALUE)
    List<OrganizationDto> getOgorgmsts(@RequestParam("validSta") String validSta,
                                       @RequestParam("usrId") String usrId,
                                       @RequestParam("tenantNo") String tenantNo);
}
