/*
 * Plain bean whose field names follow the keys of the WebHDFS FileStatus JSON object, with only
 * getters and setters. The test reads length, owner, permission and pathSuffix from it after
 * writes, listings and setPermission. Its Long and Integer fields are boxed, so a key absent from
 * a response can stay null rather than zero.
 */
package net.telvonix.bigdata.platform.hdfs;

/**
 * WebHDFS返回的文件或目录的状态（FileStatus）
 */
public class FileStatus {
    /**
     * Last access time in milliseconds since the epoch, as WebHDFS reports times.
     */
    private Long accessTime;
    private Long blockSize;
    /**
     * Number of entries inside a directory.
     */
    private Integer childrenNum;
    private Long fileId;
    private String group;
    /**
     * File size in bytes. The test expects 11 after writing hello (5 bytes) and appending " world"
     * (6 bytes).
     */
    private Long length;
    private Long modificationTime;
    private String owner;
    /**
     * Name relative to the listed directory. Listing /t in the test gives a.txt and b.bin.
     */
    private String pathSuffix;
    /**
     * Permission as a string of octal digits. setPermission with 700 reads back as "700".
     */
    private String permission;
    private Integer replication;
    private Integer storagePolicy;
    /**
     * FILE, DIRECTORY or SYMLINK in WebHDFS responses.
     */
    private String type;

    public Long getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(Long accessTime) {
        this.accessTime = accessTime;
    }

    public Long getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(Long blockSize) {
        this.blockSize = blockSize;
    }

    public Integer getChildrenNum() {
        return childrenNum;
    }

    public void setChildrenNum(Integer childrenNum) {
        this.childrenNum = childrenNum;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public Long getLength() {
        return length;
    }

    public void setLength(Long length) {
        this.length = length;
    }

    public Long getModificationTime() {
        return modificationTime;
    }

    public void setModificationTime(Long modificationTime) {
        this.modificationTime = modificationTime;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getPathSuffix() {
        return pathSuffix;
    }

    public void setPathSuffix(String pathSuffix) {
        this.pathSuffix = pathSuffix;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public Integer getReplication() {
        return replication;
    }

    public void setReplication(Integer replication) {
        this.replication = replication;
    }

    public Integer getStoragePolicy() {
        return storagePolicy;
    }

    public void setStoragePolicy(Integer storagePolicy) {
        this.storagePolicy = storagePolicy;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
