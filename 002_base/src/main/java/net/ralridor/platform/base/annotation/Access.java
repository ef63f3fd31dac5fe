package net.ralridor.platform.base.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * 权限校验注解
 *
 * <p>
 *   <ul>
 *     <li>在系统管理中添加程序和权限</li>
 *     <li>
 *       在方法上增加注解
 *       <pre>{@code
 * @Access(pgmId = "system_user_view", funcId = "system_user_view:load")
 *       }</pre>
 *     </li>
 *   </ul>
 *   <pre>
 *     |1.方法上未指定程序ID，则使用类上{@link AccessConfiguration}指定的程序ID
 *     |1.1 实例代码
 * @AccessConfiguration(pgmId = "jobchain")
 * public class ChainService {}
 *  1.2 类上和方法上均指定了程序ID，则以方法上注解指代的程序ID为准
 * @AccessConfiguration(pgmId = "jobchain")
 * public class ChainService {
 * @Access(funcId = "chain:init",pgmId = "chainInit")
 * public void init() {}
 *   }</pre></p>
 *
 * @see AccessAdd
 * @see AccessDel
 * @see AccessUpdate
 * @see AccessSave
 **/
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD,ElementType.TYPE})
public @interface Access {
	
	// value and funcId are aliases, so set only one of them. Spring rejects the annotation if both
	// are given with different values.
	@AliasFor("funcId")
	String value() default "";

	
	@AliasFor("value")
	String funcId() default "";


	// Empty means the program ID comes from AccessConfiguration on the declaring class. A
	// non-empty value here takes precedence over it.
	String pgmId() default "";
	
	
}
