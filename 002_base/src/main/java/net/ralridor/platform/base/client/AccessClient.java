package net.ralridor.platform.base.client;

import net.ralridor.platform.base.config.FeignLogConfiguration;
import net.ralridor.platform.base.dto.ProgramOperationDto;
import net.ralridor.platform.base.model.PgmAuthInfo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * ClassName: AccessClient
 *
 */
@FeignClient(value = "${system.client.name:ralridor-system}",
        configuration = FeignLogConfiguration.class,  fallback = AccessClientFallback.class)
public interface AccessClient {

    /**
     * 获取当前程序的应用
     */
    @RequestMapping(value = "/rest/system/api/access/auth", method = RequestMethod.GET)
    PgmAuthInfo getAppByPgm(@RequestParam(value = "pgmId") String pgmId);
    /**
     * 根据程序和操作代码获取操作权限
     *
     * @param code code
     * @param appId appId
     * @return PerInfo
     */
    @RequestMapping(value = "/rest/system/api/access/oper", method = RequestMethod.GET)
    ProgramOperationDto getPerByCode(@RequestParam("code") String code,
                                     @RequestParam("pgmId") String appId);

    /**
     * 查询是否有某个权限
     */
    @RequestMapping(value = "/rest/system/api/access/contain", method = RequestMethod.GET)
    boolean getPerCount(@RequestParam(value = "perNo")String perNo,
                        @RequestParam(value = "usrId")String usrId);

}
