/*
 * Serves news records through the mapper: a paged, filtered list; a single read that increments
 * and saves the read count and resolves the attached file name; insert; update; batch delete; and
 * status change. Attachment names come from AttachClient by the record's fileNo.
 */
package net.ralridor.website.service;

import com.github.pagehelper.PageHelper;

import java.util.List;

import net.ralridor.platform.base.client.AttachClient;
import net.ralridor.platform.base.entity.Dkfilemst;
import net.ralridor.platform.base.toolkit.MapperUtils;
import net.ralridor.platform.base.toolkit.SqlUtils;
import net.ralridor.platform.core.annotation.PageLimit;
import net.ralridor.platform.core.message.PageRows;
import net.ralridor.website.dao.BDWE0003_Mapper;
import net.ralridor.website.model.Webnewsmst;

import org.apache.commons.lang3.StringUtils;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Title: BDWE0003_Service.java
 * @Package net.ralridor.website.service 
 * @Description: 新闻动态服务类
*/
@Service
public class BDWE0003_Service {
	@Autowired
	private BDWE0003_Mapper bdwe0003Mapper;
	@Autowired
	private SqlSessionTemplate sqlSessionTemplate;
	@Autowired
	private AttachClient attachClient;
	
	
	/**
	 * 新闻动态表 多条件分页查询
	 * @param page
	 * @param limit
	 * @param searchText
     * @param newsTitle
	 * @param keyword
	 * @param newsTyp
	 * @param newsSta
	 * @return
	 */
	@PageLimit
	public PageRows<List<Webnewsmst>> listNews(int page, int limit, String searchText, String newsTitle, String keyword, String newsTyp, String newsSta) {
		// PageHelper keeps its paging setting per thread. Clearing it in finally stops it from
		// applying to a later query on the same thread when the mapper throws.
		try {
			// searchText, newsTitle and keyword go through likeParam for partial matching, while
			// newsTyp and newsSta pass to the mapper unchanged.
			List<Webnewsmst> webnewsmsts = bdwe0003Mapper.listNews(
					SqlUtils.likeParam(searchText),
					SqlUtils.likeParam(newsTitle), 
					SqlUtils.likeParam(keyword), 
					newsTyp,
					newsSta
			);
			return PageRows.getPageRows(webnewsmsts);

		} finally {
			PageHelper.clearPage();
		}
	}

	/**
	 * 根据newsNo，返回新闻动态信息表（阅读数加1）
	 * @param newsNo
	 * @return
	 */
	public Webnewsmst getWebnewsmst(String newsNo) {
		Webnewsmst webnewsmst =  bdwe0003Mapper.getWebnewsmst(newsNo);
		// An unknown newsNo returns null before any count update or attachment lookup.
		if (webnewsmst == null) {
			return null;
		}
		// A null count becomes 1, and a count of 7 becomes 8.
		webnewsmst.setReadNum(webnewsmst.getReadNum() == null ? 1 : webnewsmst.getReadNum() + 1 );
		// The whole record is written back through the same update used for edits, so the returned
		// object already holds the new count.
		bdwe0003Mapper.updateWebnewsmst(webnewsmst);
		if(null != webnewsmst && StringUtils.isNotEmpty(webnewsmst.getFileNo())){
			// Runs only when fileNo is non-empty; a missing attachment leaves fileName unset.
			Dkfilemst dkfilemst = attachClient.getDkfilemstByUuid(webnewsmst.getFileNo());
			if(dkfilemst != null){
				webnewsmst.setFileName(dkfilemst.getFileNam());
			}
		}
		return webnewsmst;
	}

	/**
	 * 新闻动态表 添加
	 * @param webnewsmst 新闻动态实体类
	 */
	public void addWebnewsmst(Webnewsmst webnewsmst) {
		bdwe0003Mapper.addWebnewsmst(webnewsmst);
	}

	/**
	 * 新闻动态表 修改
	 * @param webnewsmst 新闻动态实体类
	 */
	public void updateWebnewsmst(Webnewsmst webnewsmst) {
		bdwe0003Mapper.updateWebnewsmst(webnewsmst);
	}

	/**
	 * 新闻动态表 删除(批量)
	 * @param newsNos 新闻动态编号
	 */
	public void delWebnewsmst(String... newsNos) {
		// All deletes run inside one MyBatis batch on the shared SqlSessionTemplate; an empty
		// array issues none.
		MapperUtils.execBatch(sqlSessionTemplate, () -> {
			for (String newsNo : newsNos) {
				bdwe0003Mapper.delWebnewsmst(newsNo);
			}		
		});
	}

	/**
	 * 根据新闻编号newsNo更新状态
	 * @param newsNo
	 * @param newsSta
	 */
	public void updateNewsSta(String newsNo, String newsSta) {
		bdwe0003Mapper.updateNewsSta(newsNo, newsSta);
	}
	
}
