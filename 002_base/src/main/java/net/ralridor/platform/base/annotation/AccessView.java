/*
 * Marks a method for the view permission check: AccessAspect intercepts it and always uses the
 * function code view.
 */
package net.ralridor.platform.base.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * 查看权限
 **/
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Access(funcId = "view")
public @interface AccessView {
	
	// A blank value falls back to the program ID from the class's AccessConfiguration.
	@AliasFor(annotation = Access.class)
	String pgmId() default "";
}
