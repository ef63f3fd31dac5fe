/*
 * Runs a DefaultDB-annotated method with the holder's tenant config replaced by the default one,
 * then puts the earlier config back.
 */
package net.ralridor.platform.base.aspect;

import net.ralridor.platform.core.multitenant.TenantConfig;
import net.ralridor.platform.core.multitenant.TenantConfigHolder;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.stereotype.Component;

/**
 * 方法级别切换到默认数据源
 */
@Aspect
@Component
public class DefaultDBAspect {

    @Pointcut("@annotation(net.ralridor.platform.base.annotation.DefaultDB)")
    public void defaultDBAdvice() {
    }

    @Around("defaultDBAdvice()")
    public Object interceptor(final ProceedingJoinPoint pjp) throws Throwable {
        TenantConfig oldTenantConfig = TenantConfigHolder.get();
        try {
            // The earlier config is restored in finally, so it is back in the holder even when the
            // method throws, and code after the call sees it again.
            TenantConfigHolder.set(TenantConfigHolder.getDefaultTenantConfig());
            return pjp.proceed();
        } finally {
            TenantConfigHolder.set(oldTenantConfig);
        }
    }
}
