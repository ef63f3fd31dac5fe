package net.ralridor.platform.base.client;

import net.ralridor.platform.base.config.FeignLogConfiguration;
import net.ralridor.platform.base.entity.GlobalException;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * ClassName: ExceptionClient
 *
 */
@FeignClient(value = "${system.client.name:ralridor-system}",
        configuration = FeignLogConfiguration.class)
public interface ExceptionClient {
    /**
     * 添加错误信息
     * @param globalException
     */
    @RequestMapping(value = "/rest/system/api/exception/add", method = RequestMethod.POST)
    void addException(@RequestBody GlobalException globalException);
}
