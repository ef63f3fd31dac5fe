/*
 * Holds the logged-in user's session data for the current thread. A static ThreadLocal carries one
 * instance per thread: set installs it, get reads it and clear removes it. The instance methods
 * are plain accessors plus a few role checks that compare fixed strings.
 */
package net.ralridor.platform.core.toolkit;

import java.util.List;

/**
 * 登录用户信息
 */
public class LicpContext {

    /**
     * Starts as an empty string rather than null, so isAdmin works on a context nobody filled in.
     */
    private String usrId = "";
    private String usrNam = "";
    private String registerTarget;
    private String adminFlg;
    private List<String> orgNoArr;
    private String usrRole;
    private String tenantNo;
    private String tenantNam;
    private String selectedOrg;
    private String selectedOrgName;
    private String selectedOrgShortName;
    private String orgadminFlg ;
    private String groupOrgFlg;
    private String childOrgnos;
    private String filterOrgNo;

    public String getFilterOrgNo() {
        return filterOrgNo;
    }

    public void setFilterOrgNo(String filterOrgNo) {
        this.filterOrgNo = filterOrgNo;
    }


    public String getChildOrgnos() {
        return childOrgnos;
    }

    public void setChildOrgnos(String childOrgnos) {
        this.childOrgnos = childOrgnos;
    }


    public String getGroupOrgFlg() {
        return groupOrgFlg;
    }

    public void setGroupOrgFlg(String groupOrgFlg) {
        this.groupOrgFlg = groupOrgFlg;
    }


    public String getSelectedOrg() {
        return selectedOrg;
    }

    public void setSelectedOrg(String selectedOrg) {
        this.selectedOrg = selectedOrg;
    }

    /**
     * Each thread sees only the context it set, and a pooled thread keeps its value until clear is
     * called.
     */
    private final static ThreadLocal<LicpContext> INSTANCE = new ThreadLocal<>();

    public static LicpContext get() {
        LicpContext licpContext = INSTANCE.get();
        // The fallback object is not stored, so changes made to it are lost unless it is passed to
        // set.
        if(licpContext == null) return new LicpContext();
        return licpContext;
    }

    public static void set(LicpContext licpContext) {
        INSTANCE.set(licpContext);
    }

    public static void clear() {
        // Call this at the end of a thread's work, so a reused thread does not carry the previous
        // user into its next task.
        INSTANCE.remove();
    }

    /**
     * 返回系统超级管理员标识
     */
    public boolean isAdmin() {
        // Case-insensitive compare with "SYS", so "sys" and "Sys" both count. The default empty id
        // or a null id gives false.
        return this.getAdminUsrId().equalsIgnoreCase(this.usrId);
    }


    public String getAdminUsrId(){
        // Fixed id that marks the system super administrator; isAdmin compares usrId against it.
        return "SYS";
    }

    /**
     * 返回系统管理员权限
     */
    public boolean isTenantAdmin(){
        // True for the super administrator whatever adminFlg holds; otherwise true only when
        // adminFlg is exactly "1".
        return isAdmin() || "1".equals(adminFlg);
    }

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId){
        this.usrId = usrId;
    }

    public String getAdminFlg() {
        return adminFlg;
    }

    public void setAdminFlg(String adminFlg) {
        this.adminFlg = adminFlg;
    }

    public List<String> getOrgNoArr() {
        // Returns the stored list itself, so changes the caller makes to it show in this context.
        return orgNoArr;
    }

    public void setOrgNoArr(List<String> orgNoArr){
        this.orgNoArr = orgNoArr;
    }

    public String getTenantNo(){
        return tenantNo;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getUsrNam() {
        return usrNam;
    }

    public void setUsrNam(String usrNam) {
        this.usrNam = usrNam;
    }

    public String getTenantNam() {
        return tenantNam;
    }

    public void setTenantNam(String tenantNam) {
        this.tenantNam = tenantNam;
    }

    public boolean isOrgAdmin(){
        // Only the exact string "1" counts; null, "0" or "Y" give false.
        return "1".equals(orgadminFlg) ;
    }


    public String getOrgadminFlg() {
        return orgadminFlg;
    }

    public void setOrgadminFlg(String orgadminFlg){
        this.orgadminFlg = orgadminFlg;
    }

    public String getRegisterTarget() {
        return registerTarget;
    }

    public void setRegisterTarget(String registerTarget) {
        this.registerTarget = registerTarget;
    }

    public String getSelectedOrgName() {
        return selectedOrgName;
    }

    public void setSelectedOrgName(String selectedOrgName) {
        this.selectedOrgName = selectedOrgName;
    }

    public String getSelectedOrgShortName() {
        return selectedOrgShortName;
    }

    public void setSelectedOrgShortName(String selectedOrgShortName){
        this.selectedOrgShortName = selectedOrgShortName;
    }

    public String getUsrRole() {
        return usrRole;
    }

    public void setUsrRole(String usrRole) {
        this.usrRole = usrRole;
    }

    @Override
    public String toString() {
        // orgNoArr and usrRole are left out of this text.
        return "LicpContext{" +
                "usrId='" + usrId + '\'' +
                ", usrNam='" + usrNam + '\'' +
                ", registerTarget='" + registerTarget + '\'' +
                ", adminFlg='" + adminFlg + '\'' +
                ", tenantNo='" + tenantNo + '\'' +
                ", tenantNam='" + tenantNam + '\'' +
                ", selectedOrg='" + selectedOrg + '\'' +
                ", selectedOrgName='" + selectedOrgName + '\'' +
                ", selectedOrgShortName='" + selectedOrgShortName + '\'' +
                ", orgadminFlg='" + orgadminFlg + '\'' +
                ", groupOrgFlg='" + groupOrgFlg + '\'' +
                ", childOrgnos='" + childOrgnos + '\'' +
                ", filterOrgNo='" + filterOrgNo + '\'' +
                '}';
    }
}
