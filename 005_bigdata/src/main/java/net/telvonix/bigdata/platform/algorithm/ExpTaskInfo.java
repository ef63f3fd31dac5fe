/*
 * Plain bean with getters and setters only. As the test shows, startExperiment fills resultPath as
 * out path, then user, expNo and taskId with a trailing slash, for example /exp/out/bob/E1/T1/,
 * before the bean is written as JSON.
 */
package net.telvonix.bigdata.platform.algorithm;

/**
 * 实验任务信息：写入hdfs的task.config，并提交给计算引擎
 */
public class ExpTaskInfo {
    //实验编号
    private String expNo;
    //任务ID
    private String taskId;
    //实验结果在hdfs上的存储路径
    private String resultPath;

    public String getExpNo() {
        return expNo;
    }

    public void setExpNo(String expNo) {
        this.expNo = expNo;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getResultPath() {
        return resultPath;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }
}
