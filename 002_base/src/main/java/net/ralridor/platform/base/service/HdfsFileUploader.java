/*
 * Stores, reads and deletes files through an HttpFS client, acting as the user of the current
 * LicpContext. Clients are kept in a static cache keyed by host plus port, so all instances aimed
 * at the same server share one. Uploads create the file on chunk 0 and append every later chunk,
 * so chunks must arrive in order.
 */
package net.ralridor.platform.base.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import net.telvonix.bigdata.platform.hdfs.HttpFS;
import net.ralridor.platform.base.entity.HdfsServer;
import net.ralridor.platform.base.toolkit.ContentLengthInputStream;
import net.ralridor.platform.core.toolkit.Cache;
import net.ralridor.platform.core.toolkit.CommonUtils;
import net.ralridor.platform.core.toolkit.LicpContext;

import org.apache.commons.io.IOUtils;

public class HdfsFileUploader implements FileUploader {
	private String host;
	private String port;
	/**
	 * Key is host and port joined with no separator; host h and port 8080 give h8080.
	 */
	private static Cache<String, HttpFS> hdfsClientCache = new Cache<String, HttpFS>();

	public HdfsFileUploader(HdfsServer hdfsServer) {
		this.host = hdfsServer.getHdfsHost();
		this.port = hdfsServer.getHdfsPort();
	}

	private HttpFS getHttpFS() {
		// Builds the client for this key; the port string must parse as an int.
		HttpFS httpFS = hdfsClientCache.getIfAbsent(host + port, new Callable<HttpFS>() {
			@Override
			public HttpFS call() throws Exception {
				HttpFS httpFS = new HttpFS(host, Integer.parseInt(port));
				return httpFS;
			}
		});
		return httpFS;
	}

	@Override
	public long uploadChunk(String path, String fileName, long chunk, InputStream is,long offset) throws IOException {
		path = CommonUtils.fixedUrlPath(path, true, true);
		HttpFS httpFS = getHttpFS();
		ContentLengthInputStream cis = new ContentLengthInputStream(is);
		try {
			boolean success = false;
			// Chunk 0 writes the file from scratch and any other number appends, so chunks are
			// stored in arrival order.
			if(chunk == 0) {
				success = httpFS.writeFile(path + fileName, LicpContext.get().getUsrId(), cis);
				if(!success) {
					throw new RuntimeException("hdfs\u6587\u4ef6\u5199\u5165\u5931\u8d25!");
				}
			} else {
				success = httpFS.appendFile(path + fileName, LicpContext.get().getUsrId(), cis);
				if(!success) {
					throw new RuntimeException("hdfs\u6587\u4ef6\u8ffd\u52a0\u5931\u8d25!");
				}
			}
			return cis.getSize();
		} finally {
			cis.close();
		}
	}

	@Override
	public void mergeChunk(String path, String fileName, long chunks) {}

	@Override
	public long download(String path, String fileName, OutputStream os) throws IOException {
		path = CommonUtils.fixedUrlPath(path, true, true);
		HttpFS httpFS = getHttpFS();
		ContentLengthInputStream cis = null;
		try {
			InputStream is = httpFS.openFile(path + fileName, LicpContext.get().getUsrId());
			// A null stream from openFile is reported as a failed download.
			if (is == null) {
				throw new RuntimeException("hdfs\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25!");
			}
			cis = new ContentLengthInputStream(is);
			// The caller's stream is flushed but left open, unlike the FTP download.
			IOUtils.copy(cis, os);
			os.flush();
		} finally {
			if(cis != null) {
				cis.close();
			}
		}
		return cis.getSize();
	}

	@Override
	public void delete(String path, String fileName) throws IOException {
		path = CommonUtils.fixedUrlPath(path, true, true);
		HttpFS httpFS = getHttpFS();
		boolean success = httpFS.delete(path + fileName, LicpContext.get().getUsrId());
		if (!success) {
			throw new RuntimeException("hdfs\u6587\u4ef6\u5220\u9664\u5931\u8d25!");
		}
	}

	@Override
	public long uploadMultiChunk(String fileName, long chunk, InputStream is, long chunks) throws IOException {
		return 0;
	}
}
