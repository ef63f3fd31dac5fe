package net.ralridor.website.dao;

import java.util.List;
import java.util.Map;

import net.ralridor.website.model.Webindustryappmst;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <pre>
 * 行业应用信息表(BDWE0002) MAPPER
 * 
 * </pre>
 */
@Mapper
public interface BDWE0002_Mapper {
    /**
     * 查询行业应用信息列表
     * @param searchParam
     * @return List<Webindustryappmst> 行业应用信息列表
     */
    public <K, V> List<Webindustryappmst> listWebindustryapps(Map<K,V> searchParam);

    /**
     * 根据传过来的AppNo(应用编号) 加载行业应用信息
     * @param appNo
     * @return Webindustryappmst 应用信息
     */
    public Webindustryappmst getWebindustryappmst(String appNo);

    /**
     * 保存行业应用信息
     * @param webindustryappmst
     */
    public void addWebindustryappmst(Webindustryappmst webindustryappmst);

    /**
     * 根据传过来的AppNo(应用编号) 更新行业应用信息
     * @param webindustryappmst
     */
    public void updateWebindustryappmst(Webindustryappmst webindustryappmst);

    /**
     * 根据传过来的AppNo(应用编号) 删除行业应用信息
     * @param newsNo 应用编号
     */
    public void delWebindustryappmst(String newsNo);

    /**
     * 根据AppNo(应用编号) 更新行业应用状态
     * @param appNo 应用编号
     * @param appSta 应用状态
     */
    public void updateIndustryappSta(@Param(value="appNo") String appNo, 
                                      @Param(value="appSta") String appSta);
}
