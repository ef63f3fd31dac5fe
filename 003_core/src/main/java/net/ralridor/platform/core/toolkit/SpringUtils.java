/*
 * Gives static code access to the Spring context and its beans. Spring calls setApplicationContext
 * on this configuration bean at startup, filling the shared static field. getApplicationContext
 * tries the web context first, then that field, then any ApplicationContext held in a ThreadLocal
 * of the current thread, such as one put there by setCtx. getBeanName derives a bean name from a
 * class's annotations.
 */
package net.ralridor.platform.core.toolkit;

import java.lang.annotation.Annotation;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Controller;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * Spring工具类，用于方便获取spring上下文对象
 */
@Configuration
public class SpringUtils implements ApplicationContextAware {

    /**
     * 全局上下文
     */
    private static volatile ApplicationContext applicationContext;

    /**
     * Read only indirectly, through the ThreadLocal scan in getApplicationContext. Pair setCtx
     * with clearCtx, so a pooled thread does not keep the context.
     */
    private static ThreadLocal<ApplicationContext> ctxLocal = new ThreadLocal<>();

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        SpringUtils.applicationContext = applicationContext;
    }

    public static void setCtx(ApplicationContext applicationContext){
        ctxLocal.set(applicationContext);
    }

    public static ApplicationContext getApplicationContext(){
        WebApplicationContext webApplicationContext = ContextLoader.getCurrentWebApplicationContext();
        if(webApplicationContext != null)
            return webApplicationContext;

        if(applicationContext != null) {
            return applicationContext;
        }

        // 从当前线程的ThreadLocal表中查找上下文对象
        Thread t = Thread.currentThread();
        // Follows the thread's "threadLocals" field, then its "table", then each entry's "value",
        // and returns null when either of the first two is null. The first ApplicationContext
        // found in table order is returned, which may be the one from setCtx or a context held by
        // any other ThreadLocal.
        Object threadLocalMap = CommonUtils.getFieldValue(t, "threadLocals");
        if(threadLocalMap == null)
            return null;
        Object[] table = (Object[]) CommonUtils.getFieldValue(threadLocalMap, "table");
        if(table == null)
            return null;
        for(Object entry: table){
            if(entry == null) continue;
            Object value = CommonUtils.getFieldValue(entry, "value");
            if(value == null) continue;
            if(value instanceof ApplicationContext){
                return (ApplicationContext) value;
            }
        }
        return null;
    }

    public static void clearCtx(){
        ctxLocal.remove();
    }

    public static String getBeanName(Class<?> cls){
        Annotation[] annotations = cls.getAnnotations();
        // The first Bean or stereotype annotation with a non-blank name wins, in the order
        // getAnnotations returns them.
        for(Annotation annotation : annotations){
            if(annotation instanceof Bean){
                String[] value = ((Bean) annotation).value();
                if(value != null && value.length > 0 && StringUtils.hasText(value[0]))
                    return value[0];
            }else if(annotation instanceof Component){
                String value = ((Component) annotation).value();
                if(StringUtils.hasText(value))
                    return value;
            }else if(annotation instanceof Controller){
                String value = ((Controller) annotation).value();
                if(StringUtils.hasText(value))
                    return value;
            }else if(annotation instanceof RestController){
                String value = ((RestController) annotation).value();
                if(StringUtils.hasText(value))
                    return value;
            }else if(annotation instanceof Service){
                String value = ((Service) annotation).value();
                if(StringUtils.hasText(value))
                    return value;
            }
        }
        // Default naming: "UserService" becomes "userService", but a name starting with two
        // capitals, such as "URLHelper", is kept unchanged.
        return java.beans.Introspector.decapitalize(cls.getSimpleName());
    }

    public static <T> T getNullableBean(Class<T> cls){
        // Uses the static field directly, not the lookup chain of getApplicationContext.
        return getNullableBean(applicationContext, cls);
    }

    public static <T> T getNullableBean(ApplicationContext applicationContext, Class<T> cls){
        try {
            // A missing bean, or more than one bean matching the type, raises a BeansException and
            // gives null.
            return applicationContext.getBean(cls);
        }catch (BeansException e){
            return null;
        }
    }

    public static <T> T getNullableBean(String name){
        return getNullableBean(applicationContext, name);
    }

    public static <T> T getNullableBean(ApplicationContext applicationContext, String name){
        try {
            // The unchecked cast is not verified here, so a wrong T fails later with
            // ClassCastException where the caller assigns the result.
            return (T) applicationContext.getBean(name);
        }catch (BeansException e){
            return null;
        }
    }
}
