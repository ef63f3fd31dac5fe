/*
 * Holds the logic-delete settings: whether logic delete is on, the field name, and the values
 * meaning deleted and not deleted.
 */
package net.ralridor.platform.core.multitenant;

/**
 * sushine相关全局配置，跟租户无关
 */
public class RalridorGlobalConfig {
    /**
     * 是否开启逻辑删除功能
     */
    protected boolean withLogicDelete;

    /**
     * 逻辑删除的字段名称
     */
    private String logicDeleteFiledName;

    /**
     * 逻辑删除 删除态对应的值
     */
    private String logicDeleteValue;

    /**
     * 逻辑删除 未删除态对应的值
     */
    private String logicNotDeleteValue;

    /**
     * Leaves the switch false and the three strings null.
     */
    public RalridorGlobalConfig() {
    }

    public RalridorGlobalConfig(boolean withLogicDelete,
                               String logicDeleteFiledName,
                               String logicDeleteValue,
                               String logicNotDeleteValue) {
        this.withLogicDelete = withLogicDelete;
        this.logicDeleteFiledName = logicDeleteFiledName;
        this.logicDeleteValue = logicDeleteValue;
        this.logicNotDeleteValue = logicNotDeleteValue;
    }

    /**
     * The switch is read and written under the name global logic delete but stored in the
     * protected withLogicDelete field, which subclasses can also set directly.
     */
    public boolean isGlobalLogicDelete() {
        return withLogicDelete;
    }

    public void setGlobalLogicDelete(boolean withLogicDelete) {
        this.withLogicDelete = withLogicDelete;
    }

    public String getLogicDeleteFiledName() {
        return logicDeleteFiledName;
    }

    public void setLogicDeleteFiledName(String logicDeleteFiledName) {
        this.logicDeleteFiledName = logicDeleteFiledName;
    }

    public String getLogicDeleteValue() {
        return logicDeleteValue;
    }

    public void setLogicDeleteValue(String logicDeleteValue) {
        this.logicDeleteValue = logicDeleteValue;
    }

    public String getLogicNotDeleteValue() {
        return logicNotDeleteValue;
    }

    public void setLogicNotDeleteValue(String logicNotDeleteValue) {
        this.logicNotDeleteValue = logicNotDeleteValue;
    }
}
