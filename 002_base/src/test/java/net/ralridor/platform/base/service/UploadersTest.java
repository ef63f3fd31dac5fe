package net.ralridor.platform.base.service;

import net.ralridor.platform.base.entity.FtpServer;
import net.ralridor.platform.base.entity.HdfsServer;
import net.ralridor.platform.base.entity.SwiftServer;
import net.ralridor.platform.base.entity.WebfsServer;
import net.ralridor.platform.core.toolkit.LicpContext;
import net.ralridor.stubs.MiniHdfs;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.hadoop.hdfs.MiniDFSCluster;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStoreContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Each FileUploader against a real server on localhost: local disk, FTP (port 21), WebHDFS, S3. */
class UploadersTest {

    @TempDir
    static Path dir;
    static org.apache.ftpserver.FtpServer ftp;
    static MiniDFSCluster hdfs;
    static S3Proxy s3;

    @BeforeAll
    static void servers() throws Exception {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(21);
        serverFactory.addListener("default", listener.createListener());
        // A single user with write permission whose home is dir/ftp, so FTP paths map onto that
        // subdirectory.
        org.apache.ftpserver.ftplet.UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("ftpuser");
        user.setPassword("ftppass");
        user.setHomeDirectory(Files.createDirectories(dir.resolve("ftp")).toString());
        user.setAuthorities(List.of(new WritePermission()));
        users.save(user);
        serverFactory.setUserManager(users);
        ftp = serverFactory.createServer();
        ftp.start();

        hdfs = MiniHdfs.start(dir.resolve("hdfs").toFile(), 0);

        // "transient" is jclouds' in-memory blob store; S3Proxy serves it on a free port and
        // accepts AWS v2 or v4 signatures for s3user/s3pass.
        BlobStoreContext context = ContextBuilder.newBuilder("transient").credentials("identity", "credential").build(BlobStoreContext.class);
        s3 = S3Proxy.builder().blobStore(context.getBlobStore()).endpoint(URI.create("http://127.0.0.1:0"))
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, "s3user", "s3pass").build();
        s3.start();
        // start() can return before the server is up; polling every 10 ms until STARTED keeps the
        // S3 test from racing it.
        while (!AbstractLifeCycle.STARTED.equals(s3.getState())) {
            Thread.sleep(10);
        }
    }

    @AfterAll
    static void stop() throws Exception {
        ftp.stop();
        hdfs.shutdown();
        s3.stop();
        // Clears the context the HDFS test set.
        LicpContext.clear();
    }

    private static InputStream text(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String download(FileUploader uploader, String path, String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        uploader.download(path, name, out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Two chunks at their offsets, read back, deleted. */
    private static void uploadInTwoChunks(FileUploader uploader, String path) throws IOException {
        // uploadChunk returns bytes written: "hello " is 6, so the 5-byte "world" chunk starts at
        // offset 6; mergeChunk is then told two chunks were sent.
        assertEquals(6, uploader.uploadChunk(path, "f.txt", 0, text("hello "), 0));
        assertEquals(5, uploader.uploadChunk(path, "f.txt", 1, text("world"), 6));
        uploader.mergeChunk(path, "f.txt", 2);
        assertEquals("hello world", download(uploader, path, "f.txt"));
        uploader.delete(path, "f.txt");
    }

    @Test
    void webfsOnLocalDisk() throws Exception {
        Path root = Files.createDirectories(dir.resolve("webfs"));
        WebfsUploader uploader = new WebfsUploader("/unused", new WebfsServer("W1", 0, root.toString(), "1"));
        uploadInTwoChunks(uploader, "a/b");
        // After the delete the file is gone from root/a/b, showing the uploader writes under the
        // server's root directory.
        assertFalse(Files.exists(root.resolve("a/b/f.txt")));
        // A missing file downloads as 0 bytes instead of throwing.
        assertEquals(0, uploader.download("a/b", "missing.txt", new ByteArrayOutputStream()));

        Path webApp = Files.createDirectories(dir.resolve("webapp"));
        // With these server settings the file lands under the web-app path given first, not under
        // "/elsewhere".
        WebfsUploader inWebApp = new WebfsUploader(webApp.toString(), new WebfsServer("W2", 1, "/elsewhere", "0"));
        inWebApp.uploadChunk("up", "g.txt", 0, text("x"), 0);
        assertTrue(Files.exists(webApp.resolve("up/g.txt")));
        // The second chunk is written first; each lands at its offset, so "hello world" reads back
        // with no merge call.
        uploader.uploadChunk("c", "h.txt", 1, text("world"), 6);
        uploader.uploadChunk("c", "h.txt", 0, text("hello "), 0);
        assertEquals("hello world", download(uploader, "c", "h.txt"), "a chunk that comes first lands at its offset");
    }

    @Test
    void ftpMakesDirectoriesAsNeeded() throws Exception {
        FtpServer server = new FtpServer();
        server.setFtpHost("127.0.0.1");
        server.setFtpUsername("ftpuser");
        server.setFtpPassword("ftppass");
        FtpFileUploader uploader = new FtpFileUploader(server);
        // /docs/2024 does not yet exist under the FTP home; the upload creates it, and the file on
        // disk holds both chunks.
        uploader.uploadChunk("/docs/2024", "f.txt", 0, text("hello "), 0);
        uploader.uploadChunk("/docs/2024", "f.txt", 1, text("world"), 6);
        assertEquals("hello world", Files.readString(dir.resolve("ftp/docs/2024/f.txt")));
        assertEquals("hello world", download(uploader, "/docs/2024", "f.txt"));
        uploader.delete("/docs/2024", "f.txt");
        assertFalse(Files.exists(dir.resolve("ftp/docs/2024/f.txt")));

    }

    @Test
    void hdfsWritesAsTheCurrentUser() throws Exception {
        // The HDFS uploader writes as the user id in the current LicpContext, so the file's owner
        // must be alice.
        LicpContext context = new LicpContext();
        context.setUsrId("alice");
        LicpContext.set(context);
        HdfsServer server = new HdfsServer();
        server.setHdfsHost("localhost");
        server.setHdfsPort(String.valueOf(MiniHdfs.webHdfsPort(hdfs)));
        HdfsFileUploader uploader = new HdfsFileUploader(server);
        assertEquals(6, uploader.uploadChunk("up/load", "f.txt", 0, text("hello "), 0));
        assertEquals(5, uploader.uploadChunk("up/load", "f.txt", 1, text("world"), 6));
        assertEquals("alice", hdfs.getFileSystem().getFileStatus(new org.apache.hadoop.fs.Path("/up/load/f.txt")).getOwner());
        assertEquals("hello world", download(uploader, "up/load", "f.txt"));
        uploader.delete("up/load", "f.txt");
        assertFalse(hdfs.getFileSystem().exists(new org.apache.hadoop.fs.Path("/up/load/f.txt")));
        // Once deleted, both download and delete throw.
        assertThrows(RuntimeException.class, () -> download(uploader, "up/load", "f.txt"));
        assertThrows(RuntimeException.class, () -> uploader.delete("up/load", "f.txt"));
    }

    @Test
    void s3StoresInTheContainerBucket() throws Exception {
        SwiftServer server = new SwiftServer();
        server.setHost("127.0.0.1");
        server.setPort(String.valueOf(s3.getPort()));
        server.setContainerName("files");
        server.setUserName("s3user");
        server.setUserPassword("s3pass");
        SwiftFileUploader uploader = new SwiftFileUploader(server);
        // The bucket named by containerName must exist before the first upload; after the delete
        // it must list empty whatever path was given.
        uploader.getOssClient().createBucket("files");
        uploader.uploadChunk("any", "f.txt", 0, text("hello world"), 0);
        assertEquals("hello world", download(uploader, "any", "f.txt"));
        uploader.delete("any", "f.txt");
        assertTrue(uploader.getOssClient().listObjects("files").isEmpty());
        assertThrows(RuntimeException.class, () -> download(uploader, "any", "f.txt"));
        // This uploader refuses multi-chunk uploads.
        assertThrows(UnsupportedOperationException.class, () -> uploader.uploadMultiChunk("f.txt", 1, text("x"), 2));
    }
}
