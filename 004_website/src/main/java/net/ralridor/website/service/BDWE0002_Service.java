package net.ralridor.website.service;

import com.github.pagehelper.PageHelper;

import java.util.List;

import net.ralridor.platform.base.client.AttachClient;
import net.ralridor.platform.base.entity.Dkfilemst;
import net.ralridor.platform.base.toolkit.MapperUtils;
import net.ralridor.platform.base.toolkit.SqlUtils;
import net.ralridor.platform.core.annotation.PageLimit;
import net.ralridor.platform.core.message.PageRows;
import net.ralridor.platform.core.toolkit.CommonUtils;
import net.ralridor.website.dao.BDWE0002_Mapper;
import net.ralridor.website.model.Webindustryappmst;

import org.apache.commons.lang3.StringUtils;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Title: BDWE0002_Service.java
 * @Package net.ralridor.website.service 
 * @Description: 行业应用及解决方案 服务类
*/
@Service
public class BDWE0002_Service {
	
	@Autowired
	private BDWE0002_Mapper bdwe0002Mapper;
	
	@Autowired
	private SqlSessionTemplate sqlSessionTemplate;
	
	@Autowired
	private AttachClient attachClient;
	
	
	/**
	 * 行业应用及解决方案信息表 多条件分页查询
	 * @param page
	 * @param limit
	 * @param searchText
	 * @param appTyp
	 * @param appSta
	 * @return
	 */
	@PageLimit
	public PageRows<List<Webindustryappmst>> listWebindustryapps(int page, int limit, String searchText, String appTyp, String appSta) {
		// clearPage runs in finally, so the paging state PageHelper holds for this thread is
		// dropped even when the query throws and cannot limit a later query.
		try {
			// Only searchText goes through SqlUtils.likeParam; appTyp and appSta are passed to the
			// mapper unchanged.
			List<Webindustryappmst> webindustryappmsts = bdwe0002Mapper.listWebindustryapps(
					CommonUtils.newHashMap(
							"searchText", SqlUtils.likeParam(searchText),
							"appTyp", appTyp,
							"appSta",appSta
					)
			);
			return PageRows.getPageRows(webindustryappmsts);

		} finally {
			PageHelper.clearPage();
		}
	}

	/**
	 * 根据appNo，返回行业应用及解决方案信息表
	 * @param appNo
	 * @return
	 */
	public Webindustryappmst getWebindustryappmst(String appNo) {
		Webindustryappmst webindustryappmst = bdwe0002Mapper.getWebindustryappmst(appNo);
		// The attachment lookup runs only for a found record with a non-empty fileNo; null and ""
		// both skip it, and an unknown appNo gives null.
		if(webindustryappmst != null && StringUtils.isNotEmpty(webindustryappmst.getFileNo())){
			Dkfilemst dkfilemst = attachClient.getDkfilemstByUuid(webindustryappmst.getFileNo());
			// When no attachment record is found, fileNam stays unset and the record is still
			// returned.
			if(dkfilemst != null){
				webindustryappmst.setFileNam(dkfilemst.getFileNam());
			}
		}
		return webindustryappmst;
	}

	/**
	 * 行业应用及解决方案信息表 添加
	 * @param webindustryappmst 行业应用及解决方案信息表实体类
	 */
	public void addWebindustryappmst(Webindustryappmst webindustryappmst) {
		bdwe0002Mapper.addWebindustryappmst(webindustryappmst);
	}

	/**
	 * 行业应用及解决方案信息表 修改
	 * @param webindustryappmst 行业应用及解决方案信息表实体类
	 */
	public void updateWebindustryappmst(Webindustryappmst webindustryappmst) {

		bdwe0002Mapper.updateWebindustryappmst(webindustryappmst);
	}

	/**
	 * 行业应用及解决方案信息表 删除(批量)
	 * @param appNos 行业应用及解决方案信息编号
	 */
	public void delWebindustryappmst(String... appNos) {
		// All deletes are issued inside one MapperUtils.execBatch call; with no appNos nothing is
		// executed.
		MapperUtils.execBatch(sqlSessionTemplate, () -> {
			for (String appNo : appNos) {
				bdwe0002Mapper.delWebindustryappmst(appNo);
			}
				
		});
	}
	/**
	 * 根据应用编号appNo更新状态
	 * @param appNo
	 * @param appSta
	 */
	public void updateIndustryappSta(String appNo, String appSta) {
		bdwe0002Mapper.updateIndustryappSta(appNo,appSta);
	}
}
