/*
 * Wraps another CacheManager so that each getCache call builds a new DelegateCache around the
 * underlying cache. Cache names come straight from the wrapped manager.
 */
package net.ralridor.platform.base.cache;

import java.util.Collection;

import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

/**
 * 代理CacheManager
 *
 */
@SuppressWarnings("unused")
public class DelegateCacheManager implements CacheManager {
    private CacheManager proxy;
    public DelegateCacheManager(CacheManager cacheManager){
        this.proxy = cacheManager;
    }
    @Override
    public Cache getCache(String name) {
        return new DelegateCache(proxy.getCache(name));
    }

    @Override
    public Collection<String> getCacheNames() {
        return proxy.getCacheNames();
    }
}
