/*
 * Stores, fetches and removes files as objects in one configured container through a CephClient,
 * behind the FileUploader interface. The constructor copies the SwiftServer settings and builds
 * the client once. Every later call reuses that client and containerName, and uses the bare
 * fileName as the object key. Single-shot upload, download and delete work, while the chunked
 * upload and merge calls throw UnsupportedOperationException.
 */
package net.ralridor.platform.base.service;

import com.amazonaws.services.s3.model.PutObjectResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.telvonix.bigdata.ceph.CephClient;
import net.ralridor.platform.base.entity.SwiftServer;
import net.ralridor.platform.base.toolkit.ContentLengthInputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Swift云存储文件上传
 * 实际由Ceph实现
 */
public class SwiftFileUploader implements FileUploader {

    private static final Logger LOG = LoggerFactory.getLogger(SwiftFileUploader.class);

    private String host;

    private String port;

    private String userName;

    private String userPassword;

    private String containerName;

    private String domainName;

    private String projectName;

    private CephClient client;

    public SwiftFileUploader(SwiftServer swiftServer) {
        this.host = swiftServer.getHost();
        this.port = swiftServer.getPort();
        this.userName = swiftServer.getUserName();
        this.userPassword = swiftServer.getUserPassword();
        this.containerName = swiftServer.getContainerName();
        this.domainName = swiftServer.getDomainName();
        this.projectName = swiftServer.getProjectName();
        this.client = new CephClient("http://" + host + ":" + port, userName, userPassword);
    }

    /**
     * Sends the whole stream as one object in a single request; chunk and offset play no part.
     */
    @Override
    public long uploadChunk(String path, String fileName, long chunk, InputStream is, long offset) throws IOException {
        // 上传操作为单文件
        // path参数在Ceph系统中已舍弃不用
        PutObjectResult result = client.putObject(containerName, fileName, is);
        // A null result is reported as zero bytes stored. Otherwise the size is read from the
        // returned object metadata rather than counted from the stream.
        if(result == null) {
            return 0L;
        }
        return result.getMetadata().getContentLength();
    }

    @Override
    public long uploadMultiChunk(String fileName, long chunk, InputStream is, long chunks) throws IOException {
        throw new UnsupportedOperationException("Swift已被替换为Ceph,暂不支持分片上传");
    }

    @Override
    public void mergeChunk(String path, String fileName, long chunks) {
        throw new UnsupportedOperationException("Swift已被替换为Ceph,暂不支持分片上传");
    }

    public CephClient getOssClient() {
        return client;
    }

    public String getContainerName() {
        return containerName;
    }

    /**
     * Copies the object into os and returns the number of bytes copied, counted by the
     * ContentLengthInputStream wrapper.
     */
    @Override
    public long download(String path, String fileName, OutputStream os) throws IOException {
        ContentLengthInputStream cis = null;
        try {
            // path参数在Ceph系统中已舍弃不用
            InputStream is = client.getObjectInputStream(containerName, fileName);
            // A missing stream becomes an unchecked exception, so callers see a failure instead of
            // a zero length.
            if(is == null) {
                throw new RuntimeException("Ceph文件下载失败!");
            }
            cis = new ContentLengthInputStream(is);
            IOUtils.copy(cis, os);
            os.flush();
        } finally {
            // Only the source stream is closed here; os belongs to the caller, so it is flushed
            // but left open.
            if(cis != null) {
                cis.close();
            }
        }
        return cis.getSize();
    }

    @Override
    public void delete(String path, String fileName) throws IOException {
        try {
            // 删除操作为单文件
            // path参数在Ceph系统中已舍弃不用
            client.deleteObject(containerName, fileName);
        } catch(Exception e){
            // Failures are logged and swallowed, so delete returns normally even when the object
            // was not removed.
            LOG.warn("Ceph文件删除失败，path={},filename={}", path, fileName, e);
        }
    }

}
