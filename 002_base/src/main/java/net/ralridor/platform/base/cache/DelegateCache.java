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
     * @param o object
     * @return ValueWrapper
     */
    @Override
    public ValueWrapper get(Object o) {
        return proxy.get(o);
    }

    /**
     * @see Cache#get(Object, Class)
     * @param o object
     * @param cls class
     * @param <T> type
     * @return t
     */
    @Override
    public <T> T get(Object o, Class<T> cls) {
        return proxy.get(o,cls);
    }

    /**
     * @see Cache#get(Object, Callable)
     * @param o object
     * @param call call
     * @param <T> type
     * @return type
     */
    @Override
    public <T> T get(Object o, Callable<T> call) {
        return proxy.get(o,call);
    }

    /**
     * @see Cache#put(Object, Object)
     * @param o o
     * @param o2 o2
     */
    @Override
    public void put(Object o, Object o2) {
        proxy.put(o,o2);
    }

    /**
     * @see Cache#putIfAbsent(Object, Object)
     * @param o o
     * @param o2 o2
     * @return value wrapper
     */
    @Override
    public ValueWrapper putIfAbsent(Object o, Object o2) {
        return proxy.putIfAbsent(o,o2);
    }

    /**
     * @see Cache#evict(Object)
     * @param o o
     */
    @Override
    public void evict(Object o) {
        // A null key is passed straight to the wrapped cache.
        if(o == null){
            proxy.evict(o);
        }else {
            //处理spel语法时  如果参数对象是数组，若直接赋值给Object时  会自动拆箱   将数组变成对象使用  在这里需要处理这种情况
            Class<?> clazz = o.getClass();
            // Each element of an array key is evicted as its own key, so an array is never evicted
            // as one entry. Example: evict(new Object[]{"a", "b"}) evicts "a" and "b". An empty
            // array evicts nothing.
            if(clazz.isArray()){
                int length = Array.getLength(o);
                for(int i = 0;i<length;i++){
                    // Array.get boxes primitive elements, so an int[] evicts Integer keys.
                    proxy.evict(Array.get(o,i));
                }
            }else {
                //直接使用
                proxy.evict(o);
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
