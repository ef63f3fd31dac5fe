/*
 * Hands out string primary keys by keeping one IdWorker per table name and returning that worker's
 * next id.
 */
package net.ralridor.platform.core.service.impl;

import net.ralridor.platform.core.service.PkValueService;
import net.ralridor.platform.core.toolkit.Cache;
import net.ralridor.platform.core.toolkit.IdWorker;

/**
 * 用于生成主键值
 */
public class PkValueServiceImpl implements PkValueService{

    private long dataCenterId;

    private long workerId;

    /**
     * Static, so it is shared by all instances: the first instance to ask for a table fixes that
     * table's worker ids.
     */
    private static final Cache<String, IdWorker> ID_WORKER_CACHE = new Cache<>();

    public PkValueServiceImpl(long dataCenterId, long workerId) {
        this.dataCenterId = dataCenterId;
        this.workerId = workerId;
    }

    @Override
    public String nextValue(String table) {
        IdWorker idWorker = ID_WORKER_CACHE.getIfAbsent(table, () -> new IdWorker(dataCenterId, workerId));
        return String.valueOf(idWorker.nextId());
    }

}
