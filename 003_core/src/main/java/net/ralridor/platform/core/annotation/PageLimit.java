/*
 * Runtime method annotation that gives the argument positions of the page and the page size; by
 * default these are the first argument (0) and the second (1).
 */
package net.ralridor.platform.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PageLimit {

    /**
     * 页码参数在方法参数中的下标
     */
    int pageArgIdx() default 0;

    /**
     * 每页条数参数在方法参数中的下标
     */
    int limitArgIdx() default 1;
}
