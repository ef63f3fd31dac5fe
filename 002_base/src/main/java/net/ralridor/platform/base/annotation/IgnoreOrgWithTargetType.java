/*
 * Lists on a method the organization categories for which organization-based permission checks are
 * skipped.
 */
package net.ralridor.platform.base.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * 略过基于机构的权限校验
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface IgnoreOrgWithTargetType {
	/**
	 * 需要跳过的机构类别
	 */
	@AliasFor("registerTarget")
	String[] value() default {};

	// Mutual alias of value, so setting either one sets both when read through Spring's merged
	// annotations; both default to an empty array.
	@AliasFor("value")
	String[] registerTarget() default {};

}
