/*
 * Stands in for OptionClient when a remote option call fails. Each method writes one error line
 * with its arguments through Log and returns null, so callers must treat a null result as the
 * failure signal.
 */
package net.ralridor.platform.base.client;

import java.util.List;
import java.util.Map;

import net.ralridor.platform.base.entity.Option;
import net.ralridor.platform.core.message.PageRows;
import net.ralridor.platform.core.message.RestResult;
import net.ralridor.platform.core.toolkit.Log;

import org.springframework.stereotype.Component;

@Component
public class OptionClientFallback implements OptionClient {

    @Override
    public RestResult listPrtlin(String tableNam, String fieldNam) {
        Log.error(getClass(), String.format("OptionClientFallback.listPrtlin is error，tableNam = %s,fieldNam=%s",tableNam,fieldNam));
        return null;
    }

    @Override
    public PageRows<List<Option>> listOptionsReturnPage(int page, int limit, String tableId, String prtId, String searchText) {
        Log.error(getClass(), String.format("OptionClientFallback.listOptionsReturnPage is error，page = %s,limit=%s,prtId=%s,searchText=%s",page,limit,prtId,searchText));
        return null;
    }

    @Override
    public RestResult listall(String tableId, String prtId) {
        Log.error(getClass(), String.format("OptionClientFallback.listall is error，tableId = %s,prtId=%s",tableId,prtId));
        return null;
    }

    @Override
    public Map<String, String> mapping(String tableNam, String fieldNam) {
        Log.error(getClass(), String.format("OptionClientFallback.mapping is error，tableNam = %s,fieldNam=%s",tableNam,fieldNam));
        // The fallback returns a null map, not an empty one, so code that reads mapping results
        // without a null check will fail with a NullPointerException.
        return null;
    }
}
