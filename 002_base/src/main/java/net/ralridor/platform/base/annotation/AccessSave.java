/*
 * Marks a method for the save permission check: AccessAspect intercepts it and always uses the
 * function code save, whatever funcId says.
 */
package net.ralridor.platform.base.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * 保存权限
 **/
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Access(funcId = "save")
public @interface AccessSave {
	
	// A blank value falls back to the program ID from the class's AccessConfiguration.
	@AliasFor(annotation = Access.class)
	String pgmId() default "";
}
