package net.ralridor.website.dao;

import java.util.List;

import net.ralridor.website.model.Webcarousel;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <pre>
 * 轮播表(BDWEM0004) MAPPER
 * 
 * </pre>
 *
 */
@Mapper
public interface BDWEM0004Mapper {
  /**
   * 查询所有轮播图信息
   * 
   * @param searchText 搜索文字
   * @param catTyp 类别
   * @param carSta 轮播图显示状态
   * @return List<Webcarousel> 轮播图信息列表
   */
  public List<Webcarousel> selectWebcarousel(@Param(value = "searchText") String searchText,
                                             @Param(value = "catTyp") String catTyp,
                                             @Param(value = "carSta") String carSta);
  
  /**
   * 根据CarNo(轮播编号) 加载 轮播图信息
   * 
   * @param car_no 轮播编号
   * @return Webcarousel 轮播图信息
   */
  public Webcarousel selectWebcarouselByNo(@Param(value = "car_no") String car_no);
  
  /**
   * 更新轮播图信息
   * 
   * @param webcarousel 轮播图对象
   * @return int 成功更新条数
   */
  public int updateWebcarousel(@Param(value="webcarousel") Webcarousel webcarousel);
  
  /**
   * 根据CarNo(轮播编号) 删除 轮播图信息
   * 
   * @param car_no 轮播编号
   * @return int 成功删除条数
   */
  public int deleteWebcarousel(@Param(value="car_no") String car_no);
  
  /**
   * 插入 轮播图信息
   * 
   * @param webcarousel 轮播图对象
   * @return int 成功插入条数
   */
  public int insertWebcarousel(@Param(value = "webcarousel") Webcarousel webcarousel);
}
