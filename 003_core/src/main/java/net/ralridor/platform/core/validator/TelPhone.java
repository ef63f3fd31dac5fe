/*
 * Declares a constraint for landline numbers that accepts a String, Integer or Long, converts it
 * to text and requires the whole text to match Hutool's precompiled TEL pattern.
 */
package net.ralridor.platform.core.validator;

import cn.hutool.core.lang.PatternPool;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.regex.Pattern;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

/**
 * 座机验证字段，可对座机号码进行校验
 *
 */
@Documented
@Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE, ElementType.PARAMETER, ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = TelPhone.TelPhoneValidator.class)
public @interface TelPhone {
    /**
     * {@link javax.validation.ConstraintValidator}的实现类，校验座机的执行地方
     */
    class TelPhoneValidator implements ConstraintValidator<TelPhone, Object> {
        @Override
        public void initialize(TelPhone constraintAnnotation){}

        @Override
        public boolean isValid(Object fixedPhone, ConstraintValidatorContext constraintValidatorContext) {
            //校验失败
            if(!(fixedPhone instanceof Integer || fixedPhone instanceof String || fixedPhone instanceof Long)){
                // Null and any other type fail here, so a null field counts as invalid.
                return false;
            }
            // A number loses any leading zero: Long 1012345678 prints as 1012345678, and a number
            // that starts with 0 survives only when passed as a String.
            String phoneStr = String.valueOf(fixedPhone);
            final Pattern pattern = PatternPool.TEL;
            // matches() tests the entire string rather than searching inside it, so extra
            // characters around a valid number make the check fail.
            return  pattern.matcher(phoneStr).matches();
        }
    }

    //================= 以下在自定义注解中固定，其他属性按需定义 start ====================//
    /**
     * 错误提示信息
     *
     */
    String message() default "座机号码格式不正确";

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
}
