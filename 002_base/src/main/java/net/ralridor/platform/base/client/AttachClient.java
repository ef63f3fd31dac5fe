package net.ralridor.platform.base.client;

import java.util.List;
import java.util.Map;

import net.ralridor.platform.base.config.FeignLogConfiguration;
import net.ralridor.platform.base.entity.Dkfilemst;
import net.ralridor.platform.base.entity.SwiftServer;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 附件feign服务
 *
 */
@FeignClient(value = "${system.client.name:ralridor-system}",
        configuration = FeignLogConfiguration.class, fallback = AttachClientFallback.class)
public interface AttachClient {

    /**
     * 添加附件
     * @return int
     */
    @RequestMapping(value = "/rest/system/api/attach/add", method = RequestMethod.POST)
    int addDkfilemst(@RequestBody Dkfilemst dkfilemst);

    /**
     * 批量添加附件
     */
    @RequestMapping(value = "/rest/system/api/attach/batch/add", method = RequestMethod.POST,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    int[] batchAddDkfilemst(@RequestBody List<Dkfilemst> dkfilemsts);

    /**
     * 获取Swift服务器的文件进行上传
     * @param fileNo
     * @return
     */
    @RequestMapping(value = "/rest/system/api/attach/swift/{fileNo}", method = RequestMethod.GET)
    SwiftServer getSwiftFile(@PathVariable("fileNo") String fileNo);

    /**
     * 通过主键查询附件列表
     * @param tableName
     * @param fieldName
     * @param pkVals
     * @return
     */
    @RequestMapping(value = "/rest/system/api/attach/multi/list", method = RequestMethod.GET)
    Map<String,List<Dkfilemst>> listDkfilemstByBusPkVals(
            @RequestParam("tableName")String tableName,
            @RequestParam(name = "fieldName",defaultValue = "",required = false)String fieldName,
            @RequestParam("pkvals")List<String> pkVals);

    /**
     * 查询单条对象
     * @param tableName
     * @param fieldName
     * @param pkVal
     * @return
     */
    @RequestMapping(value = "/rest/system/api/attach/list", method = RequestMethod.GET)
    List<Dkfilemst> getDkfilemstByBusInfo(@RequestParam("tableName")String tableName,
                                          @RequestParam(name = "fieldName")String fieldName,
                                          @RequestParam("pkval")String pkVal);

    /**
     * 获取单条记录
     * @param uuid
     * @return
     */
    @RequestMapping(value = "/rest/system/api/attach/detail", method = RequestMethod.GET)
    Dkfilemst getDkfilemstByUuid(@RequestParam("uuid")String uuid);
}
