/*
 * Declares a constraint that accepts a String, Integer or Long and checks its decimal text, as a
 * whole, against Hutool's precompiled TEL_400_800 pattern.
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
 * 热线电话<br>
 * 400或800开头的电话
 *
 */
@Documented
@Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE, ElementType.PARAMETER, ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = HotLinePhone.HotLinePhoneValidator.class)
public @interface HotLinePhone {
    /**
     * {@link javax.validation.ConstraintValidator}的实现类，校验热线电话的执行地方
     */
    class HotLinePhoneValidator implements ConstraintValidator<HotLinePhone, Object> {
        /**
         * There is nothing to read from the annotation, so the validator keeps no state.
         */
        @Override
        public void initialize(HotLinePhone constraintAnnotation){}

        @Override
        public boolean isValid(Object hotLine, ConstraintValidatorContext constraintValidatorContext) {
            //校验失败
            if(!(hotLine instanceof Integer || hotLine instanceof String || hotLine instanceof Long)){
                // Null and every other type, such as Short, fail here before any conversion.
                return false;
            }
            // Numbers become plain decimal digits, e.g. Long 4001234567 gives 4001234567; a
            // leading zero cannot come through this path.
            String phoneStr = String.valueOf(hotLine);
            final Pattern pattern = PatternPool.TEL_400_800;
            // matches() requires the whole string to fit the pattern, so surrounding spaces or
            // extra characters make the check fail.
            return  pattern.matcher(phoneStr).matches();
        }
    }

    //================= 以下在自定义注解中固定，其他属性按需定义 start ====================//
    /**
     * 错误提示信息
     *
     */
    String message() default "号码格式不正确";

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
