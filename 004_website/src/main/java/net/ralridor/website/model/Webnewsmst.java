/*
 * Mutable bean for one row of the news table, with one getter and setter per column and no logic
 * of its own. Every property starts as null until a setter or a data mapper fills it, including
 * the Integer readNum and the two Date audit times. The website tests send and receive news items
 * under these same property names.
 */
package net.ralridor.website.model;

import java.util.Date;

/**
 * @Description: 新闻动态table: webnewsmst
 */
public class Webnewsmst {
	/** 新闻编号 */
	private String newsNo;
	/** 新闻标题 */
	private String newsTitle;
	/** 关键词 */
	private String keyword;
	/** 新闻类型 */
	private String newsTyp;
	/** 新闻状态 */
	private String newsSta;
	/** 文件编号（附件uuid） */
	private String fileNo;
	/** 文件名 */
	private String fileName;
	/** 阅读数 */
	private Integer readNum;
	/** 商户号 */
	private String tenantNo;
	/** 初始用户ID */
	private String fstusrId;
	/** 初始时间 */
	private Date fstusrDtm;
	/** 最后操作用户ID */
	private String lstusrId;
	/** 最后操作时间 */
	private Date lstusrDtm;

	public String getNewsNo() {
		return newsNo;
	}

	public void setNewsNo(String newsNo) {
		this.newsNo = newsNo;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getNewsTyp() {
		return newsTyp;
	}

	public void setNewsTyp(String newsTyp) {
		this.newsTyp = newsTyp;
	}

	public String getNewsSta() {
		return newsSta;
	}

	public void setNewsSta(String newsSta) {
		this.newsSta = newsSta;
	}

	public String getFileNo() {
		return fileNo;
	}

	public void setFileNo(String fileNo) {
		this.fileNo = fileNo;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * An Integer rather than an int, so an unset count stays null instead of reading as 0.
	 */
	public Integer getReadNum() {
		return readNum;
	}

	public void setReadNum(Integer readNum) {
		this.readNum = readNum;
	}

	public String getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(String tenantNo) {
		this.tenantNo = tenantNo;
	}

	public String getFstusrId() {
		return fstusrId;
	}

	public void setFstusrId(String fstusrId) {
		this.fstusrId = fstusrId;
	}

	/**
	 * The setters keep the caller's Date object itself, so later changes to that object show
	 * through this bean; the same holds for lstusrDtm.
	 */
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
}
