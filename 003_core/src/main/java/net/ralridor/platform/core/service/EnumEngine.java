package net.ralridor.platform.core.service;

import java.util.List;

/**
 * 枚举引擎
 */
public interface EnumEngine {

    /**
     * 取得枚举Class
     * @param className 枚举别名或枚举简单类名
     * @return          返回对应枚举Class
     */
    Class<?> getClass(String className);

    /**
     * 取得全部枚举Class
     * @return       返回全部枚举Class
     */
    List<Class<?>> getAllClass();

    /**
     * 取得枚举值
     * @param className 枚举名
     * @param enumName  枚举值
     * @return          返回对应枚举
     */
    Object getEnum(String className, String enumName);

    /**
     * 取得枚举名
     * @param enumObject 枚举值
     * @return           枚举名
     */
    String getName(Enum enumObject);

}
