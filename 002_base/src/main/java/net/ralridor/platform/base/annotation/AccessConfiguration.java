package net.ralridor.platform.base.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * 权限校验类注解
 *<p>
 * <pre>
 *     配合{@link Access} 系列注解使用，{@link AccessConfiguration} 可以指定统一的程序ID，此时{@link Access} 只需要指定{@link Access#funcId()}
 *     用在类上
 * </pre>
 *
 **/
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface AccessConfiguration {

    /**
     * 程序Id
     * 配合 {@link Access} 使用
     * <p><code>
     *     <br/>@Component
     *     <br/>public class UserService {
     *     <br/>@Access(pgmId = "system_user_view", funcId = "system_user_view:load")
     *     <br/>public void load() { ... }
     *     <br/>@Access(pgmId = "system_user_view", funcId = "system_user_view:view")
     *     <br/>public void view() { ... }
     *     <br/>@Access(pgmId = "system_user_view", funcId = "system_user_view:query")
     *     <br/>public void query() { ... }
     *     <br/>}
     * </code></p>
     * 一些业务系统可以这样配置
     * <p><code>
     *     <br/>@Component
     *     <br/>@AccessConfiguration(pgmId = "system_user_view")
     *     <br/>public class UserService {
     *     <br/>@Access(funcId = "system_user_view:load")
     *     <br/>public void load() { ... }
     *     <br/>@Access(funcId = "system_user_view:view")
     *     <br/>public void view() { ... }
     *     <br/>@Access(funcId = "system_user_view:query")
     *     <br/>public void query() { ... }
     *     <br/>}
     * </code></p>
     *
     * @return String
     */
    @AliasFor("pgmId")
    String value() default "";

    /**
     * 程序Id
     * 配合 {@link Access} 使用
     * <p><code>
     *     <br/>@Component
     *     <br/>public class UserService {
     *     <br/>@Access(pgmId = "system_user_view", funcId = "system_user_view:load")
     *     <br/>public void load() { ... }
     *     <br/>@Access(pgmId = "system_user_view", funcId = "system_user_view:view")
     *     <br/>public void view() { ... }
     *     <br/>@Access(pgmId = "system_user_view", funcId = "system_user_view:query")
     *     <br/>public void query() { ... }
     *     <br/>}
     * </code></p>
     * 一些业务系统可以这样配置
     * <p><code>
     *     <br/>@Component
     *     <br/>@AccessConfiguration(pgmId = "system_user_view")
     *     <br/>public class UserService {
     *     <br/>@Access(funcId = "system_user_view:load")
     *     <br/>public void load() { ... }
     *     <br/>@Access(funcId = "system_user_view:view")
     *     <br/>public void view() { ... }
     *     <br/>@Access(funcId = "system_user_view:query")
     *     <br/>public void query() { ... }
     *     <br/>}
     * </code></p>
     *
     * @return String
     */
    @AliasFor("value")
    String pgmId() default "";
}
