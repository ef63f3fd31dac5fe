/*
 * Builds a lookup table from names to enum classes found on the classpath under two root packages,
 * then answers lookups from it. init fills classHashMap through ClassUtil. getClass, getAllClass
 * and getEnum only read that map, so they see an empty or partial map if the scan failed. getName
 * works from the enum constant alone and does not touch the map.
 */
package net.ralridor.platform.core.service.impl;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import net.ralridor.platform.core.annotation.BEnum;
import net.ralridor.platform.core.annotation.BFieldName;
import net.ralridor.platform.core.exception.EnumParseException;
import net.ralridor.platform.core.exception.ParameterException;
import net.ralridor.platform.core.service.EnumEngine;
import net.ralridor.platform.core.toolkit.ClassUtil;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 枚举引擎实现类
 */

@Component("enumEngineImpl")
public class EnumEngineImpl implements EnumEngine {

    private static final Logger logger = LoggerFactory.getLogger(EnumEngineImpl.class);

    /**
     * 存放枚举的map
     */
    private Map<String, Class<?>> classHashMap = new HashMap<>();

    @PostConstruct
    public void init(){
        // Scans "net.ralridor" and "net.telvonix" and their subpackages for classes annotated with
        // BEnum.
        ClassUtil classUtil = new ClassUtil(new String[]{"net.ralridor", "net.telvonix"}, BEnum.class);
        try {
            logger.info("Scanning enums...");
            long time = new Date().getTime();
            Set<Class<?>> classSet = classUtil.getClassSet();
            // Only enum types are kept, even though the scan also returns other classes carrying
            // BEnum.
            classSet.stream()
                    .filter(Class::isEnum).forEach(clazz -> {
                        BEnum e = clazz.getAnnotation(BEnum.class);
                        classHashMap.put(StringUtils.isNotBlank(e.alias()) ? e.alias() : clazz.getSimpleName(), clazz);
                    });
            time = new Date().getTime() - time;
            logger.info("Scanned " + classHashMap.size() + " enums. Used " + time + " millisecond.");
        } catch (ClassNotFoundException | IOException e) {
            // Scan failures are printed and swallowed, so startup continues with whatever was put
            // so far.
            e.printStackTrace();
        }
    }

    @Override
    public Class<?> getClass(String className) {
        return classHashMap.get(className);
    }

    @Override
    public List<Class<?>> getAllClass() {
        return classHashMap.entrySet().stream().map(Map.Entry::getValue).collect(Collectors.toList());
    }

    @Override
    public Object getEnum(String className, String enumName) {
        // An unknown className raises EnumParseException. The map holds only enums, so
        // getEnumConstants is non-null here.
        List<?> objects = Optional.ofNullable(classHashMap.get(className)).map(Class::getEnumConstants)
                .map(Arrays::asList)
                .orElseThrow(() -> new EnumParseException("Exception.EnumParseException.ClassNotFound"));
        for (Object object : objects) {
            // Matches the declared constant name exactly and case-sensitively; a name that matches
            // no constant raises ParameterException.
            if (((Enum) object).name().equals(enumName)) return object;
        }
        throw new ParameterException("Exception.EnumParseException.EnumValueNotFound");
    }

    @Override
    public String getName(Enum enumObject) {
        try {
            Field field = enumObject.getClass().getField(enumObject.name());
            // Returns the BFieldName value on the constant's field when present, else the
            // constant's own name.
            return Optional.ofNullable(field.getAnnotation(BFieldName.class))
                    .map(BFieldName::value)
                    .orElse(field.getName());
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
