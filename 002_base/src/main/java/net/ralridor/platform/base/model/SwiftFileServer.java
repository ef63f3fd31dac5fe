/*
 * Pairs one DkFileConfig with one SwiftServer so both can be passed around as a single value; it
 * only stores and returns the two references, with no checks between them.
 */
package net.ralridor.platform.base.model;

import net.ralridor.platform.base.entity.DkFileConfig;
import net.ralridor.platform.base.entity.SwiftServer;

/**
 * <p>
 * swift文件服务器 模型
 * </p>
 *
 */
public class SwiftFileServer {

    private DkFileConfig dkFileConfig;

    private SwiftServer swiftServer;

    /**
     * Leaves both references null until the setters run, so callers using this constructor must
     * set both before reading them.
     */
    public SwiftFileServer(){
    }
    public SwiftFileServer(DkFileConfig dkFileConfig, SwiftServer swiftServer) {
        this.dkFileConfig = dkFileConfig;
        this.swiftServer = swiftServer;
    }

    /**
     * 获取dkFileConfig对象
     * @return
     */
    public DkFileConfig getDkFileConfig() {
        return dkFileConfig;
    }

    /**
     * 设置DkFileConfig对象
     * @param dkFileConfig
     */
    public void setDkFileConfig(DkFileConfig dkFileConfig) {
        this.dkFileConfig = dkFileConfig;
    }

    /**
     * 获取SwiftServer对象
     * @return
     */
    public SwiftServer getSwiftServer() {
        return swiftServer;
    }

    /**
     * 设置SwiftServer对象
     * @param swiftServer
     */
    public void setSwiftServer(SwiftServer swiftServer) {
        this.swiftServer = swiftServer;
    }
}
