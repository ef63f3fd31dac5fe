package net.ralridor.platform.core.extension.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: Ralridor Service basic interface
 */
public interface RalridorService<T, D> extends IService<T> {

    /**
     * It contains the associated list data query
     * @param entity query conditions, may be null
     * @return matching records
     */
    List<D> relatedSelectList(D entity);

    /**
     * It contains an associated hit query
     * @param id primary key
     * @return the matching record
     */
    D relatedSelectOne(Serializable id);

    /**
     * Permanently delete data
     * @param entity delete conditions, may be null
     */
    void hardDelete(D entity);
}
