/*
 * Wraps an input stream and counts the bytes that pass through it, so callers can learn a stream's
 * length after copying it.
 */
package net.ralridor.platform.base.toolkit;

import java.io.IOException;
import java.io.InputStream;

/**
 * 输入流内容长度统计
 * 用于文件上传等流操作时获取文件大小
 */
public class ContentLengthInputStream extends InputStream {

    private InputStream is;

    private long size = 0L;

    public ContentLengthInputStream(InputStream is) {
        this.is = is;
    }

    @Override
    public int read() throws IOException {
        int b = this.is.read();
        // Only this single-byte read is overridden, so the inherited bulk reads go through it and
        // every byte is counted; end of stream is not counted.
        if (b != -1) {
            size += 1L;
        }
        return b;
    }

    @Override
    public void close() throws IOException {
        if(this.is != null) {
            this.is.close();
        }
    }

    public long getSize() {
        return size;
    }

}
