/*
 * Caches values per key as Futures, either already completed or still computing, so readers of a
 * key whose value is being computed block on that same Future instead of computing it again. Every
 * read goes through futureValueGet, which waits at most the configured timeout. The sync flag
 * decides how getIfAbsent works: it either registers the pending task before running it, so each
 * key is computed once, or computes first and then overwrites.
 */
package net.ralridor.platform.autoconfigure.model;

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

import net.ralridor.platform.autoconfigure.utils.ExceptionUtils;

/**
 * 参考{@link java.util.concurrent.ConcurrentMap ConcurrentMap} 的方法意义实现的一个简单的缓存容器。
 * <p></p>
 * 该类主要解决如下几个缓存容器的问题：
 * <ol>
 * <li>某个值读取发生阻塞时，其他线程进入阻塞等待该操作的结果</li>
 * <li>解决<tt>ConcurrentMap.putIfAbsent()</tt>时可能多次执行<tt>callable.call()</tt>中的操作。</li>
 * <li>不限制缓存容器中值的类型必须是可序列化</li>
 * </ol>
 *
 */
public class Cache<K, V> {

    //存储各个key 以及key对应的Future,值未存入时，返回的Future 在false状态，等待其状态改变
    private ConcurrentMap<K, Future<V>> dataMap = new ConcurrentHashMap<K, Future<V>>();
	
    //容器外，获取值时超时时间
	private int getTimeout;
    /**
     * Together with getTimeout, this bounds every wait in get, getIfAbsent, remove and values; a
     * value still computing after this period surfaces as a TimeoutException passed to
     * ExceptionUtils.rethrow.
     */
    private TimeUnit getTimeUnit;
    
    //锁的方式
    private boolean sync=true;

    /**
     *
     * 默认 getTimeout=1, getTimeUnit=TimeUnit.MINUTES
     */
    public Cache() {
    	this.getTimeout = 1;
    	this.getTimeUnit = TimeUnit.MINUTES;
    	

    }

    /**
     * 定义缓存锁得类型,默认 getTimeout=1, getTimeUnit=TimeUnit.MINUTES
     * @param sync
     */
    public Cache(boolean sync) {
    	this.getTimeout = 1;
    	this.getTimeUnit = TimeUnit.MINUTES;
    	this.sync=sync;

    }
    
    
    /**
     * sync keeps its field default of true here.
     */
    public Cache(int getTimeout, TimeUnit getTimeUnit) {
    	this.getTimeout = getTimeout;
    	this.getTimeUnit = getTimeUnit;
    }

    /**
     * 定义缓存锁得类型
     * @param getTimeout
     * @param getTimeUnit
     * @param sync
     */
    public Cache(int getTimeout, TimeUnit getTimeUnit, boolean sync) {
    	this.getTimeout = getTimeout;
    	this.getTimeUnit = getTimeUnit;
    	
    	this.sync=sync;
    }

    /**
     * The already-run Future makes later reads return at once; any previous Future for the key is
     * replaced, even one still computing, though threads already waiting on it keep waiting on the
     * old one.
     */
    public void put(K key, V v) {
        Future<V> future = holdValueFuture(v);
        dataMap.put(key, future);
    }

    /**
     * A null result means either an absent key or a stored null value.
     */
    public V get(K key) {
        Future<V> f = dataMap.get(key);
        if (null == f) {
            return null;
        }
        return futureValueGet(f);
    }
    
 // 若某个key对应的Future 在dataMap中未存在
 // 返回一个新的future,并将该future与key放入到dataMap中
    public V getIfAbsent(K key, Callable<V> callable) {
        Future<V> f = dataMap.get(key);
        if(f==null){
        	// putIfAbsent lets only the thread whose task was stored run the callable, and the
        	// others wait on that winner's Future. If the callable throws, the failed Future stays
        	// in the map, so later reads of the key fail the same way until it is removed.
        	if(sync){//  线程间同步
        		FutureTask<V> newFuture = new FutureTask<V>(callable);
        		
        		Future<V> oldFuture = dataMap.putIfAbsent(key, newFuture);
        		if(oldFuture==null){
        			// The callable runs in this thread; other threads that fetched newFuture block
        			// in futureValueGet until it ends or their timeout expires.
        			newFuture.run();
        			f=newFuture;
        		}else{
                	f = oldFuture;
                }
        	}else{

        		// Without sync, concurrent callers may each run the callable and the last put
        		// wins; an exception from the callable propagates at once and nothing is stored.
        		V v;
        			try {
        				v = callable.call();
        			} catch (Exception e) {
        				throw ExceptionUtils.rethrow(e);
        			}

					f = holdValueFuture(v);
					dataMap.put(key, f);
        	}
        }
        return futureValueGet(f);
    }
    
    public boolean containsKey(K key) {
        return dataMap.containsKey(key);
    }

    /**
     * The removed Future is still awaited, so removing a key whose value is being computed can
     * block up to the timeout.
     */
    public V remove(K key) {
        Future<V> f = dataMap.remove(key);
        if (null == f) {
            return null;
        }
        
        return futureValueGet(f);
    }

    public void clear() {
        dataMap.clear();
    }

    public int size() {
        return dataMap.size();
    }

    /**
     * Waits on each Future in turn, so one pending entry delays the whole result and one failed
     * entry aborts it; the returned list is a new snapshot.
     */
    public Collection<V> values() {
    	Collection<Future<V>> fvalues = dataMap.values();
    	
    	List<V> values = new ArrayList<V>();
    	for (Future<V> fv : fvalues) {
    		values.add(futureValueGet(fv));
		}
        return values;
    }
    
    
    /**
     * The task is run before it is returned, so the Future is already done when stored.
     */
    private Future<V> holdValueFuture(final V v) {
        FutureTask<V> future = new FutureTask<V>(
				new Callable<V>() {
					
					@Override
					public V call() throws Exception {
						return v;
					}
				});
        future.run();
        return future;
    }
    
    /**
     * InterruptedException, ExecutionException and TimeoutException are all handed to
     * ExceptionUtils.rethrow, and its result is thrown.
     */
    private V futureValueGet(Future<V> f) {
    	try {
			return f.get(getTimeout, getTimeUnit);
		} catch (InterruptedException | ExecutionException
				| TimeoutException e) {
			throw ExceptionUtils.rethrow(e);
		}
    }
    
}
