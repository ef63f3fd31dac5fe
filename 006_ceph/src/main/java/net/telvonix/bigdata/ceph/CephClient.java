/*
 * Wraps one AWS SDK S3 client that is set up for a given endpoint and key pair, sends requests
 * over plain HTTP and uses path-style bucket addressing. Each bucket, object and ACL method hands
 * its arguments to that single connection, so every call on an instance shares it. A process-wide
 * instance can be built lazily with double-checked locking, or callers can construct their own
 * clients. Object listings are gathered across all truncated pages before they are returned, and
 * string reads close the stream they open.
 */
package net.telvonix.bigdata.ceph;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.amazonaws.util.IOUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.bigdata.ceph.model.CephCredent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CephClient {
    private static final Logger LOG = LoggerFactory.getLogger(CephClient.class);

    /**
     * Volatile is what makes the double-checked locking in getInstance safe: without it another
     * thread could see a non-null reference to a client that is not fully constructed.
     */
    private static volatile CephClient instance;    // 私有静态成员变量，存储唯一实例
    /**
     * Every operation delegates to this connection, so replacing it through setConn changes the
     * target of all later calls on this object, including the shared instance.
     */
    private AmazonS3 conn;

    public CephClient(String endpoint, String accessKey, String secretKey) {
        AWSCredentials credentials = new BasicAWSCredentials(accessKey, secretKey);
        ClientConfiguration config = new ClientConfiguration();
        // Requests are sent over plain HTTP, so the endpoint must accept HTTP connections.
        config.setProtocol(Protocol.HTTP);
        conn = new AmazonS3Client(credentials, config);
        conn.setEndpoint(endpoint);
        // Path-style access puts the bucket name in the URL path, not in the host name, so the
        // endpoint host needs no per-bucket DNS names.
        conn.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
    }

    public CephClient(CephCredent credent) {
        this(credent.getEndpoint(), credent.getAccessKey(), credent.getSecretKey());
    }

    public static CephClient getInstance(CephCredent credent) {
        return getInstance(credent.getEndpoint(), credent.getAccessKey(), credent.getSecretKey());
    }

    /**
     * 双重校验锁式   多线程下的单例模式
     */
    public static CephClient getInstance(String endpoint, String accessKey, String secretKey) {
        // Only the first successful call decides the endpoint and keys; later calls with different
        // arguments still get that first client back.
        if (instance == null) {
            synchronized (CephClient.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a client.
                if (instance == null) {
                    instance = new CephClient(endpoint, accessKey, secretKey);
                }
            }
        }
        return instance;
    }

    //get and set
    public AmazonS3 getConn() {
        return conn;
    }

    public void setConn(AmazonS3 conn) {
        this.conn = conn;
    }

    //list buckets
    public List<Bucket> listBucket() {
        return conn.listBuckets();
    }

    //create bucket
    public Bucket createBucket(String bucketName) {
        return conn.createBucket(bucketName);
    }

    //delete bucket
    public void deleteBucket(String bucketName) {
        conn.deleteBucket(bucketName);
    }

    //create object 写入文件
    public PutObjectResult putObject(String bucketName, String objName, InputStream is) {
        // The metadata is empty, so no content length is supplied with the stream.
        return conn.putObject(bucketName, objName, is, new ObjectMetadata());
    }

    //create object
    public PutObjectResult putObject(String bucketName, String objName, File file) {
        return conn.putObject(bucketName, objName, file);
    }

    //create object
    public PutObjectResult putObject(String bucketName, String objName, String content) {
        return conn.putObject(bucketName, objName, content);
    }

    //reading Object
    public InputStream getObjectInputStream(String bucketName, String objName) {
        S3Object s3Object = conn.getObject(bucketName, objName);
        // A null result is passed on as null instead of a stream; when a stream is returned, the
        // caller owns it and must close it.
        if (s3Object == null) {
            return null;
        } else {
            return s3Object.getObjectContent();
        }
    }

    //reading Object
    public String getObjectString(String bucketName, String objName) {
        InputStream inputStream = getObjectInputStream(bucketName, objName);
        if (inputStream == null) {
            // An empty string comes back both for a missing stream and for a read failure, so
            // callers cannot tell an empty object from an error.
            return "";
        }
        try {
            return IOUtils.toString(inputStream);
        } catch (Exception e) {
            LOG.error("Ceph输入流转字符串出错", e);
        } finally {
            try {
                // Closing in finally releases the underlying connection even if reading fails, and
                // any error from close is swallowed.
                inputStream.close();
            } catch (Exception e) {
            }
        }
        return "";
    }

    //list objects
    public List<S3ObjectSummary> listObjects(String bucketName) {
        return allPages(conn.listObjects(bucketName));
    }

    /** A truncated listing is followed page by page, so every key is returned. */
    private List<S3ObjectSummary> allPages(ObjectListing objectListing) {
        // The first page is copied into a new list so that the later addAll calls never change the
        // SDK's own list.
        List<S3ObjectSummary> summaries = new ArrayList<>(objectListing.getObjectSummaries());
        // For example, with 2500 keys and pages of 1000, the first listing holds 1000 and is
        // truncated, two more requests add 1000 and 500, and the loop stops once the last page is
        // not truncated.
        while (objectListing.isTruncated()) {
            // The next batch is requested from the previous listing's continuation marker, so the
            // variable must be reassigned on each pass.
            objectListing = conn.listNextBatchOfObjects(objectListing);
            summaries.addAll(objectListing.getObjectSummaries());
        }
        return summaries;
    }

    //delete object
    public void deleteObject(String bucketName, String objName) {
        conn.deleteObject(bucketName, objName);
    }

    //获取桶中指定前缀开头的对象
    public List<S3ObjectSummary> grepObjectsPrefix(String bucketName, String prefix) {
        // As with listObjects, every page of matching keys is returned.
        return allPages(conn.listObjects(bucketName, prefix));
    }

    /**
     * 设置桶权限
     * <p>
     * 权限列表：
     * <p>
     * CannedAccessControlList.Private  私有：属主有完全控制权限
     * CannedAccessControlList.AuthenticatedRead    认证的已读：桶的属主有FULL—CONTROL权限，其他AWS认证用户有READ权限
     * CannedAccessControlList.AuthenticatedReadWrite    认证的已读可写：桶的属主有FULL—CONTROL权限，其他AWS认证用户有READ 和 WRITE权限
     * CannedAccessControlList.BucketOwnerFullControl    桶属主完全控制权：桶属主有FULL—CONTROL权限
     * CannedAccessControlList.BucketOwnerRead    桶属主只读：桶属主有READ权限
     * CannedAccessControlList.LogDeliveryWrite    日志可写：LogDelivery组（需要写入访问日志到桶）有WRITE 和 READ_ACP权限
     * CannedAccessControlList.PublicRead    公共读：属主有FULL_CONTROL权限，所有用户有READ 权限
     * CannedAccessControlList.PublicReadWrite    公共读可写：属主有FULL_CONTROL权限，所有用户有READ 和 WRITE权限
     *
     * @param bucketName
     * @param privilege
     */
    public void setBucketAcl(String bucketName, CannedAccessControlList privilege) {
        // A canned ACL replaces the bucket's whole access list rather than adding grants to it.
        conn.setBucketAcl(bucketName, privilege);
    }

    /**
     * 设置对象权限
     * <p>
     * 权限列表：
     * <p>
     * CannedAccessControlList.Private  私有：属主有完全控制权限
     * CannedAccessControlList.AuthenticatedRead    认证的已读：桶的属主有FULL—CONTROL权限，其他AWS认证用户有READ权限
     * CannedAccessControlList.AuthenticatedReadWrite    认证的已读可写：桶的属主有FULL—CONTROL权限，其他AWS认证用户有READ 和 WRITE权限
     * CannedAccessControlList.BucketOwnerFullControl    桶属主完全控制权：桶属主有FULL—CONTROL权限
     * CannedAccessControlList.BucketOwnerRead    桶属主只读：桶属主有READ权限
     * CannedAccessControlList.LogDeliveryWrite    日志可写：LogDelivery组（需要写入访问日志到桶）有WRITE 和 READ_ACP权限
     * CannedAccessControlList.PublicRead    公共读：属主有FULL_CONTROL权限，所有用户有READ 权限
     * CannedAccessControlList.PublicReadWrite    公共读可写：属主有FULL_CONTROL权限，所有用户有READ 和 WRITE权限
     *
     * @param bucketName
     * @param fileName
     * @param privilege
     */
    public void setObjectAcl(String bucketName, String fileName, CannedAccessControlList privilege) {
        //公有读权限--- CannedAccessControlList.PublicRead
        //私有------    CannedAccessControlList.Private
        conn.setObjectAcl(bucketName, fileName, privilege);
    }
}
