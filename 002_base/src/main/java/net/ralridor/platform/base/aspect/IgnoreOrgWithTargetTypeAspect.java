/*
 * Around advice for methods annotated with IgnoreOrgWithTargetType. It reads the current request's
 * register target from LicpContext. When that target appears in the annotation's value or
 * registerTarget arrays, it blanks the selected org number and name in the thread's TenantConfig
 * for the duration of the call and puts them back afterwards. Otherwise the method runs unchanged.
 * The same TenantConfig object is changed in place and set again on TenantConfigHolder both before
 * and after proceeding.
 */
package net.ralridor.platform.base.aspect;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.ralridor.platform.base.annotation.IgnoreOrgWithTargetType;
import net.ralridor.platform.core.multitenant.TenantConfig;
import net.ralridor.platform.core.multitenant.TenantConfigHolder;
import net.ralridor.platform.core.toolkit.LicpContext;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.stereotype.Component;

/**
 * 忽略机构字段的权限
 *
 */
@SuppressWarnings("unused")
@Aspect
@Component
public class IgnoreOrgWithTargetTypeAspect {
    /** 业务注解切点 */
    @Pointcut("@annotation(net.ralridor.platform.base.annotation.IgnoreOrgWithTargetType)")
    public void ignoreOrgWithTargetTypeAdvice(){}

    /**
     * @param pjp pjp
     * @return Object
     * @throws Throwable throwable
     */
    @Around("ignoreOrgWithTargetTypeAdvice()")
    public Object interceptor(ProceedingJoinPoint pjp) throws Throwable{
        Signature signature = pjp.getSignature();
        MethodSignature methodSignature = (MethodSignature)signature;
        Method method = methodSignature.getMethod();
        // If no annotation is found on the resolved Method, the call proceeds untouched.
        IgnoreOrgWithTargetType ignoreOrg = method.getAnnotation(IgnoreOrgWithTargetType.class);
        if (ignoreOrg!=null){
            // The org number and name are captured before clearing so the finally block can
            // restore them. TenantConfigHolder.get() must return a config here, as it is
            // dereferenced straight away.
            TenantConfig oldTenantConfig = TenantConfigHolder.get();
            String orgNo = oldTenantConfig.getSelectedOrg();
            String orgName = oldTenantConfig.getSelectedOrgName();
            // Both annotation arrays are merged with duplicates removed. For example, value {A,B}
            // and registerTarget {B,C} give [A,B,C], so a register target of C triggers clearing.
            List<String> settingList = Stream.concat(Arrays.stream(ignoreOrg.value()),Arrays.stream(
                            ignoreOrg.registerTarget())).distinct()
                    .collect(Collectors.toList());
            String registerTarget = LicpContext.get().getRegisterTarget();
            if (settingList.contains(registerTarget)){
                try{
                    // Empty strings, not null, mark the org as unselected while the annotated
                    // method runs.
                    oldTenantConfig.setSelectedOrgName("");
                    oldTenantConfig.setSelectedOrg("");
                    TenantConfigHolder.set(oldTenantConfig);
                    return pjp.proceed();
                }finally {
                    // This runs on normal return and on any exception from proceed, so the thread
                    // does not keep the blanked org after the call.
                    oldTenantConfig.setSelectedOrgName(orgName);
                    oldTenantConfig.setSelectedOrg(orgNo);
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
