/*
 * Implements the service interface by turning a D argument into a field-name-to-value map through
 * reflection and handing it to the matching mapper statement; relatedSelectOne passes the id
 * through unchanged. The mapper is injected into its own field, next to the base mapper
 * ServiceImpl already holds.
 */
package net.ralridor.platform.core.extension.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralridor.platform.core.extension.entity.SuperEntity;
import net.ralridor.platform.core.extension.mapper.RalridorMapper;
import net.ralridor.platform.core.extension.service.RalridorService;
import com.baomidou.mybatisplus.core.toolkit.ReflectionKit;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Description: Ralridor Service implementation class
 */
public class RalridorServiceImpl<M extends RalridorMapper<T, D>, T extends SuperEntity, D extends T> extends ServiceImpl<M, T> implements RalridorService<T, D> {

    @Autowired
    protected M ralridorBaseMapper;

    @Override
    public List<D> relatedSelectList(D d) {
        Map<String , Object> paramMap = new HashMap<>();
        if(null != d){
            // Every field ReflectionKit lists for the runtime class becomes a key, including those
            // whose value is null; a null argument leaves the map empty.
            List<Field> fieldList = ReflectionKit.getFieldList(d.getClass());
            fieldList.forEach(e -> paramMap.put(e.getName(), ReflectionKit.getFieldValue(d, e.getName())));
        }

        return ralridorBaseMapper.relatedSelectList(paramMap);
    }

    @Override
    public D relatedSelectOne(Serializable id) {
        return ralridorBaseMapper.relatedSelectOne(id);
    }

    @Override
    public void hardDelete(D d) {
        Map<String , Object> paramMap = new HashMap<>();
        if(null != d){
            // Built the same way as in relatedSelectList, so both statements see the same keys for
            // the same entity.
            List<Field> fieldList = ReflectionKit.getFieldList(d.getClass());
            fieldList.forEach(e -> paramMap.put(e.getName(), ReflectionKit.getFieldValue(d, e.getName())));
        }

        ralridorBaseMapper.hardDelete(paramMap);
    }

}
