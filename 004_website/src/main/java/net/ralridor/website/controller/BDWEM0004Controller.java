package net.ralridor.website.controller;

import java.util.List;

import net.ralridor.platform.core.message.PageRows;
import net.ralridor.platform.core.message.RestResult;
import net.ralridor.website.model.Webcarousel;
import net.ralridor.website.service.BDWEM0004Service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 轮播图管理 控制层
 * 
 * </pre>
 *
 */
@RestController
public class BDWEM0004Controller {
  // 轮播图显示状态
  private static final String VALID_STA = "A";

  @Autowired
  public BDWEM0004Service bDWEM0004Service;

  /**
   * 查询所有轮播图信息(前端用)
   * 
   * @param searchText 搜索文字
   * @param page 页数
   * @param limit 每页条数
   * @param catTyp 类别
   * @return RestResult 返回结果类
   */
  @RequestMapping(value = "/web/BDWEM0004/list", method = RequestMethod.GET)
  public RestResult selectWebcarousel(
      @RequestParam(value = "searchText", required = false) String searchText,
      @RequestParam(value = "page", defaultValue = "1") int page,
      @RequestParam(value = "limit", defaultValue = "4") int limit,
      @RequestParam(value = "catTyp", required = false) String catTyp) {
    // The front-end list passes VALID_STA ("A") as the status, and its page size defaults to 4.
    PageRows<List<Webcarousel>> pageRows =
        bDWEM0004Service.selectWebcarousel(page, limit, searchText, catTyp, VALID_STA);
    // The body holds only the rows, so clients read the total from the result's count, not from a
    // page object.
    RestResult result = RestResult.getOkResult(pageRows.getRows());
    result.setCount(pageRows.getTotal());
    return result;
  }

  /**
   * 查询所有轮播图信息(后台管理)
   * 
   * @param searchText 搜索文字
   * @param page 页数
   * @param limit 每页条数
   * @param catTyp 类别
   * @return RestResult 返回结果类
   */
  @RequestMapping(value = "/web/BDWEM0004/manager/list", method = RequestMethod.GET)
  public RestResult listAllWebcarousel(
      @RequestParam(value = "searchText", required = false) String searchText,
      @RequestParam(value = "page", defaultValue = "1") int page,
      @RequestParam(value = "limit", defaultValue = "4") int limit,
      @RequestParam(value = "catTyp", required = false) String catTyp) {
    // This differs from the front-end list only in passing an empty status instead of VALID_STA.
    PageRows<List<Webcarousel>> pageRows =
        bDWEM0004Service.selectWebcarousel(page, limit, searchText, catTyp, "");
    RestResult result = RestResult.getOkResult(pageRows.getRows());
    result.setCount(pageRows.getTotal());
    return result;
  }

  /**
   * 根据CarNo(轮播编号) 加载 轮播图信息
   * 
   * @param car_no 轮播编号
   * @return RestResult 返回结果类
   */
  @RequestMapping(value = "/web/BDWEM0004/info", method = RequestMethod.GET)
  public RestResult selectWebcarouselByNo(@RequestParam("car_no") String car_no) {
    // car_no comes from a query parameter here, while the single delete takes it from the path.
    return RestResult.getOkResult(bDWEM0004Service.selectWebcarouselByNo(car_no));
  }

  /**
   * 更新轮播图信息
   * 
   * @param webcarousel 轮播图对象
   * @return RestResult 返回结果类
   */
  @RequestMapping(value = "/web/BDWEM0004/update", method = RequestMethod.POST)
  public RestResult updateWebcarousel(@RequestBody Webcarousel webcarousel) {
    // No value from the service is used. The reply is a plain OK whenever no exception is thrown.
    bDWEM0004Service.updateWebcarousel(webcarousel);
    return RestResult.okResult();
  }

  /**
   * 根据CarNo(轮播编号) 删除 轮播图信息
   * 
   * @param car_no 轮播编号
   * @return RestResult 返回结果类
   */
  @RequestMapping(value = "/web/BDWEM0004/del/{car_no}", method = RequestMethod.POST)
  public RestResult deleteWebcarousel(@PathVariable String car_no) {
    // The path variable has no name in its annotation, so it binds by the Java parameter name.
    // Renaming car_no changes the binding.
    bDWEM0004Service.deleteWebcarousel(car_no);
    return RestResult.okResult();
  }

  /**
   * 根据CarNo(轮播编号) 批量删除 轮播图信息
   * 
   * @param carNos 轮播编号
   * @return RestResult 返回结果类
   */
  @RequestMapping(value = "/web/BDWEM0004/del", method = RequestMethod.POST)
  public RestResult deleteWebcarousel(@RequestParam("carNos[]") String[] carNos) {
    // carNos binds from the parameter literally named "carNos[]". This overload shares its method
    // name with the single delete.
    bDWEM0004Service.deleteWebcarouses(carNos);
    return RestResult.okResult();
  }

  /**
   * 添加 轮播图信息
   * 
   * @param webcarousel 轮播图对象
   * @return RestResult 返回结果类
   */
  @RequestMapping(value = "/web/BDWEM0004/add", method = RequestMethod.POST)
  public RestResult insertWebcarousel(@RequestBody Webcarousel webcarousel) {
    // The key is produced inside the service and returned as the response body.
    String pkValue = bDWEM0004Service.insertWebcarousel(webcarousel);
    return RestResult.getOkResult(pkValue);
  }
}
