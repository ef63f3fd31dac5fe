/*
 * Stores, reads and deletes files on an FTP server with Apache Commons Net. Each public call
 * connects, walks into the target directory (creating missing levels), does one transfer and
 * disconnects in a finally block. All calls on an object share its single FTPClient, so a call has
 * to finish before the next begins on the same instance. Byte counts come from a
 * ContentLengthInputStream wrapped around the transfer stream.
 */
package net.ralridor.platform.base.service;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import net.ralridor.platform.base.entity.FtpServer;
import net.ralridor.platform.base.toolkit.ContentLengthInputStream;
import net.ralridor.platform.core.toolkit.CommonUtils;

import org.apache.commons.io.IOUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FtpFileUploader implements FileUploader {
	private String host;
	private String username;
	private String password;
	private FTPClient ftpClient = new FTPClient();

	public FtpFileUploader(FtpServer ftpServer) {
		this.host = ftpServer.getFtpHost();
		this.username = ftpServer.getFtpUsername();
		this.password = ftpServer.getFtpPassword();
	}

	private void connect() throws IOException {
		ftpClient.connect(host);
		if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
			ftpClient.login(username, password);
			ftpClient.enterLocalPassiveMode();
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		} else {
			throw new RuntimeException("\u8fde\u63a5ftp\u670d\u52a1\u5668\u5931\u8d25\uff01");
		}
	}

	private void changeDirectory(String path) throws IOException {
		// Re-encodes the path as GBK bytes and reads them back one byte per char, so the client's
		// default ISO-8859-1 control encoding puts those GBK bytes on the wire unchanged.
		path = new String(path.getBytes("GBK"), "iso-8859-1");
		// Splits on runs of slashes or backslashes, so a\\b//c gives a, b and c; empty pieces,
		// such as the leading one from /a, are skipped below.
		String[] pathArr = path.split("[\\\\/]+");
		for (String onepath : pathArr) {
			if(!CommonUtils.isNotEmpty(onepath)) {
				continue;
			}
			// Each level is entered relative to the current directory, starting from the login
			// directory; a missing level is created and then entered.
			if (!ftpClient.changeWorkingDirectory(onepath)) {
				ftpClient.makeDirectory(onepath);
				ftpClient.changeWorkingDirectory(onepath);
			}
		}
	}

	@Override
	public long uploadChunk(String path, String fileName, long chunk, InputStream is,long offset) throws IOException {
		try {
			connect();
			changeDirectory(path);
			OutputStream os = null;
			ContentLengthInputStream cis = new ContentLengthInputStream(is);
			boolean completed = false;
			try {
				// A positive offset makes the server resume the store at that byte, so a later
				// chunk lands after earlier ones; offset 0 writes from the start.
				if (offset > 0) {
					ftpClient.setRestartOffset(offset);
				}
				os = ftpClient.storeFileStream(fileName);
				IOUtils.copy(cis, os);
				os.flush();
			} finally {
				cis.close();
				if (os != null) {
					os.close();
				}
				// Reads the final reply of the transfer, so it has to come after the data stream
				// is closed. A refused or failed store is reported as an IOException.
				completed = ftpClient.completePendingCommand();
			}
			if (!completed) {
				throw new IOException(ftpClient.getReplyString());
			}
			return cis.getSize();
		} finally {
			if (ftpClient.isConnected()) {
				ftpClient.disconnect();
			}
		}
	}

	@Override
	public void mergeChunk(String path, String fileName, long chunks) {}

	@Override
	public long download(String path, String fileName, OutputStream os) throws IOException {
		try {
			connect();
			changeDirectory(path);
			ContentLengthInputStream cis = null;
			try {
				cis = new ContentLengthInputStream(ftpClient.retrieveFileStream(fileName));
				IOUtils.copy(cis, os);
				os.flush();
			} finally {
				cis.close();
				// The caller's output stream is closed here as well, so it cannot be written to
				// after download returns.
				if (os != null) {
					os.close();
				}
				ftpClient.completePendingCommand();
			}
			return cis.getSize();
		} finally {
			if (ftpClient.isConnected()) {
				ftpClient.disconnect();
			}
		}
	}

	@Override
	public void delete(String path, String fileName) throws IOException {
		try {
			connect();
			changeDirectory(path);
			ftpClient.deleteFile(fileName);
		} finally {
			if (ftpClient.isConnected()) {
				ftpClient.disconnect();
			}
		}
	}

	@Override
	public long uploadMultiChunk(String fileName, long chunk, InputStream is, long chunks) throws IOException {
		return 0;
	}

	/**
	 * Reads a slash-separated path whole into memory. The path must contain '/', since the
	 * directory is everything before the last one: dir/a.txt gives directory dir and name a.txt.
	 */
	public InputStream getFileInputStream(String path) throws IOException{
		try {
			connect();
			ftpClient.enterLocalPassiveMode();
			String dirPath = path.substring(0, path.lastIndexOf("/"));
			changeDirectory(dirPath);
			String ftpFileName = path.substring(path.lastIndexOf("/")+1);

			// The file is read whole before the connection is closed below; null when it cannot be
			// retrieved.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			boolean retrieved = ftpClient.retrieveFile(new String(ftpFileName.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1), out);
			return retrieved ? new ByteArrayInputStream(out.toByteArray()) : null;
		} finally {
			if (ftpClient.isConnected()) {
				ftpClient.disconnect();
			}
		}
	}
}
