/*
 * Holds the HDFS HTTP service endpoint, the calculation engine endpoint and the storage paths for
 * uploaded data, models, algorithms and experiment output. The path-taking constructor reads each
 * value from a properties file with a fallback default, so a file missing some keys still fills
 * every field. The no-arg constructor leaves every field null or 0 for the setters to fill.
 * Getters and setters only read or assign the fields, with no checks.
 */
package net.telvonix.bigdata.platform.model;

import cn.hutool.log.StaticLog;
import cn.hutool.setting.dialect.Props;

public class PlatformConfig {

    //hdfs地址
    private String hdfsIp;
    private int hdfsPort;

    //计算引擎地址
    private String calcEngineIp;
    private int calcEnginePort;

    //上传文件根目录
    private String mountPath;
    //上传数据文件路径
    private String uploadFilePath;
    //上传模型文件路径
    private String uploadModelPath;
    //上传算法文件路径
    private String uploadAlgorithmPath;
    //实验结果输出路径
    private String experimentResultPath;


    public String getHdfsIp() {
        return hdfsIp;
    }

    public void setHdfsIp(String hdfsIp) {
        this.hdfsIp = hdfsIp;
    }

    public int getHdfsPort() {
        return hdfsPort;
    }

    public void setHdfsPort(int hdfsPort) {
        this.hdfsPort = hdfsPort;
    }

    public String getMountPath() {
        return mountPath;
    }

    public void setMountPath(String mountPath) {
        this.mountPath = mountPath;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public String getUploadModelPath() {
        return uploadModelPath;
    }

    public void setUploadModelPath(String uploadModelPath) {
        this.uploadModelPath = uploadModelPath;
    }

    public String getUploadAlgorithmPath() {
        return uploadAlgorithmPath;
    }

    public void setUploadAlgorithmPath(String uploadAlgorithmPath) {
        this.uploadAlgorithmPath = uploadAlgorithmPath;
    }

    public String getExperimentResultPath() {
        return experimentResultPath;
    }

    public void setExperimentResultPath(String experimentResultPath) {
        this.experimentResultPath = experimentResultPath;
    }

    public String getCalcEngineIp() {
        return calcEngineIp;
    }

    public void setCalcEngineIp(String calcEngineIp) {
        this.calcEngineIp = calcEngineIp;
    }

    public int getCalcEnginePort() {
        return calcEnginePort;
    }

    public void setCalcEnginePort(int calcEnginePort) {
        this.calcEnginePort = calcEnginePort;
    }

    public PlatformConfig(String configPath) {
        try {
            // Each getStr or getInt call returns its default when the key is absent; for example,
            // with no calc.engine.port key the port becomes 5000.
            Props props = new Props(configPath);
            hdfsIp = props.getStr("hadoop.httpfs.domain", "zk-master01");
            hdfsPort = props.getInt("hadoop.httpfs.port", 50070);
            calcEngineIp = props.getStr("calc.engine.domain","zk-web");
            calcEnginePort = props.getInt("calc.engine.port",5000);
            mountPath = props.getStr("hadoop.mount.path", "/platform/mnt/");
            uploadFilePath = props.getStr("upload.data.path", "/platform/cloud/file/");
            uploadModelPath = props.getStr("upload.model.path", "/platform/cloud/model/");
            uploadAlgorithmPath = props.getStr("upload.algorithm.path", "/platform/cloud/algorithm/");
            experimentResultPath = props.getStr("experiment.out.path", "/platform/cloud/output/");
            // The values have already been copied into fields, so emptying the loaded map loses
            // nothing.
            props.clear();
        } catch (Exception ex) {
            // The error is logged and not rethrown. Fields assigned before the failure keep their
            // values, the rest stay null or 0, and the caller gets no sign of the failure.
            StaticLog.error(ex);
        }
    }


    /**
     * All fields start null or 0 here, with no defaults applied.
     */
    public PlatformConfig() {

    }
}
