/*
 * Gives a field an optional name string, empty by default, kept at runtime for reflection.
 */
package net.ralridor.platform.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BFieldName {
    String value() default "";
}
