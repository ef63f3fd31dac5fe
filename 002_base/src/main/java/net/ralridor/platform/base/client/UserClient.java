package net.ralridor.platform.base.client;

import net.ralridor.platform.base.model.UserDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The User client.
 */
@FeignClient("${system.client.name:ralridor-system}")
public interface UserClient {

    /**
     * No fallback is set, so a failed lookup throws rather than returning null. getUser takes a
     * userId and getUserByUserNo takes a userNo.
     */
    @GetMapping(value = "/rest/system/api/user/info", consumes = MediaType.APPLICATION_JSON_VALUE)
    UserDto getUser(@RequestParam("userId") String userId);

    @GetMapping(value = "/rest/system/api/user/getUserByUserNo", consumes = MediaType.APPLICATION_JSON_VALUE)
    UserDto getUserByUserNo(@RequestParam("userNo") String userNo);
}
