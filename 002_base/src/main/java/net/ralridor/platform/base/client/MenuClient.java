package net.ralridor.platform.base.client;

import net.ralridor.platform.base.config.FeignLogConfiguration;
import net.ralridor.platform.base.entity.Menu;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * ClassName: MenuClient
 *
 */
@FeignClient(value = "${system.client.name:ralridor-system}",
        configuration = FeignLogConfiguration.class)
public interface MenuClient {

    /**
     * 添加菜单
     * @param menu 菜单对象
     */
        @RequestMapping(value = "${server.context-path:/rest}/system/api/menu/add", method = RequestMethod.POST)
    String addMenuForTenant(@RequestBody Menu menu);

    /**
     * 删除菜单
     * @param pgmId 菜单编号
     */
        @RequestMapping(value = "${server.context-path:/rest}/system/api/menu/del/{pgmId}", method = RequestMethod.DELETE)
    String delMenuByPgmId(@PathVariable("pgmId") String pgmId);

    /**
     * 根据pgmId获取菜单路径
     * @param pgmId 菜单编号
     * @return 菜单路径
     */
        @RequestMapping(value = "${server.context-path:/rest}/system/api/menu/path", method = RequestMethod.GET)
    String getMenuPathByPgmId(@RequestParam(value = "pgmId") String pgmId);
}
