package net.ralridor.platform.base.client;

import java.util.List;

import net.ralridor.platform.base.model.FileUploadConfig;
import net.ralridor.platform.base.model.SwiftFileServer;

import org.springframework.stereotype.Component;

/**
 * Lookups degrade to null. Only the business key update throws.
 */
@Component
public class FileUploadClientFallback implements FileUploadClient {
    /**
     * 获取文件默认上传配置
     *
     * @param storeType  物理存储 DISK
     * @param storePath  YYYY/MM/DD
     * @param contextPath /
     * @return FileUploadConfig
     */
    @Override
    public FileUploadConfig getFileUploadConfig(String storeType, String storePath, String contextPath) {
        return null;
    }

    /**
     * 获取业务文件上传配置
     *
     * @param tableName   业务表名
     * @param fieldName   业务表字段名
     * @param storeType   物理存储
     * @param storePath   逻辑目录
     * @param contextPath 物理真实物理路径
     * @return FileUploadConfig
     */
    @Override
    public FileUploadConfig getFileUploadConfig(String tableName, String fieldName, String storeType, String storePath, String contextPath) {
        return null;
    }

    /**
     * 更新文件的业务主键值
     *
     * @param fileUuids
     * @param pkval
     */
    @Override
    public void updateFilePkvalInfo(List<String> fileUuids, String pkval) {
        // Thrown so callers know the files were not linked to the business key.
        throw new RuntimeException();
    }

    /**
     * 获取swift文件配置
     *
     * @param tableName
     * @param fieldName
     * @param storePath
     * @return SwiftFileServer
     */
    @Override
    public SwiftFileServer getSwiftFileServer(String tableName, String fieldName, String storePath) {
        return null;
    }
}
