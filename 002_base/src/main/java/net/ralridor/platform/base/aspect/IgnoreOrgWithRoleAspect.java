/*
 * Does the same as IgnoreOrgAspect, but only when the current user has at least one of the roles
 * set in system.ignore.org.role. RefreshScope lets that property be reloaded on a context refresh.
 */
package net.ralridor.platform.base.aspect;

import java.util.Arrays;
import java.util.HashSet;

import net.ralridor.platform.core.multitenant.TenantConfig;
import net.ralridor.platform.core.multitenant.TenantConfigHolder;
import net.ralridor.platform.core.toolkit.LicpContext;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

/**
 * 略过基于机构的权限校验 （指定角色）
 */
@Aspect
@Component
@RefreshScope
public class IgnoreOrgWithRoleAspect {
    /**
     * Comma-separated role numbers; empty by default, and an empty value matches no role, so the
     * call always proceeds unchanged.
     */
    @Value("${system.ignore.org.role:}")
    private String settingRoleNum;

    @Pointcut("@annotation(net.ralridor.platform.base.annotation.IgnoreOrgWithRole)")
    public void ignoreOrgWithRoleAdvice() {
    }

    @Around("ignoreOrgWithRoleAdvice()")
    public Object interceptor(final ProceedingJoinPoint pjp) throws Throwable {
        TenantConfig oldTenantConfig = TenantConfigHolder.get();
        String orgNo = oldTenantConfig.getSelectedOrg();
        String orgName = oldTenantConfig.getSelectedOrgName();
        boolean flag = false;
        HashSet<String> roleNums = new HashSet<>();
        HashSet<String> myRoleNums = new HashSet<>();
        if (StringUtils.isNotBlank(settingRoleNum)) {
            // Entries are split but not trimmed, so a setting of r1, r2 yields " r2", which does
            // not match a user role of r2.
            roleNums.addAll(Arrays.asList(settingRoleNum.split(",")));
        }
        // The user's roles come from LicpContext in the same comma-separated form.
        String usrRole = LicpContext.get().getUsrRole();
        if (StringUtils.isNotBlank(usrRole)) {
            myRoleNums.addAll(Arrays.asList(usrRole.split(",")));
        }
        // flag ends true if any user role is configured: with a setting of r1,r2 and a user
        // holding r3,r2, r2 matches.
        for (String myRoleNum : myRoleNums) {
            flag = flag || roleNums.contains(myRoleNum);
        }
        // Both a selected org name and a matching role are needed; otherwise the org stays set.
        if (StringUtils.isNotBlank(orgName) && flag){
            try {
                // Cleared on the shared config object itself, so other holders of it see empty
                // values until the call ends.
                oldTenantConfig.setSelectedOrgName("");
                oldTenantConfig.setSelectedOrg("");
                TenantConfigHolder.set(oldTenantConfig);
                return pjp.proceed();
            } finally {
                // Same restore as in IgnoreOrgAspect: the org name and number are restored as saved.
                oldTenantConfig.setSelectedOrgName(orgName);
                oldTenantConfig.setSelectedOrg(orgNo);
                TenantConfigHolder.set(oldTenantConfig);
            }
        } else {
            return pjp.proceed();
        }
    }

}
