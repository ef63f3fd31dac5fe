/*
 * Thread-safe key-value cache that stores each value as a Future, so one lazy computation per key
 * can be shared by concurrent callers. put wraps a ready value. getIfAbsent stores a FutureTask
 * that the inserting thread runs while other threads block on it. Every read goes through
 * futureValueGet, which waits at most the configured timeout and rethrows failures as unchecked
 * exceptions.
 */
package net.ralridor.platform.core.toolkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 缓存
 */
public class Cache<K, V> {

	/**
	 * 存取值的map
	 */
	private ConcurrentMap<K,Future<V>> dataMap = new ConcurrentHashMap<>();
	/**
	 * get方法获取时的超时时长
	 */
	private int getTimeout;
	/**
	 * get方法获取时的时间单位
	 */
	private TimeUnit getTimeUnit;
	/**
	 * 是否在执行getIfAbsent方法时同步执行，即所有线程需等待同一个表达式的执行
	 */
	private boolean sync = true;

	/**
	 * 默认get方法超时时间为1分钟
	 */
	public Cache() {
		this.getTimeout = 1; this.getTimeUnit = TimeUnit.MINUTES;
	}

	/**
	 * 默认get方法超时时间为1分钟
	 */
	public Cache(boolean sync) {
		this.getTimeout = 1; this.getTimeUnit = TimeUnit.MINUTES; this.sync = sync;
	}

	/**
	 * 自定义get方法超时时间
	 * @param getTimeout get超时时间
	 * @param getTimeUnit get超时时间单位
	 */
	public Cache(int getTimeout, TimeUnit getTimeUnit) {
		this.getTimeout = getTimeout; this.getTimeUnit = getTimeUnit;
	}
	/**
	 * 自定义get方法超时时间
	 * @param getTimeout get超时时间
	 * @param getTimeUnit get超时时间单位
	 */
	public Cache(int getTimeout, TimeUnit getTimeUnit, boolean sync) {
		this.getTimeout = getTimeout; this.getTimeUnit = getTimeUnit; this.sync = sync;
	}
	
	/**
	 * 写入数据
	 */
	public void put(K k, V v) {
		Future<V> future = holdValueFuture(v);
		dataMap.put(k, future);
	}
	
	/**
	 * 获取数据
	 */
	public V get(K k) {
		Future<V> f = dataMap.get(k);
		// A stored null value and an absent key both return null.
		if(f == null) return null;
		return futureValueGet(f);
	}

	/**
	 * 获取数据。如果数据不存在，则执行callable接口，且只由一个线程执行一次
	 */
	public V getIfAbsent(K k, Callable<V> callable) {
	    Future<V> f = dataMap.get(k);
	    if (f == null) {
	    	if(sync) {
				FutureTask<V> futureTask = new FutureTask<>(callable);
				// putIfAbsent picks one winner: only that thread runs the callable, and the rest
				// take its future and wait on it. If the callable throws, the failed future stays
				// mapped, so later calls for k rethrow the same failure until remove or clear.
				Future<V> v = dataMap.putIfAbsent(k, futureTask);
				if (v == null) {
					f = futureTask;
					futureTask.run();
				} else {
					f = v;
				}
			} else {
	    		V v;
	    		try {
	    			// Without sync, every caller that misses runs the callable itself, and the
	    			// last put wins.
	    			v = callable.call();
				} catch (Exception e) {
	    			throw Log.rethrow(e);
				}
	    		f = holdValueFuture(v);
	    		dataMap.put(k, f);
			}
	    }
	    return futureValueGet(f);
	}
	
	/**
	 * 是否包含某key
	 */
	public boolean containsKey(K k) {
		return dataMap.containsKey(k);
	}
	
	/**
	 * 删除某key
	 */
	public V remove(K k) {
		Future<V> f = dataMap.remove(k);
		if(f == null) return null;
		return futureValueGet(f);
	}
	
	/**
	 * 清空所有数据
	 */
	public void clear() {
		dataMap.clear();
	}
	
	/**
	 * 数据大小
	 */
	public int size() {
		return dataMap.size();
	}
	
	/**
	 * 全部数据值
	 */
	public Collection<V> values(){
		Collection<Future<V>> fvalues = dataMap.values();
		List<V> values = new ArrayList<>();
		for(Future<V> fv : fvalues) {
			// Blocks on any value still being computed, waiting up to the timeout for each one.
			values.add(futureValueGet(fv));
		}
		return values;
	}

	/**
	 * Runs the task at once, so a later get returns v without waiting.
	 */
	private Future<V> holdValueFuture(V v) {
		Future<V> future = new FutureTask<>(new Callable<V>() {
			@Override
			public V call()throws Exception {
				return v;
			}
		});
		((FutureTask<V>) future).run();
		return future;
	}

	private V futureValueGet(Future<V> f) {
	    try {
            // The default wait is 1 minute. A checked exception such as ExecutionException comes
            // back wrapped in RuntimeException.
            return f.get(getTimeout, getTimeUnit);
        }catch (InterruptedException | ExecutionException | TimeoutException e){
	        throw Log.rethrow(e);
        }
    }
	
}
