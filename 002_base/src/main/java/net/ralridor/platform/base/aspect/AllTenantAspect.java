/*
 * Passes MapperUtils.execInAllTenant a callback that proceeds with an AllTenant-annotated method.
 * Errors from each run are collected rather than thrown inside the callback. The advice returns
 * the value of the last run that completed, or rethrows the first error once execInAllTenant
 * returns.
 */
package net.ralridor.platform.base.aspect;

import java.util.concurrent.atomic.AtomicReference;

import net.ralridor.platform.base.toolkit.MapperUtils;
import net.ralridor.platform.core.toolkit.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.stereotype.Component;

/**
 * 方法级别在所有租户下执行
 */
@Aspect
@Component
public class AllTenantAspect {

    @Pointcut("@annotation(net.ralridor.platform.base.annotation.AllTenant)")
    public void allTenantAdvice() {
    }

    @Around("allTenantAdvice()")
    public Object interceptor(final ProceedingJoinPoint pjp) throws Throwable {
        // Lambdas may only capture effectively final locals, so the result and the first error are
        // carried out in AtomicReferences.
        AtomicReference<Object> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        MapperUtils.execInAllTenant(() -> {
            try {
                result.set(pjp.proceed());
            } catch (Throwable throwable) {
                // A throwing call is logged and the other tenants still run; the first error is
                // rethrown once all have run.
                Log.error(getClass(), throwable);
                error.compareAndSet(null, throwable);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        // Stays null if the callback never ran.
        return result.get();
    }
}
