/*
 * Fallback for the AttachClient Feign client, split by kind of call. The two add methods throw
 * RalridorBusinessException, so a failed write does not return a count. The lookup methods log the
 * call and return null, an empty HashMap or an empty ArrayList.
 */
package net.ralridor.platform.base.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralridor.platform.base.entity.Dkfilemst;
import net.ralridor.platform.base.entity.SwiftServer;
import net.ralridor.platform.core.exception.RalridorBusinessException;
import net.ralridor.platform.core.toolkit.Log;

import org.springframework.stereotype.Component;

/**
 * 附件client业务实现
 *
 */
@Component
public class AttachClientFallback implements AttachClient {
    /**
     * 添加附件
     *
     * @param dkfilemst
     * @return int
     */
    @Override
    public int addDkfilemst(Dkfilemst dkfilemst) {
        // The message calls toString on the argument, so a null dkfilemst raises
        // NullPointerException in place of the business exception.
        throw new RalridorBusinessException("AttachClientFallback.addDkfilemst is error,dkfilemst:" + dkfilemst.toString());
    }

    /**
     * 批量添加附件
     *
     * @param dkfilemsts
     */
    @Override
    public int[] batchAddDkfilemst(List<Dkfilemst> dkfilemsts) {
        // This throws without logging or listing the records.
        throw new RalridorBusinessException("AttachClientFallback.batchAddDkfilemst is error");
    }

    /**
     * 获取Swift服务器的文件进行上传
     *
     * @param fileNo
     * @return SwiftServer
     */
    @Override
    public SwiftServer getSwiftFile(String fileNo) {
        Log.error(getClass(), String.format("AttachClientFallback.getSwiftFile is error，fileNo = %s",fileNo) );
        return null;
    }

    /**
     * 通过主键查询附件列表
     *
     * @param tableName
     * @param fieldName
     * @param pkVals
     * @return Map<String, List < Dkfilemst>>
     */
    @Override
    public Map<String, List<Dkfilemst>> listDkfilemstByBusPkVals(String tableName, String fieldName, List<String> pkVals) {
        // String.join on pkVals means a null list throws NullPointerException here; a list [a, b]
        // is logged as a,b.
        Log.error(getClass(), String.format("AttachClientFallback.listDkfilemstByBusPkVals is error，tableName = %s; filedName = %s; pkVals = %s",
                tableName, fieldName, String.join(",",pkVals)) );
        // It returns an empty map rather than null, so callers can iterate the result without a
        // null check.
        return new HashMap<>();
    }

    /**
     * 查询单条对象
     *
     * @param tableName
     * @param fieldName
     * @param pkVal
     * @return List<Dkfilemst>
     */
    @Override
    public List<Dkfilemst> getDkfilemstByBusInfo(String tableName, String fieldName, String pkVal) {
        Log.error(getClass(), String.format("AttachClientFallback.getDkfilemstByBusInfo is error，tableName = %s; filedName = %s; pkVal = %s",
                tableName, fieldName, pkVal) );
        // It returns an empty list, matching the empty map above.
        return new ArrayList<>();
    }

    /**
     * 获取单条记录
     *
     * @param uuid
     * @return Dkfilemst
     */
    @Override
    public Dkfilemst getDkfilemstByUuid(String uuid) {
        Log.error(getClass(), String.format("AttachClientFallback.getDkfilemstByUuid is error, uuid = %s",uuid) );
        // It returns null for a single-record miss, as getSwiftFile does.
        return null;
    }
}
