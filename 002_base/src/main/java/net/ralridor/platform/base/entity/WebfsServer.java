/*
 * Holds four settings of one WebFS server (its number, a relative-path flag, a disk path and a
 * default marker) with Lombok-generated accessors.
 */
package net.ralridor.platform.base.entity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WebfsServer {

    /**
     * 编号
     */
    private String webfsNo;

    /**
     * 使用WebContent路径的相对路径
     */
    private Integer useWebAppPath;

    /**
     * WebFS磁盘路径
     */
    private String webfsPath;

    /**
     * 缺省WebFS
     */
    private String webfsDefault;

    public WebfsServer(String webfsNo, Integer useWebAppPath, String webfsPath, String webfsDefault) {
        this.webfsNo = webfsNo;
        this.useWebAppPath = useWebAppPath;
        this.webfsPath = webfsPath;
        this.webfsDefault = webfsDefault;
    }

    /**
     * Leaves every field null, for code that fills the object through setters.
     */
    public WebfsServer() {
    }
}
