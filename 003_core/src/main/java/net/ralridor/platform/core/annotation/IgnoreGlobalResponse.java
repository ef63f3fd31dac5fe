/*
 * Marker with no attributes for methods or types, kept at runtime, so only its presence can be
 * checked.
 */
package net.ralridor.platform.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface IgnoreGlobalResponse {
}
