/*
 * Holds one HDFS endpoint entry: an identifier, host, port and a default flag, all kept as Strings
 * with no checks or connection logic.
 */
package net.ralridor.platform.base.entity;

public class HdfsServer {
    /**
     * HDFS编号
     */
    private String hdfsNo;
    /**
     * HDFS主机地址
     */
    private String hdfsHost;
    /**
     * HDFS端口
     */
    private String hdfsPort;
    /**
     * 是否为默认HDFS
     */
    private String hdfsDefault;

    public String getHdfsNo() {
        return hdfsNo;
    }

    public String getHdfsHost() {
        return hdfsHost;
    }

    /**
     * The port is text, so callers must parse it before using it as a number.
     */
    public String getHdfsPort() {
        return hdfsPort;
    }

    /**
     * The flag is a String; this class does not define which values mean default.
     */
    public String getHdfsDefault() {
        return hdfsDefault;
    }

    public void setHdfsNo(String hdfsNo) {
        this.hdfsNo = hdfsNo;
    }

    public void setHdfsHost(String hdfsHost) {
        this.hdfsHost = hdfsHost;
    }

    public void setHdfsPort(String hdfsPort) {
        this.hdfsPort = hdfsPort;
    }

    public void setHdfsDefault(String hdfsDefault) {
        this.hdfsDefault = hdfsDefault;
    }

    public HdfsServer() {
    }

    /**
     * All four arguments are Strings, passed in field order.
     */
    public HdfsServer(String hdfsNo, String hdfsHost, String hdfsPort, String hdfsDefault) {
        this.hdfsNo = hdfsNo;
        this.hdfsHost = hdfsHost;
        this.hdfsPort = hdfsPort;
        this.hdfsDefault = hdfsDefault;
    }
}
