/*
 * Hands out Redis-backed distributed objects through one Redisson client, and starts or stops cron
 * jobs declared by a class annotation. Each getter passes its key straight to the client, so every
 * node that uses the same Redis and the same key works on the same queue, map, lock or counter.
 * addAndStartTask saves or loads the task record through CronTaskClient, schedules the job on a
 * Redisson executor named after the implementing class and stores the run id it gets back.
 * stopTask deletes that executor.
 */
package net.ralridor.platform.base.service;

import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;

import net.ralridor.platform.base.annotation.CronTaskConfiguration;
import net.ralridor.platform.base.client.CronTaskClient;
import net.ralridor.platform.base.model.CronRunnableTask;
import net.ralridor.platform.base.model.CronTask;
import net.ralridor.platform.core.service.PkValueService;

import org.redisson.api.CronSchedule;
import org.redisson.api.RAtomicDouble;
import org.redisson.api.RAtomicLong;
import org.redisson.api.RBitSet;
import org.redisson.api.RBlockingDeque;
import org.redisson.api.RBlockingQueue;
import org.redisson.api.RBloomFilter;
import org.redisson.api.RBoundedBlockingQueue;
import org.redisson.api.RBucket;
import org.redisson.api.RCountDownLatch;
import org.redisson.api.RDelayedQueue;
import org.redisson.api.RDeque;
import org.redisson.api.RDoubleAdder;
import org.redisson.api.RGeo;
import org.redisson.api.RLexSortedSet;
import org.redisson.api.RListMultimap;
import org.redisson.api.RLongAdder;
import org.redisson.api.RMap;
import org.redisson.api.RPermitExpirableSemaphore;
import org.redisson.api.RPriorityBlockingDeque;
import org.redisson.api.RPriorityBlockingQueue;
import org.redisson.api.RPriorityDeque;
import org.redisson.api.RPriorityQueue;
import org.redisson.api.RQueue;
import org.redisson.api.RScheduledExecutorService;
import org.redisson.api.RScheduledFuture;
import org.redisson.api.RScoredSortedSet;
import org.redisson.api.RSemaphore;
import org.redisson.api.RSetMultimap;
import org.redisson.api.RSortedSet;
import org.redisson.api.RedissonClient;
import org.redisson.api.WorkerOptions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

public class DistributedService {
    private RedissonClient redissonClient;
    @Autowired
    private CronTaskClient cronTaskClient;
    @Autowired
    private PkValueService pkValueService;
    public DistributedService(RedissonClient redissonClient) {
        this.redissonClient = redissonClient;
    }
    // 消息队列
    public <T> RQueue<T> getQueue(String key) {
        // Elements live in Redis, so a value offered on one node can be polled on another that
        // uses the same key.
        return redissonClient.getQueue(key);
    }

    public <T> RPriorityQueue<T> getPriorityQueue(String key) {
        RPriorityQueue<T> rPriorityQueue = redissonClient.getPriorityQueue(key);
        return rPriorityQueue;
    }

    public <T> RDelayedQueue<T> getDelayedQueue(String key, Queue<T> queue) {
        // The cast requires a queue obtained from Redisson, such as one from getQueue or
        // getBlockingQueue; any other Queue implementation fails with ClassCastException. Elements
        // offered to the delayed queue move into that destination queue once their delay passes.
        RQueue<T> rqueue = (RQueue) queue;
        return redissonClient.getDelayedQueue(rqueue);
    }

    public <T> RBlockingQueue<T> getBlockingQueue(String key) {
        return redissonClient.getBlockingQueue(key);
    }

    public <T> RPriorityBlockingQueue<T> getPriorityBlockingQueue(String key) {
        return redissonClient.getPriorityBlockingQueue(key);
    }

    public <T> RBoundedBlockingQueue<T> getBoundedBlockingQueue(String key) {
        return redissonClient.getBoundedBlockingQueue(key);
    }

    public <T> RDeque<T> getDeque(String key) {
        return redissonClient.getDeque(key);
    }

    public <T> RPriorityDeque<T> getPriorityDeque(String key) {
        return redissonClient.getPriorityDeque(key);
    }

    public <T> RBlockingDeque<T> getBlockingDeque(String key) {
        return redissonClient.getBlockingDeque(key);
    }
    public <T> RPriorityBlockingDeque<T> getPriorityBlockingDeque(String key) {
        return redissonClient.getPriorityBlockingDeque(key);
    }

    // 集合 支持set map list
    public <K, V> RMap<K, V> getMap(String key) {
        // Returned as the Redisson map type, so callers keep its distributed operations, while
        // getList and getSet narrow their results to the plain collection interfaces.
        return redissonClient.getMap(key);
    }

    public <K, V> RSetMultimap<K, V> getSetMultimap(String key) {
        return redissonClient.getSetMultimap(key);
    }

    public <K, V> RListMultimap<K, V> getListMultimap(String key) {
        return  redissonClient.getListMultimap(key);
    }

    public <V> List<V> getList(String key) {
        return  redissonClient.getList(key);
    }

    public <V> Set<V> getSet(String key) {
        return redissonClient.getSet(key);
    }

    public <T> RSortedSet<T> getSortedSet(String key) {
        RSortedSet<T> rsortedSet = redissonClient.getSortedSet(key);
        return rsortedSet;
    }

    public <T> RScoredSortedSet<T> getScoredSortedSet(String key) {
        return redissonClient.getScoredSortedSet(key);
    }

    public RLexSortedSet  getLexSortedSet(String key){
        return redissonClient.getLexSortedSet(key);
    }

    // 锁
    public Lock getLock(String key) {
        // The Redisson lock is returned as java.util.concurrent.locks.Lock, so callers use lock
        // and unlock as with a local lock, but exclusion holds across every process using this
        // key.
        return  redissonClient.getLock(key);
    }
    public Lock getFairLock(String key) {
        return redissonClient.getFairLock(key);
    }

    public ReadWriteLock getReadWriteLock(String key) {
        return redissonClient.getReadWriteLock(key);
    }

    public RSemaphore getSemaphore(String key) {
        RSemaphore rSemaphore = redissonClient.getSemaphore(key);
        return rSemaphore;
    }

    public RPermitExpirableSemaphore getPermitExpirableSemaphore(String key) {
        return redissonClient.getPermitExpirableSemaphore(key);
    }

    public RCountDownLatch getCountDownLatch(String key) {
        RCountDownLatch rCountDownLatch = redissonClient.getCountDownLatch(key);
        return rCountDownLatch;
    }

    public ScheduledExecutorService getExecutorService(String key) {
        // Narrowed to the JDK interface; addAndStartTask gets its executor from the client
        // directly so it can reach Redisson-only calls such as registerWorkers and delete.
        return redissonClient.getExecutorService(key);
    }

    public RAtomicLong getAtomicLong(String key) {
        return redissonClient.getAtomicLong(key);
    }

    public RAtomicDouble getAtomicDouble(String key) {
        return redissonClient.getAtomicDouble(key);
    }

    public RDoubleAdder getDoubleAdder(String key) {
        return redissonClient.getDoubleAdder(key);
    }

    public RLongAdder getLongAdder(String key) {
        return redissonClient.getLongAdder(key);
    }

    public <V> RBucket<V> getBucket(String key) {
        return redissonClient.getBucket(key);
    }

    public <V> RGeo<V> getGeo(String key) {
        return redissonClient.getGeo(key);
    }

    public RBitSet getBitSet(String key) {
        return redissonClient.getBitSet(key);
    }

    public <T> RBloomFilter<T> getBloomFilter(String key) {
        // The filter must be initialised with an expected size and false-positive rate before use;
        // contains may give false positives but not false negatives.
        return redissonClient.getBloomFilter(key);
    }

    /**
     * Builds a task from cls's CronTaskConfiguration annotation and restarts its schedule. When a
     * record with the same taskId already exists, its stored taskImpl and taskCron win over the
     * annotation. The annotation values are saved only when there is no record yet.
     */
    public void addAndStartTask(Class<?> cls){
        CronTaskConfiguration cronTaskConfiguration = cls.getAnnotation(CronTaskConfiguration.class);
        CronTask cronTask = new CronTask();
        cronTask.setTaskId(cronTaskConfiguration.taskId());
        cronTask.setTaskNam(cronTaskConfiguration.taskNam());
        cronTask.setTaskCron(cronTaskConfiguration.taskCron());
        cronTask.setTaskImpl(cls.getName());
        //判断定时任务在db中是不是已存在
        CronTask dbCronTask =  cronTaskClient.getCronTaskById(cronTask.getTaskId());
        String taskImpl;
        CronSchedule cronSchedule;
        // For a new task, the trimmed class name, a parsed cron, a fresh taskNo and an empty run
        // id are saved before scheduling. The record must exist when updateTaskRunId runs at the
        // end.
        if (dbCronTask == null){
            taskImpl = StringUtils.trimWhitespace(cronTask.getTaskImpl());
            if (!StringUtils.hasLength(taskImpl)) {
                throw new RuntimeException("taskImpl\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            }
            cronTask.setTaskImpl(taskImpl);
            //判断定时任务的触发规则格式是否正确
            try {
                 cronSchedule = CronSchedule.of(cronTask.getTaskCron());
            } catch (Exception e) {
                throw new RuntimeException("\u4efb\u52a1"+cronTask.getTaskDisplay()+"\u89e6\u53d1\u89c4\u5219\u914d\u7f6e\u9519\u8bef\uff0cTaskCron:"+cronTask.getTaskCron());
            }
            // taskNo comes from the SYS_CRONTASKMST key sequence and is the key updateTaskRunId
            // uses; taskId is only the lookup key.
            String taskNo =  pkValueService.nextValue("SYS_CRONTASKMST");
            cronTask.setTaskNo(taskNo);
            cronTask.setTaskRunId("");
            //保存进db
            cronTaskClient.addCronTask(cronTask);
            dbCronTask = cronTask;
        }else{
             taskImpl = dbCronTask.getTaskImpl();
             // A stored cron string that fails to parse throws here as is, without the wrapping
             // message used for new tasks.
             cronSchedule = CronSchedule.of(dbCronTask.getTaskCron());
        }
        //开始调度
        RScheduledExecutorService rScheduledExecutorService = redissonClient.getExecutorService("Cron_"+taskImpl);
        // This node runs the executor's tasks.
        rScheduledExecutorService.registerWorkers(WorkerOptions.defaults());
        // There is one executor per task class, named "Cron_" plus the class name. It is deleted
        // before scheduling so repeated calls do not stack schedules. The delete completes before
        // the new schedule is made.
        rScheduledExecutorService.delete();//删除后生成新的
        // The runnable gets the annotated class's name, while the executor name comes from the
        // stored taskImpl when a record existed; for a new task both are the same trimmed name.
        RScheduledFuture<?> future = rScheduledExecutorService.schedule(new CronRunnableTask(cronTask.getTaskImpl()),cronSchedule);
        // The id Redisson gives this schedule, saved on the record under taskNo.
        String newtaskRunId = future.getTaskId();
        //将新的runId更新到db
        cronTaskClient.updateTaskRunId(dbCronTask.getTaskNo(), newtaskRunId);
    }

    /**
     * Looks up the stored record by the annotation's taskId and deletes the executor named Cron_
     * plus its taskImpl. The stored run id is cleared only when delete returns true; otherwise the
     * method returns false and leaves the record unchanged.
     */
    public boolean stopTask(Class<?> cls) {
        CronTaskConfiguration cronTaskConfiguration = cls.getAnnotation(CronTaskConfiguration.class);
        String taskId = cronTaskConfiguration.taskId();
        CronTask cronTask =  cronTaskClient.getCronTaskById(taskId);
        String taskImpl = cronTask.getTaskImpl();
        RScheduledExecutorService rScheduledExecutorService = redissonClient.getExecutorService("Cron_" + taskImpl);
        boolean success = rScheduledExecutorService.delete();
        if (success){
            cronTaskClient.updateTaskRunId(cronTask.getTaskNo(), "");
            return true;
        }
        return false;
    }
}
