/*
 * Pairs a field's upload configuration with server records of five kinds; Lombok generates
 * accessors. Each server field is independent and may be null.
 */
package net.ralridor.platform.base.model;

import lombok.Data;
import net.ralridor.platform.base.entity.DkFileConfig;
import net.ralridor.platform.base.entity.FtpServer;
import net.ralridor.platform.base.entity.HdfsServer;
import net.ralridor.platform.base.entity.SwiftServer;
import net.ralridor.platform.base.entity.WebfsServer;

/**
 * 表字段的文件上传配置及其上传服务器
 */
@Data
public class FileUploadConfig {

    private DkFileConfig dkFileConfig;

    private WebfsServer webfsServer;

    private FtpServer ftpServer;

    private HdfsServer hdfsServer;

    private SwiftServer swiftServer;
}
