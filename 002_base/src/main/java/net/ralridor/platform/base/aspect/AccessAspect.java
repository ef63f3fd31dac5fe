/*
 * Checks permissions around public methods under net.ralridor that carry Access or one of its five
 * shortcut annotations. Every advice method hands the join point and its annotation class to
 * interceptor. For users who are not admins, and only when the switch is on, interceptor finds the
 * program ID (method annotation over class AccessConfiguration) and the function code. It then
 * checks through AccessClient that the program exists and is licensed, and for users who are
 * neither tenant nor org admins, that they hold the function's permission. A failed check never
 * throws; it returns a 403 RestResult instead of running the method.
 */
package net.ralridor.platform.base.aspect;

import java.lang.annotation.Annotation;

import net.ralridor.platform.base.annotation.Access;
import net.ralridor.platform.base.annotation.AccessAdd;
import net.ralridor.platform.base.annotation.AccessConfiguration;
import net.ralridor.platform.base.annotation.AccessDel;
import net.ralridor.platform.base.annotation.AccessSave;
import net.ralridor.platform.base.annotation.AccessUpdate;
import net.ralridor.platform.base.annotation.AccessView;
import net.ralridor.platform.base.client.AccessClient;
import net.ralridor.platform.base.dto.ProgramOperationDto;
import net.ralridor.platform.base.model.PgmAuthInfo;
import net.ralridor.platform.core.message.RestResult;
import net.ralridor.platform.core.toolkit.CommonUtils;
import net.ralridor.platform.core.toolkit.LicpContext;
import net.ralridor.platform.core.toolkit.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 切面权限判断
 **/
@Component
@Aspect
public class AccessAspect {

    /**
     * Off by default; while false, every annotated call proceeds with no lookups.
     */
    @Value("${ralridor.access.enable:false}")
    private boolean accessEnable;
    @Autowired
    private AccessClient accessClient;

    /**
     * Matches only when the annotation sits on the executed method itself; Access placed on a type
     * does not trigger this pointcut.
     */
    @Pointcut("execution(public * net.ralridor..*.*(..))&&@annotation(net.ralridor.platform.base.annotation.Access)")
    public void accessAdvice() {

    }

    @Around("accessAdvice()")
    public Object AccessInterceptor(ProceedingJoinPoint pjp) throws Throwable {
        return interceptor(pjp, Access.class);
    }

    /**
     * The five shortcut pointcut and advice pairs below differ only in the annotation class they
     * pass to interceptor; a method with two of these annotations is checked twice.
     */
    @Pointcut("execution(public * net.ralridor..*.*(..))&&@annotation(net.ralridor.platform.base.annotation.AccessAdd)")
    public void accessAddAdvice() {

    }

    @Around("accessAddAdvice()")
    public Object accessAddInterceptor(ProceedingJoinPoint pjp) throws Throwable {
        return interceptor(pjp, AccessAdd.class);
    }

    @Pointcut("execution(public * net.ralridor..*.*(..))&&@annotation(net.ralridor.platform.base.annotation.AccessDel)")
    public void accessDelAdvice() {

    }

    @Around("accessDelAdvice()")
    public Object AccessDelInterceptor(ProceedingJoinPoint pjp) throws Throwable {
        return interceptor(pjp, AccessDel.class);
    }

    @Pointcut("execution(public * net.ralridor..*.*(..))&&@annotation(net.ralridor.platform.base.annotation.AccessSave)")
    public void accessSaveAdvice() {

    }

    @Around("accessSaveAdvice()")
    public Object AccessSaveInterceptor(ProceedingJoinPoint pjp) throws Throwable {
        return interceptor(pjp, AccessSave.class);
    }

    @Pointcut("execution(public * net.ralridor..*.*(..))&&@annotation(net.ralridor.platform.base.annotation.AccessUpdate)")
    public void accessUpdateAdvice() {

    }

    @Around("accessUpdateAdvice()")
    public Object AccessUpdateInterceptor(ProceedingJoinPoint pjp) throws Throwable {
        return interceptor(pjp, AccessUpdate.class);
    }

    @Pointcut("execution(public * net.ralridor..*.*(..))&&@annotation(net.ralridor.platform.base.annotation.AccessView)")
    public void accessViewAdvice() {

    }

    @Around("accessViewAdvice()")
    public Object AccessViewInterceptor(ProceedingJoinPoint pjp) throws Throwable {
        return interceptor(pjp, AccessView.class);
    }

    /**
     * The result is either the method's own return value or a 403 RestResult, so callers of
     * annotated methods can receive a RestResult.
     */
    private <T extends Annotation> Object interceptor(ProceedingJoinPoint pjp ,Class<T> accessClass) throws Throwable{
        if (!LicpContext.get().isAdmin() && accessEnable) {
            String pgmId = "";

            String func = "";
            Signature signature = pjp.getSignature();
            MethodSignature methodSignature = (MethodSignature) signature;
            T access = methodSignature.getMethod().getAnnotation(accessClass);
            // The class-level default comes from the method's declaring class, not from any
            // subclass the target object belongs to.
            AccessConfiguration configuration = methodSignature.getMethod().getDeclaringClass().getAnnotation(AccessConfiguration.class);
            if (null != configuration) {
                pgmId = CommonUtils.emptyDefault(configuration.value(), configuration.pgmId());
            }
            if (access instanceof Access) {
                func = CommonUtils.emptyDefault(((Access) access).value(), ((Access) access).funcId());
                // A method pgmId overrides the class one: with a class pgmId of jobchain and a
                // method pgmId of chainInit, the result is chainInit, while a blank method pgmId
                // keeps jobchain.
                pgmId = CommonUtils.emptyDefault(((Access) access).pgmId(), pgmId);
            } else if (access instanceof  AccessAdd) {
                // Shortcut annotations get fixed function codes here; their own Access
                // meta-annotation is not read.
                func = "add";
                pgmId = CommonUtils.emptyDefault(((AccessAdd) access).pgmId(), pgmId);
            } else if (access instanceof  AccessDel) {
                func = "del";
                pgmId = CommonUtils.emptyDefault(((AccessDel) access).pgmId(), pgmId);
            } else if (access instanceof  AccessUpdate) {
                func = "update";
                pgmId = CommonUtils.emptyDefault(((AccessUpdate) access).pgmId(), pgmId);
            } else if (access instanceof  AccessSave) {
                func = "save";
                pgmId = CommonUtils.emptyDefault(((AccessSave) access).pgmId(), pgmId);
            } else if (access instanceof  AccessView) {
                func = "view";
                pgmId = CommonUtils.emptyDefault(((AccessView) access).pgmId(), pgmId);
            }

            // A blank pgmId is still looked up; no matching program record means a 403 and an
            // error log naming the program table.
            PgmAuthInfo appMap = accessClient.getAppByPgm(pgmId);
            if (null == appMap) {
                Log.error(accessClass, pgmId + "权限校验失败：请维护程序表sys_pgpgmmst记录");
                return RestResult.getFailResult(403, "无操作权限");
            }
            // A blank rtNum counts as 0, and a non-numeric one makes parseLong throw
            // NumberFormatException. Only values above zero or exactly -1 pass: 5 and -1 proceed,
            // while 0 and -2 are refused with a message naming the app.
            long rtNum = Long.parseLong(CommonUtils.emptyDefault(appMap.getRtNum(), "0"));
            if (rtNum <= 0 && rtNum != -1) {
                return RestResult.getFailResult(403, "无操作权限，请先购买" + appMap.getAppNam());
            }

            // Tenant and org admins stop after the program check; other users also need the
            // function permission.
            if (!LicpContext.get().isTenantAdmin() && !LicpContext.get().isOrgAdmin()) {
                // The permission is looked up by function code within the program, so the same
                // code such as add can exist under many programs.
                ProgramOperationDto perMap = accessClient.getPerByCode(func, pgmId);
                if (null == perMap) {
                    Log.error(accessClass, func + "权限校验失败：请维护权限表sys_pglimitpermst记录");
                    return RestResult.getFailResult(403, "无操作权限");
                }
                // 查看是否有配置权限
                if (accessClient.getPerCount(perMap.getPerNo(), LicpContext.get().getUsrId())) {
                    return pjp.proceed();
                }
                // Reached when getPerCount is false for the current user's ID and the permission
                // number; the message names the permission.
                return RestResult.getFailResult(403, "无" + perMap.getPerNam() + "操作权限");
            }
            return pjp.proceed();
        } else {
            // Admins, or any user while the switch is off, skip every lookup.
            return pjp.proceed();
        }
    }
}
