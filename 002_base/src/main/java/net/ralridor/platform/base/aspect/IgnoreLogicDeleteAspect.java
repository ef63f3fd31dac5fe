/*
 * Turns off globalLogicDelete on the current TenantConfig while an IgnoreLogicDelete-annotated
 * method runs, then sets the saved value back.
 */
package net.ralridor.platform.base.aspect;

import net.ralridor.platform.base.annotation.IgnoreLogicDelete;
import net.ralridor.platform.core.multitenant.TenantConfig;
import net.ralridor.platform.core.multitenant.TenantConfigHolder;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.stereotype.Component;

/**
 * 方法级别忽略全局逻辑删除
 */
@Aspect
@Component
public class IgnoreLogicDeleteAspect {

    @Pointcut("@annotation(net.ralridor.platform.base.annotation.IgnoreLogicDelete)")
    public void ignoreLogicDeleteAspect() {

    }

    @Around("ignoreLogicDeleteAspect()")
    public Object interceptor(final ProceedingJoinPoint pjp) throws Throwable {
        Signature signature = pjp.getSignature();
        MethodSignature methodSignature = (MethodSignature) signature;
        // The annotation is read from the signature's method; if it isn't found there, the call
        // just proceeds unchanged.
        IgnoreLogicDelete ignoreLogicDelete = methodSignature.getMethod().getAnnotation(IgnoreLogicDelete.class);
        if (ignoreLogicDelete != null) {
            // A config must be set: a null from the holder throws NullPointerException on the next
            // line.
            TenantConfig oldTenantConfig = TenantConfigHolder.get();
            boolean globalLogicDelete = oldTenantConfig.isGlobalLogicDelete();
            try {
                // The flag is changed on the object the holder already returns, so any other code
                // holding that same object also sees false until the call ends.
                oldTenantConfig.setGlobalLogicDelete(false);
                TenantConfigHolder.set(oldTenantConfig);
                return pjp.proceed();
            } finally {
                // Restores the saved value rather than true, so a call nested inside another
                // ignored call leaves the flag false for the outer one.
                oldTenantConfig.setGlobalLogicDelete(globalLogicDelete);
                TenantConfigHolder.set(oldTenantConfig);
            }
        } else {
            return pjp.proceed();
        }
    }
}
