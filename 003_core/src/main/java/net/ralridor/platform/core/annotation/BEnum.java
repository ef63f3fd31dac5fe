/*
 * Runtime annotation for types that carries an optional name and alias, both empty by default, for
 * reflective readers.
 */
package net.ralridor.platform.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface BEnum {

    /**
     * 枚举名称属性
     * @return String
     */
    String name() default "";

    /**
     * 枚举别名属性
     * @return String
     */
    String alias() default "";
}
