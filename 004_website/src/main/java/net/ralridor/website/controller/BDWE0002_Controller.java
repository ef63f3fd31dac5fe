/*
 * Serves REST endpoints under /web/BDWE0002 to list, load, save, delete and change the status of
 * industry application records. Each endpoint hands its work to BDWE0002_Service and wraps what
 * comes back in RestResult.getOkResult. Save chooses between insert and update by whether the
 * posted record already has an application number. New records get a key from PkValueService,
 * existing ones get last-modifier fields, and both take the user id from LicpContext.
 */
package net.ralridor.website.controller;

import java.util.Date;
import java.util.List;

import net.ralridor.platform.core.message.PageRows;
import net.ralridor.platform.core.message.RestResult;
import net.ralridor.platform.core.service.PkValueService;
import net.ralridor.platform.core.toolkit.LicpContext;
import net.ralridor.website.model.Webindustryappmst;
import net.ralridor.website.service.BDWE0002_Service;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 *  行业应用信息(BDWE0002) 控制层
 * 
 * </pre>
 */
@RestController
@RequestMapping("/web/BDWE0002")
public class BDWE0002_Controller {

    /**
     * Does all the reading and writing of records; the controller only prepares audit fields and
     * keys before calling it.
     */
    @Autowired
    private BDWE0002_Service bdwe0002Service;

    /**
     * Used only when a new record is saved, to draw the next key for the table name given.
     */
    @Autowired
    private PkValueService pkValueService;

    /**
     * 查询行业应用信息列表
     * 
     * @param page
     * @param limit
     * @param searchText
     * @param appSta
     * @param appTyp
     * @return RestResult 返回结果类
     */
    @RequestMapping(value = "/list", method = { RequestMethod.GET })
    public RestResult listWebindustryapps(@RequestParam(name = "page", required = false, defaultValue = "1") int page, 
            @RequestParam(name = "limit", required = false, defaultValue = "10") int limit, 
            @RequestParam(name = "searchText", required = false, defaultValue = "") String searchText, 
            @RequestParam(name = "appSta", required=false, defaultValue="") String appSta,
            @RequestParam(name="appTyp", required=false, defaultValue="") String appTyp){
        // The service gets the type before the status, which is not the order of the request
        // parameters, so keep this order if either signature changes.
        PageRows<List<Webindustryappmst>> pageRows= bdwe0002Service.listWebindustryapps(page, limit, searchText, appTyp, appSta);
        // The paged rows are wrapped as they are, so the response body holds both the rows and the
        // total that PageRows carries.
        return RestResult.getOkResult(pageRows);
    }

    /**
     * 根据传过来的AppNo(应用编号) 加载行业应用信息
     * @param appNo 应用编号
     * @return RestResult 返回结果类
     */
    @RequestMapping(value = "/info/{appNo}", method = { RequestMethod.GET })
    public RestResult getWebindustryappmst(@PathVariable(name = "appNo", required = true) String appNo){
        // A number with no matching record is still wrapped as an OK result; the controller makes
        // no not-found check.
        return RestResult.getOkResult(bdwe0002Service.getWebindustryappmst(appNo));
    }

    /**
     * 保存行业信息
     * 
     * @param webindustryappmst
     * @return RestResult 返回结果类
     */
    @RequestMapping(value = "/save", method = { RequestMethod.POST, RequestMethod.GET })
    public RestResult saveWebindustryappmst(@RequestBody Webindustryappmst webindustryappmst){
        // Read once and shared by both branches, so create and update stamp the same user.
        String user= LicpContext.get(). getUsrId();
        // StringUtils.isEmpty is true for both null and "", so a body without appNo or with an
        // empty one is treated as a new record.
        if(StringUtils.isEmpty(webindustryappmst.getAppNo())){
            // The key is assigned before the insert, so the service receives a record with its
            // number already set.
            webindustryappmst.setAppNo(pkValueService.nextValue("WEBINDUSTRYAPPMST"));
            // Creation fields are set only on insert; the update branch leaves them as the client
            // sent them.
            webindustryappmst.setFstusrId(user);
            webindustryappmst.setFstusrDtm(new Date());
            bdwe0002Service.addWebindustryappmst(webindustryappmst);
        }else{
            // Only the last-modifier fields are stamped here, using the server clock, not any time
            // sent by the client.
            webindustryappmst.setLstusrId(user);
            webindustryappmst.setLstusrDtm(new Date());
            bdwe0002Service.updateWebindustryappmst(webindustryappmst);
        }
        // Returns the same object that was passed in, so a new record reaches the client with its
        // generated appNo and can be updated on the next save.
        return RestResult.getOkResult(webindustryappmst);
    }

    /**
     * 根据AppNo(应用编号) 删除行业应用信息
     * 
     * @param appNo 应用编号
     * @return RestResult 返回结果类
     */
    @RequestMapping(value = "/del/{appNo}", method = { RequestMethod.POST, RequestMethod.GET })
    public RestResult delWebindustryappmst(@PathVariable(name = "appNo", required = true) String appNo){
        // Nothing is checked first; whatever the service does with an unknown number decides the
        // result.
        bdwe0002Service.delWebindustryappmst(appNo);
        // "1" is a fixed acknowledgement, not a count of deleted rows.
        return RestResult.getOkResult("1");
    }

    /**
     * 根据AppNo(应用编号) 批量删除行业应用信息
     * 
     * @param dataNos 应用编号
     * @return RestResult 返回结果类
     */
    @SuppressWarnings("unchecked")
    @RequestMapping(value="/del",method={RequestMethod.POST,RequestMethod.GET})
    public RestResult delWebindustryappmst(@RequestParam("dataNos[]") String[] dataNos){
        // The request parameter name includes the brackets, so each number must be sent under
        // dataNos[].
        bdwe0002Service.delWebindustryappmst(dataNos);
        // Same fixed "1" as the single delete, whatever the array length.
        return RestResult.getOkResult("1");
    }
    
    /**
     * 更新行业信息状态
     * 
     * @param appNo 应用编号
     * @param appSta 应用状态
     * @return RestResult 返回结果类
     */
    @SuppressWarnings("unchecked")
    @RequestMapping(value = "/updateSta", method = { RequestMethod.POST, RequestMethod.GET })
    public RestResult updateIndustryappSta(@RequestParam("appNo") String appNo,
                    @RequestParam("appSta") String appSta){
        // appNo and appSta are both required, so a request missing either is rejected before this
        // call.
        bdwe0002Service.updateIndustryappSta(appNo, appSta);
        // The reply does not carry the new status; the client has to reload the record to see it.
        return RestResult.getOkResult("1");
    }
}
