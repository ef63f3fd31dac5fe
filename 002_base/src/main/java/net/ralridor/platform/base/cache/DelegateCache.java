package net.ralridor.platform.base.cache;

import java.lang.reflect.Array;
import java.util.concurrent.Callable;

import org.springframework.cache.Cache;

/**
 * 代理Cache
 */
public class DelegateCache implements Cache {
    /** cache */
    private Cache proxy;

    /**
     * @param proxy
     */
    public DelegateCache(Cache proxy) {
        // Every operation is forwarded to this cache. Only evict adds handling of its own.
        this.proxy = proxy;
    }
    /**
     * @see Cache#getName()
     * @return String
     */
    @Override
    public String getName() {
        return proxy.getName();
    }

    /**
     * @see Cache#getNativeCache()
     * @return Object
     */
    @Override
    public Object getNativeCache() {
        return proxy.getNativeCache();
    }

    /**
     * @see Cache#get(Object)
     * @param key object
     * @return ValueWrapper
     */
    @Override
    public ValueWrapper get(Object key) {
        return proxy.get(key);
    }

    /**
     * @see Cache#get(Object, Class)
     * @param key object
     * @param cls class
     * @param <T> type
     * @return t
     */
    @Override
    public <T> T get(Object key, Class<T> cls) {
        return proxy.get(key,cls);
    }

    /**
     * @see Cache#get(Object, Callable)
     * @param key object
     * @param call call
     * @param <T> type
     * @return type
     */
    @Override
    public <T> T get(Object key, Callable<T> call) {
        return proxy.get(key,call);
    }

    /**
     * @see Cache#put(Object, Object)
     * @param key key
     * @param value value
     */
    @Override
    public void put(Object key, Object value) {
        proxy.put(key,value);
    }

    /**
     * @see Cache#putIfAbsent(Object, Object)
     * @param key key
     * @param value value
     * @return value wrapper
     */
    @Override
    public ValueWrapper putIfAbsent(Object key, Object value) {
        return proxy.putIfAbsent(key,value);
    }

    /**
     * @see Cache#evict(Object)
     * @param key key
     */
    @Override
    public void evict(Object key) {
        // A null key is passed straight to the wrapped cache.
        if(key == null){
            proxy.evict(key);
        }else {
            //处理spel语法时  如果参数对象是数组，若直接赋值给Object时  会自动拆箱   将数组变成对象使用  在这里需要处理这种情况
            Class<?> clazz = key.getClass();
            // Each element of an array key is evicted as its own key, so an array is never evicted
            // as one entry. Example: evict(new Object[]{"a", "b"}) evicts "a" and "b". An empty
            // array evicts nothing.
            if(clazz.isArray()){
                int length = Array.getLength(key);
                for(int i = 0;i<length;i++){
                    // Array.get boxes primitive elements, so an int[] evicts Integer keys.
                    proxy.evict(Array.get(key,i));
                }
            }else {
                //直接使用
                proxy.evict(key);
            }
        }
    }

    /**
     * @see Cache#clear()
     */
    @Override
    public void clear() {
        proxy.clear();
    }
}
