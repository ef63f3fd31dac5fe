/*
 * Fallback for the AccessClient Feign client. Each method logs the failed call with its arguments
 * and returns an empty answer instead of throwing: null for the two object lookups and false for
 * the permission check.
 */
package net.ralridor.platform.base.client;

import net.ralridor.platform.base.dto.ProgramOperationDto;
import net.ralridor.platform.base.model.PgmAuthInfo;
import net.ralridor.platform.core.toolkit.Log;

import org.springframework.stereotype.Component;

/**
 * AccessClient调用失败时的降级处理，记录错误日志并返回空结果
 */
@Component
public class AccessClientFallback implements AccessClient {

    /**
     * 获取当前程序的应用
     *
     * @param pgmId 开放接口对应的程序id
     */
    @Override
    public PgmAuthInfo getAppByPgm(String pgmId){
        Log.error(getClass(), String.format("AccessClientFallback.getAppByPgm is error，pgmId = %s", pgmId)  );
        return null;
    }

    /**
     * 根据程序和操作代码获取操作权限
     *
     * @param code code
     * @return PerInfo
     */
    @Override
    public ProgramOperationDto getPerByCode(String code, String pgmId){
        Log.error(getClass(), String.format("AccessClientFallback.getPerByCode is error，code = %s;pgmId = %s), ", code, pgmId) );
        return null;
    }

    /**
     * 查询是否有某个权限
     */
    @Override
    public boolean getPerCount(String perNo, String usrId){
        Log.error(getClass(), String.format("AccessClientFallback.getPerCount is error，perNo = %s; usrId = %s", perNo, usrId) );
        // A failed remote check is reported the same as the user lacking the permission.
        return false;
    }

}
