/*
 * Starts an in-memory blob store behind s3proxy on a free local port, then points one shared
 * CephClient at it for every test. The client's keys must equal those given to awsAuthentication,
 * because s3proxy checks V2 or V4 signatures. Each test uses its own bucket name, and the static
 * blob store also lets a test write blobs without going through the client.
 */
package net.telvonix.bigdata.ceph;

import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.GroupGrantee;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import net.telvonix.bigdata.ceph.model.CephCredent;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStoreContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** CephClient against s3proxy (an S3 server) on localhost. */
class CephClientTest {
    static S3Proxy s3Proxy;
    static CephClient client;
    static org.jclouds.blobstore.BlobStore blobStore;

    @BeforeAll
    static void startS3() throws Exception {
        // The transient jclouds provider keeps blobs in memory. Its identity and credential are
        // separate from the access and secret keys that clients sign with.
        BlobStoreContext context = ContextBuilder.newBuilder("transient")
                .credentials("identity", "credential").build(BlobStoreContext.class);
        blobStore = context.getBlobStore();
        s3Proxy = S3Proxy.builder().blobStore(blobStore)
                .endpoint(URI.create("http://127.0.0.1:0"))
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, "access", "secret").build();
        s3Proxy.start();
        // Polls until the server reports STARTED, so the port read below is the bound one.
        while (!AbstractLifeCycle.STARTED.equals(s3Proxy.getState())) {
            Thread.sleep(10);
        }
        client = new CephClient(new CephCredent("127.0.0.1:" + s3Proxy.getPort(), "access", "secret"));
    }

    @AfterAll
    static void stopS3() throws Exception {
        s3Proxy.stop();
    }

    @Test
    void bucketsObjectsAndAcls() throws Exception {
        client.createBucket("ceph-test");
        assertTrue(client.listBucket().stream().map(Bucket::getName).anyMatch("ceph-test"::equals));

        client.putObject("ceph-test", "a/one.txt", "one");
        client.putObject("ceph-test", "a/two.txt", "two");
        client.putObject("ceph-test", "b/string.txt", "from string");

        assertEquals("one", client.getObjectString("ceph-test", "a/one.txt"));
        try (InputStream in = client.getObjectInputStream("ceph-test", "a/two.txt")) {
            assertEquals("two", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // Three objects in total, of which the two under a/ match the prefix.
        assertEquals(3, client.listObjects("ceph-test").size());
        assertEquals(java.util.List.of("a/one.txt", "a/two.txt"), client.grepObjectsPrefix("ceph-test", "a/")
                .stream().map(S3ObjectSummary::getKey).sorted().collect(Collectors.toList()));

        client.setBucketAcl("ceph-test", CannedAccessControlList.PublicRead);
        // The canned PublicRead ACL adds a READ grant for the AllUsers group, which is what the
        // check looks for.
        assertTrue(client.getConn().getBucketAcl("ceph-test").getGrantsAsList().stream()
                .anyMatch(g -> g.getGrantee().equals(GroupGrantee.AllUsers)));
        client.setObjectAcl("ceph-test", "b/string.txt", CannedAccessControlList.PublicRead);
        assertTrue(client.getConn().getObjectAcl("ceph-test", "b/string.txt").getGrantsAsList().stream()
                .anyMatch(g -> g.getGrantee().equals(GroupGrantee.AllUsers)));

        // Objects go first because S3 rejects deleting a bucket that still holds objects.
        for (S3ObjectSummary s : client.listObjects("ceph-test")) {
            client.deleteObject("ceph-test", s.getKey());
        }
        assertTrue(client.listObjects("ceph-test").isEmpty());
        client.deleteBucket("ceph-test");
        assertFalse(client.listBucket().stream().map(Bucket::getName).anyMatch("ceph-test"::equals));
    }

    @Test
    void listingsGoOnPastOnePage() {
        client.createBucket("ceph-many");
        // 1001 is one more than the 1000 keys a single S3 ListObjects page returns. The counts
        // below only match if listObjects and grepObjectsPrefix follow continuation.
        for (int i = 0; i < 1001; i++) {
            blobStore.putBlob("ceph-many", blobStore.blobBuilder("p/" + i).payload("x").build());
        }
        client.putObject("ceph-many", "q/last", "y");
        // 1001 keys under p/ plus q/last gives 1002.
        assertEquals(1002, client.listObjects("ceph-many").size());
        assertEquals(1001, client.grepObjectsPrefix("ceph-many", "p/").size());
    }

    @Test
    void getInstanceKeepsTheFirstConnection() {
        CephClient first = CephClient.getInstance(new CephCredent("127.0.0.1:" + s3Proxy.getPort(), "access", "secret"));
        // A call with another endpoint and other keys must return the same object, so after the
        // first client exists, getInstance's arguments have no effect.
        assertSame(first, CephClient.getInstance("127.0.0.1:1", "x", "y"));
    }
}
