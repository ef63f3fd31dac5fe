package net.ralridor.website.dao;

import java.util.List;

import net.ralridor.website.model.Webnewsmst;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 新闻动态管理(BDWE0003)MAPPER
 * 
 */
@Mapper
public interface BDWE0003_Mapper {

  /**
   * 查询新闻动态列表
   * 
   * @param searchText 搜索文字
   * @param newsTitle 新闻标题
   * @param keyword 关键字
   * @param newsTyp 新闻类型
   * @param newsSta 新闻状态
   * @return List<Webnewsmst> 新闻动态列表
   */
  public List<Webnewsmst> listNews(@Param(value = "searchText") String searchText,
      @Param(value = "newsTitle") String newsTitle, @Param(value = "keyword") String keyword,
      @Param(value = "newsTyp") String newsTyp, @Param(value = "newsSta") String newsSta);

  /**
   * 根据传过来的新闻编号加载新闻动态信息
   * 
   * @param newsNo 新闻编号
   * @return Webnewsmst 新闻动态信息
   */
  public Webnewsmst getWebnewsmst(String newsNo);

  /**
   * 保存新闻动态信息
   * 
   * @param webnewsmst 新闻动态信息
   */
  public void addWebnewsmst(Webnewsmst webnewsmst);

  /**
   * 更新新闻动态信息
   * 
   * @param webnewsmst 新闻动态信息
   */
  public void updateWebnewsmst(Webnewsmst webnewsmst);

  /**
   * 删除新闻动态信息
   * 
   * @param newsNo 新闻编号
   */
  public void delWebnewsmst(String newsNo);

  /**
   * 更新新闻动态状态
   * 
   * @param newsNo 新闻编号
   * @param newsSta 新闻状态
   */
  public void updateNewsSta(@Param(value = "newsNo") String newsNo,
      @Param(value = "newsSta") String newsSta);
}
