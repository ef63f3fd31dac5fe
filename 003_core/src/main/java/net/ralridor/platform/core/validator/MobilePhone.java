/*
 * Declares a repeatable constraint that accepts a String, Integer or Long, converts it to its
 * decimal text and checks that text with Hutool's Validator.isMobile. The nested List type
 * collects repeated uses on one element.
 */
package net.ralridor.platform.core.validator;

import cn.hutool.core.lang.Validator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

/**
 * 手机验证字段，可对手机号码进行校验
 *
 */
@Documented
@Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE, ElementType.PARAMETER, ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = MobilePhone.MobilePhoneValidator.class)
@Repeatable(value = MobilePhone.List.class)
public @interface MobilePhone {
    /**
     * {@link javax.validation.ConstraintValidator}的实现类，校验真正执行的地方
     *
     */
    class MobilePhoneValidator implements ConstraintValidator<MobilePhone, Object> {
        @Override
        public void initialize(MobilePhone constraintAnnotation){}

        @Override
        public boolean isValid(Object phone, ConstraintValidatorContext constraintValidatorContext) {
            //校验失败
            if(!(phone instanceof Integer || phone instanceof String || phone instanceof Long)){
                // Null and all other types, for instance BigInteger or StringBuilder, fail at once
                // without reaching the library check.
                return false;
            }
            // String.valueOf keeps a String as is and prints a number as plain digits, e.g. Long
            // 13800138000 becomes 13800138000; a leading + or 0 can only come through a String.
            String phoneStr = String.valueOf(phone);
            return Validator.isMobile(phoneStr);
        }
    }

    //================= 以下在自定义注解中固定，其他属性按需定义 start ====================//
    /**
     * 错误提示信息
     *
     */
    String message() default "手机号码格式不正确";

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

    /**
     * @see MobilePhone
     */
    @Documented
    @Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE, ElementType.PARAMETER, ElementType.TYPE_USE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface List{
        // Container for repeated MobilePhone uses, so one element can carry several, each with its
        // own groups, payload or message.
        net.ralridor.platform.core.validator.MobilePhone[]  value();
    }
}
