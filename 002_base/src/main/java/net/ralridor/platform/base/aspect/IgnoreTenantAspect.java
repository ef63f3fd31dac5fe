/*
 * Around advice for methods annotated with IgnoreTenant. When the thread's TenantConfig holds a
 * non-blank tenant value, its tenant column name and value are set to empty strings while the
 * method runs, then restored. A blank tenant value, or no annotation found on the method, lets the
 * call proceed with the config untouched. As with the org aspect, the same TenantConfig object is
 * modified in place and set back on TenantConfigHolder.
 */
package net.ralridor.platform.base.aspect;

import java.lang.reflect.Method;

import net.ralridor.platform.base.annotation.IgnoreTenant;
import net.ralridor.platform.core.multitenant.TenantConfig;
import net.ralridor.platform.core.multitenant.TenantConfigHolder;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.stereotype.Component;

/**
 * 忽略租户权限
 *
 */
@SuppressWarnings("unused")
@Aspect
@Component
public class IgnoreTenantAspect {
    /** 业务注解切点 */
    @Pointcut("@annotation(net.ralridor.platform.base.annotation.IgnoreTenant)")
    public void ignoreTenantAdvice(){}

    /**
     * @param pjp pjp
     * @return Object
     * @throws Throwable
     */
    @Around("ignoreTenantAdvice()")
    public Object interceptor(ProceedingJoinPoint pjp) throws Throwable{
        Signature signature = pjp.getSignature();
        MethodSignature methodSignature = (MethodSignature)signature;
        Method method = methodSignature.getMethod();
        IgnoreTenant ignoreTenant = method.getAnnotation(IgnoreTenant.class);
        if (ignoreTenant!=null){
            TenantConfig oldTenantConfig = TenantConfigHolder.get();
            // Kept before clearing, so the finally block can restore the tenant column and value.
            String columnName = oldTenantConfig.getColumnName();
            String tenantNo = oldTenantConfig.getColumnValue();
            // Clearing is skipped when the value is null, empty or whitespace, per
            // StringUtils.isNotBlank, so such a config is passed through as is.
            if (StringUtils.isNotBlank(tenantNo)){
                try{
                    //将租户设置去除
                    oldTenantConfig.setColumnName("");
                    oldTenantConfig.setColumnValue("");
                    TenantConfigHolder.set(oldTenantConfig);
                    return pjp.proceed();
                }finally {
                    //还原之前的租户设置
                    oldTenantConfig.setColumnName(columnName);
                    oldTenantConfig.setColumnValue(tenantNo);
                    TenantConfigHolder.set(oldTenantConfig);
                }
            }else {
                return pjp.proceed();
            }
        }else {
            return pjp.proceed();
        }
    }
}
