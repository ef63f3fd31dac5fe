/*
 * Adds to the MyBatis-Plus base mapper for T three statements that return or match the subtype D.
 */
package net.ralridor.platform.core.extension.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import net.ralridor.platform.core.extension.entity.SuperEntity;

import org.apache.ibatis.annotations.Param;

/**
 * @Description: Ralridor Mapper basic interface class
 */
public interface RalridorMapper<T extends SuperEntity, D extends T> extends BaseMapper<T> {

    D relatedSelectOne(Serializable id);

    /**
     * Statements reach the map as rMap; RalridorServiceImpl fills it from the argument's fields.
     */
    List<D> relatedSelectList(@Param("rMap") Map<String, Object> rMap);

    void hardDelete(@Param("rMap") Map<String, Object> rMap);
}
