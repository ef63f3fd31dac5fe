/*
 * Holds the endpoint and key pair needed to open an S3 connection. The test builds one from
 * s3proxy's host:port with the keys access and secret, and CephClient takes it in its constructor
 * and in getInstance.
 */
package net.telvonix.bigdata.ceph.model;

/**
 * Ceph(S3)连接凭证
 */
public class CephCredent {
    //S3服务地址，如 localhost:7480
    private String endpoint;
    /**
     * Access and secret keys used to sign S3 requests. They must match what the server expects.
     */
    private String accessKey;
    private String secretKey;

    public CephCredent() {
    }

    public CephCredent(String endpoint, String accessKey, String secretKey) {
        this.endpoint = endpoint;
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
