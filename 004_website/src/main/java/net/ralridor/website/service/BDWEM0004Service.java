/*
 * Manages carousel records through the mapper: a paged, filtered list, lookup by number, update,
 * single and batch delete, and insert with a generated key. Update and single delete return the
 * mapper's row count to the caller. The batch delete returns the update counts of its first batch
 * result.
 */
package net.ralridor.website.service;

import java.util.List;

import net.ralridor.platform.base.toolkit.MapperUtils;
import net.ralridor.platform.base.toolkit.SqlUtils;
import net.ralridor.platform.core.annotation.PageLimit;
import net.ralridor.platform.core.message.PageRows;
import net.ralridor.platform.core.service.PkValueService;
import net.ralridor.website.dao.BDWEM0004Mapper;
import net.ralridor.website.model.Webcarousel;

import org.apache.ibatis.executor.BatchResult;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
* @Title: BDWEM0004Service.java
* @Package net.ralridor.website.service 
* @Description: 轮播图管理Service
*/
@Service
public class BDWEM0004Service {
    @Autowired
    private BDWEM0004Mapper bDWEM0004Mapper;

    @Autowired
    private PkValueService pkValueService;
    
    @Autowired
    private SqlSessionTemplate sqlSessionTemplate;

    /**
     * 分页查询轮播图管理页面:table:webcarousel
     * @param page
     * @param limit
     * @param searchText
     * @param catTyp
     * @param carSta
     * @return
     */
    @PageLimit
    public PageRows<List<Webcarousel>> selectWebcarousel(int page, int limit, String searchText,String catTyp, String carSta) {
        // searchText goes through likeParam for partial matching; catTyp and carSta reach the
        // mapper unchanged, and PageRows.getPageRows wraps the resulting list.
        return PageRows.getPageRows(bDWEM0004Mapper.selectWebcarousel(SqlUtils.likeParam(searchText),catTyp, carSta));
    }
    
    /**
     * 返回轮播图记录:table:webcarousel
     * @param car_no 
     * @return
     */
    public Webcarousel selectWebcarouselByNo(String car_no) {
        return bDWEM0004Mapper.selectWebcarouselByNo(car_no);
    }
    
    /**
     * 修改轮播图记录：table:webcarousel
     * @return
     */
    public int updateWebcarousel(Webcarousel webcarousel) {
        return bDWEM0004Mapper.updateWebcarousel(webcarousel);
    }

    /**
     * 删除指定的轮播图数据(table:webcarousel)
     * @param car_no
     * @return
     */
    public int deleteWebcarousel(String car_no){
        return bDWEM0004Mapper.deleteWebcarousel(car_no);
    }
    
    /**
     * 批量删除轮播图数据(table:webcarousel)
     * @param carNos
     * @return
     */
    public int[] deleteWebcarouses(String[] carNos){
        // Each number gets one delete, queued in a single batch through MapperUtils.execBatch
        // rather than issued as separate statements.
        List<BatchResult> results = MapperUtils.execBatch(sqlSessionTemplate, () -> {
            for (String carNo : carNos) {
                bDWEM0004Mapper.deleteWebcarousel(carNo);
            }
        });
        // Returns the update counts taken from the first BatchResult in the list.
        return MapperUtils.getFirstBatchUpdateCounts(results);
    }
    
    /**
     * 添加一条轮播图记录：table：webcarousel
     * @param webcarousel
     * @return
     */
    public String insertWebcarousel(Webcarousel webcarousel) {
        // The key comes from PkValueService under the name WEBCAROUSEL and replaces any carNo
        // already on the object. It is returned so the caller can refer to the new row.
        String pkvalue = pkValueService.nextValue("WEBCAROUSEL");
        webcarousel.setCarNo(pkvalue);
        bDWEM0004Mapper.insertWebcarousel(webcarousel);
        return pkvalue;
    }
    
}
