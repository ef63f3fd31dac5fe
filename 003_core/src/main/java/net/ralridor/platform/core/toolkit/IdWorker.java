/*
 * Hands out ids from one hutool Snowflake built in the constructor.
 */
package net.ralridor.platform.core.toolkit;

import cn.hutool.core.lang.Snowflake;

/**
 * 线程安全的雪花算法ID生成器
 */
public class IdWorker {

	private final Snowflake snowflake;

	public IdWorker(long dataCenterId, long workerId) {
		// Snowflake takes the worker id first, so the two arguments swap places here.
		this.snowflake = new Snowflake(workerId, dataCenterId);
	}

	public long nextId() {
		return snowflake.nextId();
	}
}
