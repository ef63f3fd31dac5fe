/*
 * Declares the remote option endpoints of the system service as a Feign client, so each method
 * call becomes an HTTP GET whose reply is mapped onto the method's return type. Each method names
 * its query parameters explicitly. Depending on the endpoint, the caller gets a RestResult
 * wrapper, a page of Option rows or a plain string map.
 */
package net.ralridor.platform.base.client;

import java.util.List;
import java.util.Map;

import net.ralridor.platform.base.config.FeignLogConfiguration;
import net.ralridor.platform.base.entity.Option;
import net.ralridor.platform.core.message.PageRows;
import net.ralridor.platform.core.message.RestResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The service name comes from system.client.name and defaults to ralridor-system. When a call
 * fails, OptionClientFallback answers in its place.
 */
@FeignClient(value = "${system.client.name:ralridor-system}",
        configuration = FeignLogConfiguration.class,
        fallback = OptionClientFallback.class)
public interface OptionClient {

    @RequestMapping(value = "/rest/system/option/listPrtlin", method = RequestMethod.GET)
    RestResult listPrtlin(@RequestParam(value = "tableNam") String tableNam,
                          @RequestParam(value = "fieldNam") String fieldNam);

    /**
     * Only this method returns typed PageRows of Option entities. Page and limit go out as
     * numbers, and the three filters are optional strings, so a caller can leave any of them
     * empty.
     */
    @RequestMapping(value = "/rest/system/option/listOptionsReturnPage", method = RequestMethod.GET)
    PageRows<List<Option>> listOptionsReturnPage(@RequestParam(value = "page", required = false, defaultValue = "1")
                                                 int page,
                                                 @RequestParam(value = "limit", required = false, defaultValue = "10")
                                                 int limit,
                                                 @RequestParam(value = "tableId", required = false, defaultValue = "")
                                                 String tableId,
                                                 @RequestParam(value = "prtId", required = false, defaultValue = "")
                                                 String prtId,
                                                 @RequestParam(value = "searchText", required = false, defaultValue = "")
                                                 String searchText);

    /**
     * Unlike the paged list, tableId and prtId are both marked required here, and the result comes
     * back wrapped in RestResult rather than as typed rows.
     */
    @RequestMapping(value = "/rest/system/option/listall", method = RequestMethod.GET)
    RestResult listall(@RequestParam(value = "tableId", required = true) String tableId,
                       @RequestParam(value = "prtId", required = true) String prtId);

    /**
     * Returns the response body as a map from string to string, with no RestResult wrapper around
     * it.
     */
    @RequestMapping(value = "/rest/system/option/mapping", method = RequestMethod.GET)
    Map<String, String> mapping(@RequestParam(value = "tableNam") String tableNam,
                                @RequestParam(value = "fieldNam") String fieldNam);
}
