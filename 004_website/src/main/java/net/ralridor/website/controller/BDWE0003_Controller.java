/*
 * Serves REST endpoints under /web/BDWE0003 to list, load, save, delete and change the status of
 * news records, each handing its work to BDWE0003_Service. Save treats a record without a news
 * number as new, gives it a key from PkValueService, and stamps the creator and the tenant number
 * from LicpContext. Otherwise save stamps the last modifier and updates. Status changes have two
 * routes, a PUT and a POST, that make the same service call.
 */
package net.ralridor.website.controller;

import java.util.Date;
import java.util.List;

import net.ralridor.platform.core.message.PageRows;
import net.ralridor.platform.core.message.RestResult;
import net.ralridor.platform.core.service.PkValueService;
import net.ralridor.platform.core.toolkit.LicpContext;
import net.ralridor.website.model.Webnewsmst;
import net.ralridor.website.service.BDWE0003_Service;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 新闻动态管理(BDWE0003)CONTROLLER
 * 
 */
@RestController
@RequestMapping("/web/BDWE0003")
public class BDWE0003_Controller {

 /**
  * Holds all persistence; the controller only fills in keys, audit fields and tenant before
  * delegating.
  */
 @Autowired
 private BDWE0003_Service bdwe0003Service;

 /**
  * Called only when a new record is saved, to get its WEBNEWSMST key.
  */
 @Autowired
 private PkValueService pkValueService;

 /**
  * 查询新闻动态列表
  * 
  * @param searchText
  * @param newsTitle
  * @param keyword
  * @param newsTyp
  * @param newsSta
  * @param page
  * @param limit
  * @return RestResult 返回结果类
  */
 @GetMapping("list")
 public RestResult listNews(@RequestParam(name = "page", required = false, defaultValue = "1") int page, 
            @RequestParam(name = "limit", required = false, defaultValue = "10") int limit,
            @RequestParam(name = "searchText", required = false, defaultValue = "") String searchText,
            @RequestParam(name = "newsTitle", required = false, defaultValue = "") String newsTitle,
            @RequestParam(name = "keyword", required = false, defaultValue = "") String keyword,
            @RequestParam(name = "newsTyp", required = false, defaultValue = "") String newsTyp,
            @RequestParam(name = "newsSta", required = false, defaultValue = "") String newsSta) {
        
   // Unset filters arrive as "" because of their defaults, never as null, so the service must
   // treat empty as no filter.
   PageRows<List<Webnewsmst>> pageRows = bdwe0003Service.listNews(page, limit, searchText, newsTitle, keyword, newsTyp, newsSta);
   // The PageRows object is returned whole, so rows and total travel together in one body.
   return RestResult.getOkResult(pageRows);
 }
 
 /**
  * 根据传过来的新闻编号加载新闻动态信息
  * @param newsNo 新闻编号
  * @return RestResult 返回结果类
  */
 @GetMapping("info/{newsNo:.+}")
 public RestResult getWebnewsmst(@PathVariable(name = "newsNo", required = true) String newsNo){
   // The .+ pattern binds the whole path segment, so a news number containing a dot is not cut off
   // at the dot.
   return RestResult.getOkResult(bdwe0003Service.getWebnewsmst(newsNo));
 }

 /**
  * 保存新闻动态信息
  * @param webnewsmst 新闻动态信息
  * @return RestResult 返回结果类
  */
 @PostMapping("save")
 public RestResult saveWebnewsmst(@RequestBody Webnewsmst webnewsmst){
    // Fetched once so that both branches stamp the same user id.
    String user= LicpContext.get().getUsrId();
    // An empty or null newsNo selects insert; any other value updates the record with that number.
    if(StringUtils.isEmpty(webnewsmst.getNewsNo())){
      webnewsmst.setNewsNo(pkValueService.nextValue("WEBNEWSMST"));
      webnewsmst.setFstusrId(user);
      webnewsmst.setFstusrDtm(new Date());
      // The tenant is set only on insert, from the current context; the update branch keeps
      // whatever tenantNo the body carries.
      webnewsmst.setTenantNo(LicpContext.get().getTenantNo());
      bdwe0003Service.addWebnewsmst(webnewsmst);
    }else{
      // Only last-modifier fields are set here; creation fields are left as the client sent them.
      webnewsmst.setLstusrId(user);
      webnewsmst.setLstusrDtm(new Date());
      bdwe0003Service.updateWebnewsmst(webnewsmst);
    }
    // The returned object includes any generated newsNo, so the client can switch to updating it.
    return RestResult.getOkResult(webnewsmst);
 }

 /**
  * 根据传过来的新闻编号删除
  * @param newsNo 新闻编号
  * @return RestResult 返回结果类
  */
 @PostMapping("del/{newsNo}")
 public RestResult delWebnewsmst(@PathVariable(name = "newsNo", required = true) String newsNo){
    // This route has no .+ pattern, so a news number containing a dot may not be bound whole.
    bdwe0003Service.delWebnewsmst(newsNo);
    // "1" is a fixed acknowledgement, not a row count.
    return RestResult.getOkResult("1");
 }

 /**
  * 根据传过来的新闻编号批量删除
  * @param newsNos 新闻编号
  * @return RestResult 返回结果类
  */
 @SuppressWarnings("unchecked")
 @PostMapping("del")
 public RestResult delWebnewsmst(@RequestParam("newsNos[]") String newsNos[]){
   // Each number must be sent under the bracketed name newsNos[].
   bdwe0003Service.delWebnewsmst(newsNos);
   // Same fixed "1" whatever the number of records.
   return RestResult.getOkResult("1");
 }

 /**
  * 更新新闻动态状态
  * @param newsNo 新闻编号
  * @param newsSta 新闻状态
  * @return RestResult 返回结果类
  */
 @SuppressWarnings("unchecked")
 @PutMapping("/updateSta")
 public RestResult updateNewsSta(@RequestParam("newsNo") String newsNo,
           @RequestParam("newsSta") String newsSta) {
    // Both parameters are required, so a request without either fails before the service is
    // reached.
    bdwe0003Service.updateNewsSta(newsNo, newsSta);
    // The reply holds no record data; reload the record to see its new status.
    return RestResult.getOkResult("1");
 }
 
 /**
  * 更新新闻动态状态
  * @param newsNo 新闻编号
  * @param newsSta 新闻状态
  * @return RestResult 返回结果类
  */
 @PostMapping("/updateStaNew")
 public RestResult updateNewsStaNew(@RequestParam("newsNo") String newsNo,
           @RequestParam("newsSta") String newsSta) {
    // The same service call as updateSta, reachable by POST for clients that do not send PUT.
    bdwe0003Service.updateNewsSta(newsNo, newsSta);
    // Returns the same fixed "1" as the PUT route.
    return RestResult.getOkResult("1");
 }
 
}
