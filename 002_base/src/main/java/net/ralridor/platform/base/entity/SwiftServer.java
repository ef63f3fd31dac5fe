/*
 * Carries connection and location settings for a Swift object store as a mutable bean, with Lombok
 * generating a getter and setter for each field. The ten-argument constructor copies its arguments
 * in declaration order, and the empty one leaves every field null.
 */
package net.ralridor.platform.base.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * 描述: openstack swift存储服务器参数参数配置序列表
 *
 */
public class SwiftServer {

    @Setter
    @Getter
    private String swiftNo;

    @Setter
    @Getter
    private String host;

    /**
     * Held as a String, so callers must parse it before using it as a number.
     */
    @Setter
    @Getter
    private String port;

    @Setter
    @Getter
    private String containerName;

    @Setter
    @Getter
    private String domainName;

    @Setter
    @Getter
    private String projectName;

    @Setter
    @Getter
    private String userName;

    @Setter
    @Getter
    private String userPassword;

    @Setter
    @Getter
    private String fileNam;

    @Setter
    @Getter
    private String filePath;

    /**
     * Every parameter is a String, so the compiler cannot catch misordered arguments; swapping
     * host and port still compiles.
     */
    public SwiftServer(String swiftNo, String host, String port, String containerName, String domainName, String projectName, String userName, String userPassword, String fileNam, String filePath) {
        this.swiftNo = swiftNo;
        this.host = host;
        this.port = port;
        this.containerName = containerName;
        this.domainName = domainName;
        this.projectName = projectName;
        this.userName = userName;
        this.userPassword = userPassword;
        this.fileNam = fileNam;
        this.filePath = filePath;
    }

    public SwiftServer() {
    }

}
