package net.ralridor.platform.core.multitenant.sql;

/**
 * 遍历回调
 *
 */
public interface RecursionVisitor {
    /**
     * 访问节点
     */
    boolean visit(Object object);
}
