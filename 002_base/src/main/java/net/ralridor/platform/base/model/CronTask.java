/*
 * One row of the scheduled-task table, with Lombok accessors. getTaskDisplay joins name and id,
 * e.g. name Backup and id T1 give Backup(T1), and a null part prints as null.
 */
package net.ralridor.platform.base.model;

import lombok.Data;

/**
 * 定时任务（SYS_CRONTASKMST）
 */
@Data
public class CronTask {

    /**
     * 任务编号
     */
    private String taskNo;

    /**
     * 任务ID
     */
    private String taskId;

    /**
     * 任务名称
     */
    private String taskNam;

    /**
     * 触发规则
     */
    private String taskCron;

    /**
     * 任务实现类
     */
    private String taskImpl;

    /**
     * 当前运行ID
     */
    private String taskRunId;

    /**
     * 任务的显示名：名称(ID)
     */
    public String getTaskDisplay() {
        return taskNam + "(" + taskId + ")";
    }
}
