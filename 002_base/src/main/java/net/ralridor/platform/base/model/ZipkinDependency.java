/*
 * Holds one dependency edge between a parent and a child together with its call and error counts,
 * all kept as strings, through plain getters and setters.
 */
package net.ralridor.platform.base.model;

public class ZipkinDependency {

    private String callCount;

    private String child;

    private String parent;

    private String errorCount;

    public String getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(String errorCount) {
        this.errorCount = errorCount;
    }

    public ZipkinDependency() {

    }

    /**
     * Leaves errorCount null; it has to be set with setErrorCount when an error count is known.
     */
    public ZipkinDependency(String callCount, String child, String parent) {
        this.callCount = callCount;
        this.child = child;
        this.parent = parent;
    }

    public String getCallCount() {
        return callCount;
    }

    public void setCallCount(String callCount) {
        this.callCount = callCount;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }
}
