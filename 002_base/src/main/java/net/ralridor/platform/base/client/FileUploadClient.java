/*
 * Feign client to the system service for file upload settings. It fetches FileUploadConfig either
 * as the default or for a given business table and field, fetches Swift storage settings for a
 * table field, and binds uploaded file UUIDs to a business key value. The two getFileUploadConfig
 * overloads map to different paths and set no HTTP method, so Spring Cloud OpenFeign sends them as
 * GET. The file UUID list for the key update goes as a query parameter, not a body. Failed calls
 * go to FileUploadClientFallback.
 */
package net.ralridor.platform.base.client;

import java.util.List;

import net.ralridor.platform.base.config.FeignLogConfiguration;
import net.ralridor.platform.base.model.FileUploadConfig;
import net.ralridor.platform.base.model.SwiftFileServer;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * This shares the service name default and logging configuration with the other system-service
 * clients.
 */
@FeignClient(value = "${system.client.name:ralridor-system}",
        configuration = FeignLogConfiguration.class, fallback = FileUploadClientFallback.class)
public interface FileUploadClient {
    /**
     * 获取文件默认上传配置
     * @param storeType 物理存储 DISK
     * @param storePath YYYY/MM/DD
     * @param contextPath /
     * @return
     */
    @RequestMapping(value = "/rest/system/api/file/default/config")
    FileUploadConfig getFileUploadConfig(
            @RequestParam(value = "storeType") String storeType,
            @RequestParam(value = "storePath") String storePath,
            @RequestParam(value = "contextPath") String contextPath);

    /**
     * @param tableName 业务表名
     * @param fieldName 业务表字段名
     * @param storeType 物理存储 DISK
     * @param storePath YYYY/MM/DD
     * @param contextPath /
     */
    @RequestMapping(value = "/rest/system/api/file/config")
    FileUploadConfig getFileUploadConfig(@RequestParam(value = "tableName") String tableName,
                                                @RequestParam(value = "fieldName") String fieldName,
                                                @RequestParam(value = "storeType") String storeType,
                                                @RequestParam(value = "storePath") String storePath,
                                                @RequestParam(value = "contextPath") String contextPath);

    /**
     * 更新文件的业务主键值
     * @param fileUuids
     * @param pkval
     */
    @RequestMapping(value = "/rest/system/api/file/pkval/update", method = RequestMethod.PUT)
    void updateFilePkvalInfo(@RequestParam(value = "fileUuids") List<String> fileUuids,
                                    @RequestParam(value = "pkval") String pkval);

    /**
     * 获取swift文件配置
     * @param tableName
     * @param fieldName
     * @param storePath
     * @return
     */
    @RequestMapping(value = "/rest/system/api/file/swift/config", method = RequestMethod.GET)
    SwiftFileServer getSwiftFileServer(
            @RequestParam("tableName")String tableName, @RequestParam("fieldName")String fieldName,
             @RequestParam(value = "storePath",defaultValue = "")String storePath);
}
