/*
 * Declares on a type a scheduled task by ID, name and cron expression, with a flag that defaults
 * to running it in every tenant.
 */
package net.ralridor.platform.base.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表示应用上要注册这个定时任务哦
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface CronTaskConfiguration {
	String taskId();
	String taskNam();
	String taskCron();
	boolean isExecEveryTenant() default true;
}
