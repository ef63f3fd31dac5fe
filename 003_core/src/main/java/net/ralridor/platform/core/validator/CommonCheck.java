/*
 * Declares a Bean Validation constraint whose nested validator tests a String against the regex
 * given on each use of the annotation. On failure it reports the annotation's message, with its
 * {value} placeholder replaced by the rejected value. The container creates the validator, calls
 * initialize with the annotation, then calls isValid for each value.
 */
package net.ralridor.platform.core.validator;

import cn.hutool.core.lang.Validator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

/**
 * 通用校验规则
 * <p>通过@CommonCheck指定正则表达式进行通用的检验<br>
 * 例如身份证格式可指定 ^(^\d{15}$|^\d{17}([0-9]|X|x)$)$ 表达式进行身份证通用校验
 *
 */
@Documented
@Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE, ElementType.PARAMETER, ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = CommonCheck.CommonCheckValidator.class)
public @interface CommonCheck {
    /**
     * {@link javax.validation.ConstraintValidator}的实现类，校验真正执行的地方
     *
     */
    class CommonCheckValidator implements ConstraintValidator<CommonCheck, String> {
        /**
         * 检验正则表达式
         */
        private String regex;

        @Override
        public void initialize(CommonCheck constraintAnnotation){
            // Stores the pattern for this annotation use; isValid reads it, so initialize must run
            // first, as the validation provider does.
            this.regex = constraintAnnotation.regex();
        }

        @Override
        public boolean isValid(String value, ConstraintValidatorContext constraintValidatorContext) {
            //校验失败
            if(!Validator.isMatchRegex(this.regex, value)){
                // Turns off the default violation so that only the message built below is
                // reported, rather than a second copy carrying the raw template.
                constraintValidatorContext.disableDefaultConstraintViolation();
                //转义值中的模板表达式字符，避免被当作消息模板解析
                String safeValue = String.valueOf(value).replaceAll("([\\\\{}$#])", "\\\\$1");
                //设置错误信息
                constraintValidatorContext.buildConstraintViolationWithTemplate(constraintValidatorContext.getDefaultConstraintMessageTemplate().replace("{value}", safeValue)).addConstraintViolation();
                // Worked example: the value a{b}$ is escaped to a\{b\}\$, so the default message
                // reads 字段 a\{b\}\$ 校验不通过; if value is null, String.valueOf shows it as the text
                // null.
                return false;
            }
            return true;
        }
    }

    //================= 以下在自定义注解中固定，其他属性按需定义 start ====================//
    /**
     * 错误提示信息
     *
     */
    String message() default "字段 {value} 校验不通过";

    /**
     * 指定检验分组类型
     *
     */
    Class<?>[] groups() default {};

    /**
     * 自定义检验参数
     *
     */
    Class<? extends Payload>[] payload() default {};
    //================= 以上在自定义注解中固定，其他属性按需定义 end ====================//
    //================= 以下是拥有的属性 start ====================//
    String regex() default "";
    //================= 以上是拥有的属性 end ====================//
}
