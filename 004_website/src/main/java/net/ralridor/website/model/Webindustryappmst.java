/*
 * Holds one industry application record: number, name, description, type, attached file number and
 * name, keyword, link address, sort value, rich description, status, tenant number, and the ids
 * and times of the user who created it and the user who last changed it. BDWE0002_Service reads it
 * through its mapper. When fileNo is non-empty, that service copies the attachment's file name
 * into fileNam; every other field comes from the mapper as is.
 */
package net.ralridor.website.model;

import java.util.Date;

//应用信息表
public class Webindustryappmst {
	/**应用编号**/
	private String appNo;
	/**应用名称**/
	private String appNam;
	/**应用描述**/
	private String appDsc;
	/**应用类型**/
	private String appTyp;
	/**文件编号**/
	private String fileNo;
	/**关键词**/
	private String keyword;
	/**友链地址**/
	private String appUrl;
	/**sort**/
	private String sort;
	/**图文描述**/
	private String contentDsc;
	/**App记录状态**/
	private String appSta;
	/**初始用户ID**/
	private String fstusrId;
	/**初始时间**/
	private Date fstusrDtm;
	/**最后操作用户ID**/
	private  String lstusrId;
	/**最后操作时间**/
	private Date lstusrDtm;
	
	/**文件名**/
	private String fileNam;
	
	/** 商户号 */
	private String tenantNo;
	
	
	/**
	 * Only the implicit no-argument constructor exists, so instances start empty and are filled
	 * through these setters.
	 */
	public String getAppNo() {
		return appNo;
	}
	
	/**
	 * BDWE0002_Service.getWebindustryappmst fills fileNam from the attachment record named by
	 * fileNo. It stays null when fileNo is null or empty, or when no attachment is found.
	 */
	public String getFileNam() {
		return fileNam;
	}

	public void setFileNam(String fileNam) {
		this.fileNam = fileNam;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}
	public String getAppNam() {
		return appNam;
	}
	public void setAppNam(String appNam) {
		this.appNam = appNam;
	}
	public String getAppDsc() {
		return appDsc;
	}
	public void setAppDsc(String appDsc) {
		this.appDsc = appDsc;
	}
	public String getAppTyp() {
		return appTyp;
	}
	public void setAppTyp(String appTyp) {
		this.appTyp = appTyp;
	}
	public String getFileNo() {
		return fileNo;
	}
	/**
	 * fileNo is the key passed to AttachClient.getDkfilemstByUuid when the service resolves
	 * fileNam.
	 */
	public void setFileNo(String fileNo) {
		this.fileNo = fileNo;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getAppUrl() {
		return appUrl;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getContentDsc() {
		return contentDsc;
	}
	public void setContentDsc(String contentDsc) {
		this.contentDsc = contentDsc;
	}
	public String getAppSta() {
		return appSta;
	}
	public void setAppSta(String appSta) {
		this.appSta = appSta;
	}
	public String getFstusrId() {
		return fstusrId;
	}
	public void setFstusrId(String fstusrId) {
		this.fstusrId = fstusrId;
	}
	public Date getFstusrDtm() {
		return fstusrDtm;
	}
	public void setFstusrDtm(Date fstusrDtm) {
		this.fstusrDtm = fstusrDtm;
	}
	public String getLstusrId() {
		return lstusrId;
	}
	public void setLstusrId(String lstusrId) {
		this.lstusrId = lstusrId;
	}
	public Date getLstusrDtm() {
		return lstusrDtm;
	}
	public void setLstusrDtm(Date lstusrDtm) {
		this.lstusrDtm = lstusrDtm;
	}
	public String getTenantNo() {
		return tenantNo;
	}
	public void setTenantNo(String tenantNo) {
		this.tenantNo = tenantNo;
	}
	@Override
	public String toString() {
		// The text includes every field except fileNam, so the resolved attachment name does not
		// show in output built from it.
		return "Webindustryappmst [appNo=" + appNo + ", appNam=" + appNam + ", appDsc=" + appDsc + ", appTyp=" + appTyp
				+ ", fileNo=" + fileNo + ", keyword=" + keyword + ", appUrl=" + appUrl + ", sort=" + sort
				+ ", contentDsc=" + contentDsc + ", appSta=" + appSta + ", fstusrId=" + fstusrId + ", fstusrDtm="
				+ fstusrDtm + ", lstusrId=" + lstusrId + ", lstusrDtm=" + lstusrDtm + ", tenantNo=" + tenantNo + "]";
	}
	
}
