/*
 * Keeps uploaded files on the local disk under one root directory, and serves, deletes and
 * chunk-writes them there. The constructor fixes the root as either the web application directory
 * or a configured path. Each call then joins the root, the fixed-up relative path and fileName.
 * Chunked uploads write each piece straight into the target file at its offset, so merging has
 * nothing left to do.
 */
package net.ralridor.platform.base.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import net.ralridor.platform.base.entity.WebfsServer;
import net.ralridor.platform.base.toolkit.ContentLengthInputStream;
import net.ralridor.platform.core.toolkit.CommonUtils;

import org.apache.commons.io.IOUtils;

/**
 * web应用内文件上传, 文件保存于本机磁盘
 */
public class WebfsUploader implements FileUploader {

    private String contextPath;

    /**
     * 构造方法参数，初始化文件上传的保存目录
     * 如果配置为复用应用路径，则使用contextPath作为保存目录，否则使用webfsServer配置的路径
     * @param contextPath WebRoot根目录的完整磁盘路径
     * @param webfsServer 文件务对象
     */
    public WebfsUploader(String contextPath, WebfsServer webfsServer) {
        // Only the value 1 selects the application directory; any other value uses the configured
        // webfs path.
        if(webfsServer.getUseWebAppPath() == 1) {
            // 复用应用路径
            this.contextPath = contextPath;
        } else {
            this.contextPath = webfsServer.getWebfsPath();
        }
    }

    @Override
    public long uploadChunk(String path, String fileName, long chunk, InputStream is, long offset) throws IOException {
        // The flags differ from those in download and delete, which append fileName straight onto
        // the fixed path; here fileName is joined through File(parent, child).
        path = CommonUtils.fixedPath(path, true, false);

        File pathFile = new File(contextPath + path);

        if(!pathFile.exists()) {
            pathFile.mkdirs();
        }

        RandomAccessFile raf = null;

        ContentLengthInputStream cis = new ContentLengthInputStream(is);
        try {
            // Mode rw creates the file when it is absent and keeps existing bytes, so chunks may
            // arrive in any order. After the seek, a 1000-byte chunk at offset 4096 fills bytes
            // 4096 to 5095.
            raf = new RandomAccessFile(new File(pathFile, fileName), "rw");
            raf.seek(offset);
            byte[] buffer = new byte[4096];
            int len = -1;
            // Reading through the counting wrapper makes the result the number of bytes written
            // for this chunk, not the size of the file.
            while((len = cis.read(buffer)) != -1) {
                raf.write(buffer, 0, len);
            }
        } finally {
            cis.close();
            if(raf != null) {
                raf.close();
            }
        }
        return cis.getSize();
    }

    /**
     * There is nothing to merge, because uploadChunk has already written every chunk into the
     * final file.
     */
    @Override
    public void mergeChunk(String path, String fileName, long chunks) {

    }

    @Override
    public long download(String path, String fileName, OutputStream os) throws IOException {
        path = CommonUtils.fixedPath(path, true, true);

        File file = new File(contextPath + path + fileName);
        // A missing file returns 0 instead of throwing, the same value an empty file gives.
        if(file.exists()) {
            ContentLengthInputStream cis = null;
            try{
                cis = new ContentLengthInputStream(new FileInputStream(file));
                IOUtils.copy(cis, os);
                os.flush();
            } finally {
                if(cis != null){
                    cis.close();
                }
            }

            return cis.getSize();
        } else {
            return 0L;
        }
    }

    @Override
    public void delete(String path, String fileName) throws IOException {
        path = CommonUtils.fixedPath(path, true, true);

        File file = new File(contextPath + path + fileName);
        if(file.exists()) {
            // The boolean result of delete is ignored, so a failed removal is not reported.
            file.delete();
        }
    }

    public String getContextPath() {
        return contextPath;
    }

    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

    /**
     * Neither reads the stream nor writes anything, and reports 0.
     */
    @Override
    public long uploadMultiChunk(String fileName, long chunk, InputStream is, long chunks) throws IOException {
        return 0L;
    }
}
