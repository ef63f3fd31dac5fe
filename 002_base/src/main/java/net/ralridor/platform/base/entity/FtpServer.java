/*
 * Mutable holder for one server's number, host, user name and password, with plain getters and
 * setters and no validation. FileUploadConfig carries one as a field's upload server. No equals or
 * hashCode is defined, so instances compare by identity.
 */
package net.ralridor.platform.base.entity;

public class FtpServer {
    /**
     * FTP编号
     */
    private String ftpNo;
    /**
     * FTP主机地址
     */
    private String ftpHost;
    /**
     * FTP用户名
     */
    private String ftpUsername;
    /**
     * FTP密码
     */
    private String ftpPassword;

    public String getFtpNo() {
        return ftpNo;
    }

    public void setFtpNo(String ftpNo) {
        this.ftpNo = ftpNo;
    }

    public String getFtpHost() {
        return ftpHost;
    }

    public void setFtpHost(String ftpHost) {
        this.ftpHost = ftpHost;
    }

    public String getFtpUsername() {
        return ftpUsername;
    }

    public void setFtpUsername(String ftpUsername) {
        this.ftpUsername = ftpUsername;
    }

    public String getFtpPassword() {
        return ftpPassword;
    }

    public void setFtpPassword(String ftpPassword) {
        this.ftpPassword = ftpPassword;
    }
}
