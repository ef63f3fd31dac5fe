package net.ralridor.platform.base.client;

import java.util.List;

import net.ralridor.platform.base.config.FeignLogConfiguration;
import net.ralridor.platform.base.model.CronTask;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * ClassName: CronTaskClient
 *
 */
@FeignClient(value = "${system.client.name:ralridor-system}",
        configuration = FeignLogConfiguration.class,  fallback = CronTaskClientFallback.class)
public interface CronTaskClient {
    /**
     * 查询定时任务
     * @param taskId
     * @param taskNam
     * @param searchText
     * @return
     */
    @RequestMapping(value = "/rest/system/api/cron/list", method = RequestMethod.GET)
    List<CronTask> listCronTasks(@RequestParam("taskId")String taskId,@RequestParam("taskNam")String taskNam, @RequestParam("searchText")String searchText);

    /**
     * 获取定时任务明细
     * @param taskId
     * @return
     */
    @RequestMapping(value = "/rest/system/api/cron/detail", method = RequestMethod.GET)
    CronTask getCronTaskById (@RequestParam("taskId")String taskId);

    /**
     * 添加定时任务
     * @param cronTask
     */
    @RequestMapping(value = "/rest/system/api/cron/add", method = RequestMethod.PUT)
    void addCronTask(@RequestBody CronTask cronTask);

    /**
     * 设置taskRunId
     * @param taskNo
     * @param taskRunId
     * @return
     */
    @RequestMapping(value = "/rest/system/api/cron/update", method = RequestMethod.POST)
    int updateTaskRunId(@RequestParam("taskNo")String taskNo, @RequestParam("taskRunId")String taskRunId);




}
