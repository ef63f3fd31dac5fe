package net.ralridor.platform.base.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * 新增权限
 * <p>
 * 1.因在注解 {@link Access} 中对权限 funcId 和程序Id pgmId 均做了定义
 * <p>
 * 2.pgmId 可于注解 {@link AccessConfiguration} 中全局指定。
 *
 **/
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Access(funcId = "add")
public @interface AccessAdd {
	
	// The function code is fixed by the meta-annotation. Only the program ID can be set, and empty
	// falls back to the class-level AccessConfiguration.
	@AliasFor(annotation = Access.class)
	String pgmId() default "";
}
