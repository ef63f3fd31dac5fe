package net.ralridor.platform.base.model;

import java.util.List;

import lombok.Data;

/**
 * 钉钉待办参数
 */
@Data
public class DingTalkToDoParam {

    /**
     * 创建者的unionId
     */
    private String creatorId;

    /**
     * 业务系统侧的唯一标识
     */
    private String sourceId;

    /**
     * 待办标题
     */
    private String subject;

    /**
     * 待办描述
     */
    private String description;

    /**
     * 截止时间（毫秒）
     */
    private Long dueTime;

    /**
     * 执行者的unionId
     */
    private List<String> executorIds;

    /**
     * 移动端详情页地址
     */
    private String appUrl;

    /**
     * PC端详情页地址
     */
    private String pcUrl;

    /**
     * 是否仅执行者可见
     */
    private Boolean onlyShowExecutor;

    /**
     * 优先级
     */
    private Integer priority;
}
