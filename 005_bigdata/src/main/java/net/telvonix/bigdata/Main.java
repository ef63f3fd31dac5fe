/*
 * A command-line entry point. It builds an ExpTaskManager from the properties file path and runs
 * one operation, then prints the result. start loads a task JSON file into ExpTaskInfo and starts
 * it, stop ends one task ID, and status prints task states as JSON.
 */
package net.telvonix.bigdata;

import cn.hutool.core.io.FileUtil;
import cn.hutool.json.JSONUtil;
import net.telvonix.bigdata.platform.algorithm.ExpTaskInfo;
import net.telvonix.bigdata.platform.algorithm.ExpTaskManager;
import net.telvonix.bigdata.platform.model.PlatformConfig;

import java.io.File;

public class Main {
    /**
     * 用法：Main 配置文件 start 任务json文件 [用户] | stop 任务ID | status [任务ID,...]
     */
    public static void main(String[] args) {
        // && binds tighter than ||, so this rejects any call with fewer than two arguments, and
        // start or stop with no third argument. A bare "status" passes and queries every task.
        if (args.length < 2 || args.length < 3 && ("start".equals(args[1]) || "stop".equals(args[1]))) {
            System.out.println("usage: Main <platform.properties> start <task.json> [user] | stop <taskId> | status [taskIds]");
            return;
        }
        ExpTaskManager manager = new ExpTaskManager(new PlatformConfig(new File(args[0]).getAbsolutePath()));
        switch (args[1]) {
            case "start":
                ExpTaskInfo taskInfo = JSONUtil.toBean(FileUtil.readUtf8String(args[2]), ExpTaskInfo.class);
                System.out.println(manager.startExperiment(taskInfo, args.length > 3 ? args[3] : null));
                break;
            case "stop":
                System.out.println(manager.stopExperiment(args[2]));
                break;
            case "status":
                System.out.println(JSONUtil.toJsonStr(args.length > 2 ? manager.getExpTaskStatus(args[2]) : manager.getAllExpTaskStatus()));
                break;
            default:
                System.out.println("unknown operation " + args[1]);
        }
    }
}
