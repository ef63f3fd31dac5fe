/*
 * Clears the selected org number and name on the current TenantConfig while an IgnoreOrg-annotated
 * method runs, then restores both from saved copies.
 */
package net.ralridor.platform.base.aspect;

import net.ralridor.platform.core.multitenant.TenantConfig;
import net.ralridor.platform.core.multitenant.TenantConfigHolder;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class IgnoreOrgAspect {

    @Pointcut("@annotation(net.ralridor.platform.base.annotation.IgnoreOrg)")
    public void ignoreOrgAdvice() {
    }

    @Around("ignoreOrgAdvice()")
    public Object interceptor(final ProceedingJoinPoint pjp) throws Throwable {
        // A config must be set: a null from the holder throws NullPointerException on the next
        // line.
        TenantConfig oldTenantConfig = TenantConfigHolder.get();
        String orgNo = oldTenantConfig.getSelectedOrg();
        String orgName = oldTenantConfig.getSelectedOrgName();
        // Only the org name decides: a blank name with a set org number leaves both untouched and
        // just proceeds.
        if (StringUtils.isNotBlank(orgName)){
            try {
                // Both are changed on the shared config object itself, so other holders of it see
                // empty values until the call ends.
                oldTenantConfig.setSelectedOrgName("");
                oldTenantConfig.setSelectedOrg("");
                TenantConfigHolder.set(oldTenantConfig);
                return pjp.proceed();
            } finally {
                // The org name and number are restored as saved.
                oldTenantConfig.setSelectedOrgName(orgName);
                oldTenantConfig.setSelectedOrg(orgNo);
                TenantConfigHolder.set(oldTenantConfig);
            }
        } else {
            return pjp.proceed();
        }
    }

}
