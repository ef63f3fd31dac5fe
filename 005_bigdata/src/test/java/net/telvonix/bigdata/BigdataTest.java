/*
 * Integration tests that start one in-process HDFS cluster and one engine server for the whole
 * class, then drive HttpFS, ExpTaskManager, PlatformConfig and Main through them. The static
 * fields set in start are shared by every test, so files and engine tasks left by one test remain
 * for later ones. The tests therefore use separate paths and task ids (T1, T2, T3). A properties
 * file written at start points every client at the live ports.
 */
package net.telvonix.bigdata;

import cn.hutool.core.lang.Tuple;
import cn.hutool.json.JSONUtil;
import net.ralridor.stubs.CalcEngineStub;
import net.ralridor.stubs.MiniHdfs;
import net.telvonix.bigdata.platform.algorithm.ExpTaskInfo;
import net.telvonix.bigdata.platform.algorithm.ExpTaskManager;
import net.telvonix.bigdata.platform.algorithm.ExpTaskStatus;
import net.telvonix.bigdata.platform.hdfs.FileStatus;
import net.telvonix.bigdata.platform.hdfs.HttpFS;
import net.telvonix.bigdata.platform.model.PlatformConfig;
import org.apache.hadoop.hdfs.MiniDFSCluster;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** HttpFS, ExpTaskManager, PlatformConfig and Main against a MiniDFSCluster and the calc engine stand-in. */
class BigdataTest {
    static MiniDFSCluster cluster;
    static CalcEngineStub engine;
    static HttpFS fs;
    static Path configFile;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        cluster = MiniHdfs.start(dir.resolve("hdfs").toFile(), 0);
        // Port 0 makes HttpServer bind a free port. getPort reads it back for the properties file.
        engine = new CalcEngineStub(0);
        fs = new HttpFS("localhost", MiniHdfs.webHdfsPort(cluster));
        // The properties are built from the live ports, so every PlatformConfig in later tests
        // reaches these servers. experiment.out.path is the root for result folders such as
        // /exp/out/bob/E1/T1/.
        configFile = Files.writeString(dir.resolve("platform.properties"),
                "hadoop.httpfs.domain=localhost\nhadoop.httpfs.port=" + MiniHdfs.webHdfsPort(cluster)
                        + "\ncalc.engine.domain=127.0.0.1\ncalc.engine.port=" + engine.getPort()
                        + "\nexperiment.out.path=/exp/out\n");
    }

    @AfterAll
    static void stop() {
        engine.stop();
        cluster.shutdown();
    }

    @Test
    void httpFsWritesAppendsReadsListsAndDeletes() throws Exception {
        assertTrue(fs.writeText("/t/a.txt", "alice", "hello"));
        // The path t/a.txt has no leading slash but must still reach /t/a.txt. The later read of
        // "hello world" proves the append landed there.
        assertTrue(fs.appendText("t/a.txt", "alice", " world"));
        assertTrue(fs.writeFile("/t/b.bin", "alice", new ByteArrayInputStream(new byte[]{1, 2, 3})));
        assertEquals("hello world", fs.readText("/t/a.txt", "alice"));
        try (InputStream in = fs.openFile("/t/b.bin", "alice")) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
        // Passing false must refuse to replace the existing file. The length of 11 checked next
        // proves the content is still hello world.
        assertFalse(fs.writeText("/t/a.txt", "alice", "again", false), "no overwrite of an existing file");

        FileStatus status = fs.getFileStatus("/t/a.txt", "alice");
        assertEquals(11L, status.getLength());
        assertEquals("alice", status.getOwner());
        assertTrue(fs.isExits("/t/a.txt", "alice"));
        assertTrue(fs.isFile("/t/a.txt", "alice"));
        assertTrue(fs.isDirectory("/t", "alice"));
        assertFalse(fs.isDirectory("/t/a.txt", "alice"));
        // Names are sorted before joining, so the check does not depend on listing order.
        assertEquals("a.txt,b.bin", fs.listStatus("/t", "alice").stream().map(FileStatus::getPathSuffix)
                .sorted().collect(Collectors.joining(",")));

        // Once the file is deleted, status, open and read each yield null rather than throwing.
        assertTrue(fs.delete("/t/a.txt", "alice"));
        assertFalse(fs.isExits("/t/a.txt", "alice"));
        assertNull(fs.getFileStatus("/t/a.txt", "alice"));
        assertNull(fs.openFile("/t/a.txt", "alice"));
        assertNull(fs.readText("/t/a.txt", "alice"), "a missing file reads as null");
    }

    @Test
    void httpFsDirectoriesRenamesAttributesAndSnapshots() throws Exception {
        // mkdirs must also create the missing parent /d, since allowSnapshot later runs on it.
        assertTrue(fs.mkdirs("/d/e", "alice"));
        assertTrue(fs.isDirectory("/d/e", "alice"));
        assertTrue(fs.writeText("/d/e/f.txt", "alice", "x"));
        assertTrue(fs.rename("/d/e/f.txt", "alice", "/d/e/g.txt"));
        assertEquals("x", fs.readText("/d/e/g.txt", "alice"));
        assertTrue(fs.setPermission("/d/e/g.txt", "alice", 700));
        assertEquals("700", fs.getFileStatus("/d/e/g.txt", "alice").getPermission());
        assertTrue(fs.setXAttr("/d/e/g.txt", "alice", "user.k", "v", "CREATE"));
        // The expected value keeps its double quotes, which is the text form WebHDFS uses for
        // xattr values.
        assertEquals("\"v\"", fs.getXAttr("/d/e/g.txt", "alice", "user.k"));
        assertTrue(fs.removeXAttr("/d/e/g.txt", "alice", "user.k"));
        assertTrue(fs.getAllXAttr("/d/e/g.txt", "alice").isEmpty());

        // HDFS refuses createSnapshot on a directory that is not snapshottable, so /d is first
        // allowed through the cluster's own FileSystem.
        cluster.getFileSystem().allowSnapshot(new org.apache.hadoop.fs.Path("/d"));
        // createSnapshot returns the snapshot path: the directory, then /.snapshot/, then the
        // name.
        assertEquals("/d/.snapshot/s1", fs.createSnapshot("/d", "alice", "s1"));
        assertTrue(fs.renameSnapshot("/d", "alice", "s1", "s2"));
        assertTrue(fs.isDirectory("/d/.snapshot/s2", "alice"));
        assertTrue(fs.deleteSnapshot("/d", "alice", "s2"));
        assertFalse(fs.isExits("/d/.snapshot/s2", "alice"));
    }

    @Test
    void experimentStartStopAndStatus() {
        // The manager takes the engine and HDFS addresses from the properties file written in
        // start.
        ExpTaskManager manager = new ExpTaskManager(new PlatformConfig(configFile.toString()));
        ExpTaskInfo task = new ExpTaskInfo();
        task.setExpNo("E1");
        task.setTaskId("T1");
        Tuple started = manager.startExperiment(task, "bob");
        assertEquals(Boolean.TRUE, started.get(0));
        // startExperiment fills resultPath on the passed object: /exp/out, then user bob, E1 and
        // T1, ending in a slash.
        assertEquals("/exp/out/bob/E1/T1/", task.getResultPath());
        // task.config under the result path holds the task as JSON, including the resultPath just
        // set.
        ExpTaskInfo written = JSONUtil.toBean(fs.readText("/exp/out/bob/E1/T1/task.config", "bob"), ExpTaskInfo.class);
        assertEquals("T1", written.getTaskId());
        assertEquals("/exp/out/bob/E1/T1/", written.getResultPath());

        // The engine refuses a second start of T1 while T1 is RUNNING. The tuple's second element
        // carries the engine's message.
        Tuple again = manager.startExperiment(task, "bob");
        assertEquals(Boolean.FALSE, again.get(0));
        assertTrue(again.<String>get(1).contains("already running"));

        ExpTaskInfo other = new ExpTaskInfo();
        other.setExpNo("E2");
        other.setTaskId("T2");
        assertEquals(Boolean.TRUE, manager.startExperiment(other, " ").get(0));
        assertTrue(fs.isFile("/exp/out/default/E2/T2/task.config", null), "a blank user writes as default");

        // Only T1 is stopped. Querying "T1,T9" returns just T1, because T9 was never started and
        // so is not among the engine's tasks.
        assertEquals(Boolean.TRUE, manager.stopExperiment("T1").get(0));
        Map<String, ExpTaskStatus> some = manager.getExpTaskStatus("T1,T9");
        assertEquals(1, some.size());
        assertEquals("STOPPED", some.get("T1").getState());
        assertEquals("RUNNING", manager.getAllExpTaskStatus().get("T2").getState());
        assertTrue(manager.getExpTaskStatus("T9").isEmpty());
        // Stopping an id the engine never saw reports failure.
        assertEquals(Boolean.FALSE, manager.stopExperiment("T9").get(0));
    }

    @Test
    void platformConfigReadsKeysAndDefaults(@TempDir Path dir) throws Exception {
        PlatformConfig config = new PlatformConfig(configFile.toString());
        assertEquals("127.0.0.1", config.getCalcEngineIp());
        assertEquals(engine.getPort(), config.getCalcEnginePort());
        assertEquals("/exp/out", config.getExperimentResultPath());
        // An empty file shows the fallbacks used when keys are missing. The default output path
        // ends with a slash, while the configured /exp/out does not.
        PlatformConfig defaults = new PlatformConfig(Files.writeString(dir.resolve("empty.properties"), "").toString());
        assertEquals("zk-master01", defaults.getHdfsIp());
        assertEquals(50070, defaults.getHdfsPort());
        assertEquals("/platform/cloud/output/", defaults.getExperimentResultPath());
    }

    @Test
    void mainRunsTheNamedOperation(@TempDir Path dir) throws Exception {
        Path taskJson = Files.writeString(dir.resolve("task.json"), "{\"expNo\":\"E3\",\"taskId\":\"T3\"}");
        // System.out is swapped for a buffer so the printed status JSON and usage text can be
        // checked. The finally block restores it even if main throws.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            // Arguments are the config file, the operation, then that operation's arguments: start
            // takes a task JSON file and a user, status takes task ids.
            Main.main(new String[]{configFile.toString(), "start", taskJson.toString(), "carol"});
            Main.main(new String[]{configFile.toString(), "status", "T3"});
            Main.main(new String[]{configFile.toString(), "stop"});
        } finally {
            System.setOut(old);
        }
        assertTrue(fs.isFile("/exp/out/carol/E3/T3/task.config", "carol"));
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("\"state\":\"RUNNING\""), out.toString());
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("usage: Main"), "stop without its task id prints the usage");
    }
}
