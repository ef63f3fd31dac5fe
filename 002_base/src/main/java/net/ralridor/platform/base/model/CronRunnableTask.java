/*
 * Loads the class named by taskImpl through the thread's context class loader. It takes the Spring
 * bean of that class when one exists, else builds an instance with the no-argument constructor,
 * and runs it as a Runnable. Only an annotation with isExecEveryTenant false gives a single plain
 * run; a missing annotation also goes through MapperUtils.execInAllTenant.
 */
package net.ralridor.platform.base.model;

import net.ralridor.platform.base.annotation.CronTaskConfiguration;
import net.ralridor.platform.base.toolkit.MapperUtils;
import net.ralridor.platform.core.toolkit.SpringUtils;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 由Redisson的执行器按cron调度的任务：运行taskImpl指定的任务类（Runnable，优先取Spring中的bean）；
 * 任务类的@CronTaskConfiguration要求每个租户执行时，在每个租户中各执行一次
 */
@Data
@NoArgsConstructor
public class CronRunnableTask implements Runnable {

    /**
     * 任务实现类的类名
     */
    private String taskImpl;

    public CronRunnableTask(String taskImpl) {
        this.taskImpl = taskImpl;
    }

    @Override
    public void run() {
        Class<?> cls;
        try {
            cls = Class.forName(taskImpl, true, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("定时任务类不存在:" + taskImpl, e);
        }
        // A class that is not Runnable fails with ClassCastException here or at the cast below; it
        // is not wrapped.
        Runnable task = (Runnable) SpringUtils.getNullableBean(cls);
        if (task == null) {
            try {
                task = (Runnable) cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("无法创建定时任务:" + taskImpl, e);
            }
        }
        CronTaskConfiguration configuration = cls.getAnnotation(CronTaskConfiguration.class);
        if (configuration == null || configuration.isExecEveryTenant()) {
            MapperUtils.execInAllTenant(task);
        } else {
            task.run();
        }
    }
}
