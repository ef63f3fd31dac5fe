package net.ralridor.platform.base.client;

import java.util.ArrayList;
import java.util.List;

import net.ralridor.platform.base.model.CronTask;
import net.ralridor.platform.core.toolkit.Log;

import org.springframework.stereotype.Component;

@Component
public class CronTaskClientFallback implements CronTaskClient {


    /**
     * 查询定时任务
     *
     * @param taskId
     * @param taskNam
     * @param searchText
     * @return List<CronTask>
     */
    @Override
    public List<CronTask> listCronTasks(String taskId, String taskNam, String searchText) {
        Log.error(getClass(), String.format("CronTaskClientFallback.listCronTasks is error, taskId = %s; taskNam = %s; searchText = %s",
                taskId,taskNam,searchText) );
        // An empty list means no tasks. Only the log shows the call failed.
        return new ArrayList<>();
    }

    /**
     * 获取定时任务详情
     *
     * @param taskId
     * @return CronTask
     */
    @Override
    public CronTask getCronTaskById(String taskId) {
        Log.error(getClass(), String.format("CronTaskClientFallback.getCronTaskById is error, taskId = %s",taskId) );
        return null;
    }

    /**
     * 添加定时任务
     *
     * @param cronTask
     */
    @Override
    public void addCronTask(CronTask cronTask) {
        // The task is not added, so the caller gets an exception.
        String message = String.format("CronTaskClientFallback.addCronTask is error, cronTask = %s",cronTask.toString());
        Log.error(getClass(), message);
        throw new RuntimeException(message);
    }

    /**
     * 设置taskRunId
     *
     * @param taskNo
     * @param taskRunId
     * @return
     */
    @Override
    public int updateTaskRunId(String taskNo, String taskRunId) {
        Log.error(getClass(), String.format("CronTaskClientFallback.updateTaskRunId is error, taskNo = %s; taskRunId = %s",
                taskNo,taskRunId) );
        // 0 reads as no row updated.
        return 0;
    }
}
