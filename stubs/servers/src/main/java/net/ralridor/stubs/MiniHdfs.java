package net.ralridor.stubs;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hdfs.MiniDFSCluster;

import java.io.File;
import java.io.IOException;

/**
 * STAND-IN for an HDFS NameNode with WebHDFS: Hadoop's in-JVM MiniDFSCluster (one DataNode,
 * permission checks off), for HttpFS, HdfsFileUploader and ExpTaskManager.
 * Run: java --add-opens java.base/java.lang=ALL-UNNAMED -cp ... net.ralridor.stubs.MiniHdfs [dir] [port]
 * It prints its WebHDFS port.
 */
public class MiniHdfs {

    public static MiniDFSCluster start(File baseDir, int httpPort) throws IOException {
        Configuration conf = new Configuration();
        conf.set(MiniDFSCluster.HDFS_MINIDFS_BASEDIR, baseDir.getAbsolutePath());
        conf.setBoolean("dfs.webhdfs.enabled", true);
        conf.setBoolean("dfs.permissions.enabled", false);
        conf.setInt("dfs.replication", 1);
        conf.set("dfs.datanode.hostname", "localhost");
        MiniDFSCluster cluster = new MiniDFSCluster.Builder(conf).numDataNodes(1).nameNodeHttpPort(httpPort).build();
        cluster.waitActive();
        return cluster;
    }

    public static int webHdfsPort(MiniDFSCluster cluster) {
        return cluster.getNameNode().getHttpAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "target/minihdfs");
        MiniDFSCluster cluster = start(dir, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("WebHDFS port " + webHdfsPort(cluster));
    }
}
