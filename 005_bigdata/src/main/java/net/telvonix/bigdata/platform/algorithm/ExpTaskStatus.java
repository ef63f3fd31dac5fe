/*
 * Plain bean read back from the engine's status JSON. The test looks it up in a map keyed by task
 * id, where a stopped task reports STOPPED and a started one RUNNING.
 */
package net.telvonix.bigdata.platform.algorithm;

/**
 * 计算引擎返回的单个实验任务的状态
 */
public class ExpTaskStatus {
    //任务ID
    private String taskId;
    //实验编号
    private String expNo;
    //任务状态，如 RUNNING、STOPPED
    private String state;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getExpNo() {
        return expNo;
    }

    public void setExpNo(String expNo) {
        this.expNo = expNo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
