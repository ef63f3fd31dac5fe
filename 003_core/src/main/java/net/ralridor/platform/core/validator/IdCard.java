/*
 * Declares a repeatable constraint that accepts a String, Integer or Long, turns it into text and
 * passes it to Hutool's IdcardUtil.isValidCard for the actual ID-card check. The nested List type
 * is the container Java uses when the annotation appears more than once on one element.
 */
package net.ralridor.platform.core.validator;

import cn.hutool.core.util.IdcardUtil;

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
 * 身份证验证字段，可对身份证进行校验
 *
 */
@Documented
@Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE, ElementType.PARAMETER, ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = IdCard.IdCardValidator.class)
@Repeatable(value = IdCard.List.class)
public @interface IdCard {
    /**
     * {@link javax.validation.ConstraintValidator}的实现类，校验真正执行的地方
     *
     */
    class IdCardValidator implements ConstraintValidator<IdCard, Object> {
        @Override
        public void initialize(IdCard constraintAnnotation){}

        @Override
        public boolean isValid(Object idCard, ConstraintValidatorContext constraintValidatorContext) {
            //校验失败
            if(!(idCard instanceof Integer || idCard instanceof String || idCard instanceof Long)){
                // Null and every other type, such as Short or a StringBuilder, are rejected
                // outright.
                return false;
            }
            // A Long carries neither leading zeros nor a letter check character, so IDs containing
            // either can be checked only when passed as a String.
            String idCardStr = String.valueOf(idCard);
            return IdcardUtil.isValidCard(idCardStr);
        }
    }

    //================= 以下在自定义注解中固定，其他属性按需定义 start ====================//
    /**
     * 错误提示信息
     *
     */
    String message() default "身份证格式不正确";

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
     * @see IdCard
     */
    @Documented
    @Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE, ElementType.PARAMETER, ElementType.TYPE_USE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface List{
        // Holds the repeated copies, which lets one element carry several IdCard constraints, each
        // with its own groups or message.
        net.ralridor.platform.core.validator.IdCard[]  value();
    }
}
