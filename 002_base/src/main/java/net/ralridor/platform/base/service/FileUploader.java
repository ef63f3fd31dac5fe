/*
 * Contract for backends that write a file in chunks, stream it back and delete it, by directory
 * path and file name; uploads and downloads return the bytes moved.
 */
package net.ralridor.platform.base.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//调用方法 chunk 里的变量 得自己控制
public interface FileUploader {
    long uploadChunk(String path, String fileName, long chunk, InputStream is,long offset) throws IOException;

    long uploadMultiChunk(String fileName, long chunk, InputStream is,long chunks) throws IOException;

    void mergeChunk(String path,String fileName, long chunks);

    long download(String path, String fileName, OutputStream os) throws IOException;

    void delete(String path, String fileName) throws IOException;
}
